/*
 * Response model for one page of a list. data.meta holds that page's BaoLiaoMeta entries and
 * data.paging its page numbers, next to the state flag from BaseMode. Either inner object is null
 * when the response leaves it out.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.mine;

import com.ixnevex.newsmodule.model.collection.BaseMode;

import java.util.List;

public class BaoLiaoListModel extends BaseMode {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private List<BaoLiaoMeta> meta;
        private Paging paging;

        public List<BaoLiaoMeta> getMeta() { return meta; }
        public void setMeta(List<BaoLiaoMeta> meta) { this.meta = meta; }
        public Paging getPaging() { return paging; }
        public void setPaging(Paging paging) { this.paging = paging; }
    }

    /**
     * Page numbers exactly as received; nothing here compares currentPage with lastPage, so
     * callers decide whether another page remains.
     */
    public static class Paging {
        private int currentPage;
        private int lastPage;

        public int getCurrentPage() { return currentPage; }
        public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
        public int getLastPage() { return lastPage; }
        public void setLastPage(int lastPage) { this.lastPage = lastPage; }
    }
}
