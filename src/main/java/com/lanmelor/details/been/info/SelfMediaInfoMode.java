/*
 * Wraps SelfMediaInfoMeta in the data.meta nesting of the response and adds BaseMode's state flag.
 * Callers check each level for null.
 */
package com.lanmelor.details.been.info;

import com.ixnevex.newsmodule.model.collection.BaseMode;

public class SelfMediaInfoMode extends BaseMode {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private SelfMediaInfoMeta meta;

        public SelfMediaInfoMeta getMeta() { return meta; }
        public void setMeta(SelfMediaInfoMeta meta) { this.meta = meta; }
    }
}
