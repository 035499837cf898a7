package com.lanmelor.details.been.report;

/**
 * {state, data:{meta:{number:[...]}}} of the report reasons.
 */
public class ReportMode {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private ReportMeta meta;

        public ReportMeta getMeta() { return meta; }
        public void setMeta(ReportMeta meta) { this.meta = meta; }
    }
}
