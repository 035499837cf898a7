/*
 * Flags for which tip-off form fields are required, read from a meta JSON object by fastjson; a
 * missing key leaves its flag false.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class BaoLiaoLayerField {
    public boolean contentIsMust;
    public boolean phoneMust;
    public boolean locationMust;
    public boolean realNameMust;

    public static BaoLiaoLayerField parseMeta(JSONObject meta) {
        return JSON.parseObject(meta.toString(), BaoLiaoLayerField.class);
    }
}
