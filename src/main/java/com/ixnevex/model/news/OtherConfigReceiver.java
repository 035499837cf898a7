/*
 * Parses a configuration reply. Two string settings are copied into fields when parse runs, while
 * every getter looks up its key in the current data object on each call. Before parse, or when a
 * key is missing, the getters return the org.json defaults: an empty string, false or 0.
 */
package com.ixnevex.model.news;

import org.json.JSONObject;

public class OtherConfigReceiver extends BaseMessageReciver {
    public String morefun_secret;
    public String statement_name;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // optString gives an empty string, not null, when either key is absent.
        morefun_secret = data().optString("morefun_secret");
        statement_name = data().optString("statement_name");
    }

    public String getmH5LoadImg() { return data().optString("h5LoadImg"); }
    public String getAudioBgImage() { return data().optString("audioBgImage"); }
    public String getHostSpider() { return data().optString("hostSpider"); }
    public String getMember() { return data().optString("member"); }
    public boolean isAutoPlay() { return data().optBoolean("autoPlay"); }
    public String getCms() { return data().optString("cms"); }
    public String getVms() { return data().optString("vms"); }
    public boolean isNeedInterestLabels() { return data().optBoolean("needInterestLabels"); }
    public boolean isNeedUserBehavior() { return data().optBoolean("needUserBehavior"); }
    public String getHaihe() { return data().optString("haihe"); }
    /**
     * Unlike the other string getters, this one passes null as the fallback, so a missing tasks
     * key yields null rather than an empty string.
     */
    public String getTasks() { return data().optString("tasks", null); }
    public boolean isOpenPush() { return data().optBoolean("openPush"); }
    public int getPush_day() { return data().optInt("push_day"); }
    public int getFeedbackLogin() { return data().optInt("feedbackLogin"); }
    public String getVms_cdn_iv() { return data().optString("vms_cdn_iv"); }
    public String getVms_cdn_key() { return data().optString("vms_cdn_key"); }
    public String getCps_access_key() { return data().optString("cps_access_key"); }
    public String getCps_access_secret() { return data().optString("cps_access_secret"); }
    public String getBeecloud_app_id() { return data().optString("beecloud_app_id"); }
    public String getBeecloud_app_secret() { return data().optString("beecloud_app_secret"); }
    public String getPay_weixin_app_id() { return data().optString("pay_weixin_app_id"); }
    public String getCps() { return data().optString("cps"); }
    public int getSource_time_align() { return data().optInt("source_time_align"); }
    public int getTitle_align() { return data().optInt("title_align"); }
}
