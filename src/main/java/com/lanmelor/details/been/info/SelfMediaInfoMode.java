package com.lanmelor.details.been.info;

/**
 * {state, data:{meta:{...}}} of the self-media author info.
 */
public class SelfMediaInfoMode {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private SelfMediaInfoMeta meta;

        public SelfMediaInfoMeta getMeta() { return meta; }
        public void setMeta(SelfMediaInfoMeta meta) { this.meta = meta; }
    }
}
