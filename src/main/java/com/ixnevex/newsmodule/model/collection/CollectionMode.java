/*
 * Response shape made of state plus data.meta, where meta carries an item id and an is_collection
 * int as received. Data or meta is null when the response leaves it out.
 */
package com.ixnevex.newsmodule.model.collection;

public class CollectionMode extends BaseMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }
    }

    public static class Meta {
        private int id;
        /**
         * An int, not a boolean; this class leaves its values uninterpreted, so callers compare it
         * themselves.
         */
        private int is_collection;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }
    }
}
