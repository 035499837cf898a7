/*
 * Reply to adding a tip-off: a return code and a description, both kept as strings exactly as the
 * server sends them.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

public class SubmitRevelationReturnData {
    private String returnCode;
    private String returnDesc;

    public String getReturnCode() { return returnCode; }
    public void setReturnCode(String returnCode) { this.returnCode = returnCode; }
    public String getReturnDesc() { return returnDesc; }
    public void setReturnDesc(String returnDesc) { this.returnDesc = returnDesc; }
}
