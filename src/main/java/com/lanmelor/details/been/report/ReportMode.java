/*
 * Wraps ReportMeta in the data.meta nesting of the report type response, with BaseMode's state
 * flag on top.
 */
package com.lanmelor.details.been.report;

import com.ixnevex.newsmodule.model.collection.BaseMode;

public class ReportMode extends BaseMode {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private ReportMeta meta;

        public ReportMeta getMeta() { return meta; }
        public void setMeta(ReportMeta meta) { this.meta = meta; }
    }
}
