/*
 * Reply to the catalog list call: a return code plus ReturnData, which holds the list of Catalog
 * entries.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

import java.util.List;

public class CatalogListBeen {
    private String returnCode;
    private ReturnData returnData;

    public String getReturnCode() { return returnCode; }
    public void setReturnCode(String returnCode) { this.returnCode = returnCode; }
    public ReturnData getReturnData() { return returnData; }
    public void setReturnData(ReturnData returnData) { this.returnData = returnData; }

    /**
     * Follows the JSON nesting, so the catalogs sit at returnData.catalog; either level may be
     * null when the body leaves it out.
     */
    public static class ReturnData {
        private List<Catalog> catalog;

        public List<Catalog> getCatalog() { return catalog; }
        public void setCatalog(List<Catalog> catalog) { this.catalog = catalog; }
    }
}
