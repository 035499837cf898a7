/*
 * Reads the reads count and virtualIncrement from the reply's data object, each 0 when missing.
 */
package com.ixnevex.model.news;

public class ReadDataReciver extends BaseMessageReciver {
    public Object otherData;
    public long reads;
    public int virtualIncrement;

    @Override
    public void parse(org.json.JSONObject json) {
        super.parse(json);
        reads = data().optLong("reads");
        virtualIncrement = data().optInt("virtualIncrement");
    }
}
