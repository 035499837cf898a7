/*
 * Process-wide configuration kept in static fields: the server base URL, location data, a default
 * image placeholder and the parsed server app config. getAppServerConfigInfo loads that config
 * lazily. It prefers a cached configuration.json and otherwise falls back to a bundled assets
 * file. The file's data object is parsed by fastjson and then copied field by field onto a new
 * instance. Once set, the config stays until initServerConfig replaces it. ServerAppConfigInfo
 * also has helpers for the main color and for picking the image closest to the screen's aspect
 * ratio.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.location.Address;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.H5LinkItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppFactoryGlobalConfig {
    /**
     * Public, so it can be assigned directly. Otherwise it is filled from the app_server_url
     * string resource on first use.
     */
    public static String serverUrl;
    public static Address locationAddress;
    public static double latitude;
    public static double longitude;
    /**
     * Stays null until something assigns it, and the getter below returns it unchanged.
     */
    public static Drawable defaultImageLoadDrawable;
    private static ServerAppConfigInfo appServerConfigInfo;

    public static String getServerUrl(Context context) {
        if (serverUrl == null) {
            serverUrl = context.getString(R.string.app_server_url);
        }
        // The stored value is left as it is. Only the returned string gets a trailing slash, so a
        // value ending in "api" comes back ending in "api/".
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    public static String resolveHost(String host, Context context) {
        if (TextUtils.isEmpty(host)) {
            return getServerUrl(context);
        }
        // Values starting with "http" are returned unchanged. Anything else is joined to the
        // server URL with one leading slash removed, so "/img/a.png" and "img/a.png" both give the
        // server URL followed by "img/a.png". An empty host gives the server URL alone.
        return host.startsWith("http") ? host : getServerUrl(context) + (host.startsWith("/") ? host.substring(1) : host);
    }

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    public static int getDefaultImagLoadBackground() {
        return 0xFFE5E5E5;
    }

    /**
     * The new config is built completely before it is assigned, so a JSONException leaves the
     * previous config in place.
     */
    public static void initServerConfig(JSONObject data, boolean packaged, Context context) throws JSONException {
        ServerAppConfigInfo info = new ServerAppConfigInfo();
        info.initServerConfig(data, packaged, context);
        appServerConfigInfo = info;
    }

    /**
     * synchronized so two first callers do not both read the files and assign the result.
     */
    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (appServerConfigInfo == null) {
            String config = FileUtil.readTextFile(FileUtil.CACHE + "configuration.json");
            // A null or empty result from the cache read selects the bundled assets file, and
            // packaged passes that choice on.
            boolean packaged = TextUtils.isEmpty(config);
            if (packaged) {
                config = AssetsManager.getTextFromAssetsFile(context, context.getString(R.string.app_global_configpath));
            }
            // Any failure leaves an empty default config rather than null, whether a null string,
            // text that is not JSON, or a missing data object. After this block the method always
            // returns an instance.
            try {
                initServerConfig(new JSONObject(config).optJSONObject("data"), packaged, context);
            } catch (Exception e) {
                appServerConfigInfo = new ServerAppConfigInfo();
            }
        }
        return appServerConfigInfo;
    }

    public static class ServerAppConfigInfo {
        public String nrl;
        public String morefun2;
        public String cms;
        public String vms;
        public int content_show_hit_count;
        public int cancelSupport;
        private int starting_img_time;
        private String starting_img;
        private String ad_host;
        private String loading_img;
        private int is_force;
        private String update_url;
        private String android_update_versio;
        private List<String> guide_img = new ArrayList<>();
        private int is_ad;
        private int ad_type;
        private int position_id;
        private String color;
        private String h5LoadImg;
        private String audioBgImage;
        private String content_list;
        private String content_list_img_text;
        private String content_list_link;
        private String content_list_special;
        private String content_show;
        private String content_show_top_color;
        private String navigate_show_selected_color;
        private String tag_color;
        private int is_round;
        private int base;
        private int big;
        private int is_member;
        private OtherFunction other_function;
        private List<Navigate> navigates = new ArrayList<>();
        private List<H5LinkItem> user_center;

        /**
         * A null data object throws, so the caller falls back to its default.
         */
        public void initServerConfig(JSONObject data, boolean packaged, Context context) throws JSONException {
            if (data == null) {
                throw new JSONException("config without data");
            }
            // SupportNonPublicField lets fastjson fill private fields directly. Each JSON key must
            // match a field name exactly, such as starting_img_time or other_function.
            ServerAppConfigInfo parsed = JSON.parseObject(data.toString(), ServerAppConfigInfo.class, Feature.SupportNonPublicField);
            try {
                // fastjson returns a new object, so reflection copies each declared instance field
                // from it onto this receiver. Static fields are skipped. Fields of the nested
                // classes are not declared here, so they are not touched.
                for (Field field : ServerAppConfigInfo.class.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(this, field.get(parsed));
                    }
                }
            } catch (IllegalAccessException e) {
                // A reflection failure is rethrown as JSONException, so callers handle a single
                // exception type.
                throw new JSONException(e.toString());
            }
        }

        public int getStarting_img_time() {
            return starting_img_time;
        }

        public String getStarting_img() {
            return starting_img;
        }

        public String getAd_host() {
            return ad_host;
        }

        public String getLoading_img() {
            return loading_img;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }

        public List<String> getGuide_img() {
            return guide_img;
        }

        /**
         * Serializes the image list back into a JSON array string.
         */
        public String getGuide_img_json() {
            return JSON.toJSONString(getGuide_img());
        }

        public int getIs_ad() {
            return is_ad;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getColor() {
            return color;
        }

        /**
         * Returns -1 when color is null or in a format that Color.parseColor does not accept, such
         * as a name without '#'.
         */
        public int getMainColor() {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * From a JSON object keyed "WIDTHxHEIGHT", returns the value whose height-to-width ratio
         * is closest to the screen's. A 1080x1920 screen gives about 1.78, so between keys
         * 720x1280 (1.78) and 640x960 (1.5) the first wins. Malformed keys are skipped. Ties keep
         * the first key visited. A null or empty object gives an empty string.
         */
        public Object getImages(JSONObject imgs, Context context) {
            String best = "";
            if (imgs == null) {
                return best;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float ratio = (float) dm.heightPixels / dm.widthPixels;
            float diff = Float.MAX_VALUE;
            for (Iterator<String> it = imgs.keys(); it.hasNext(); ) {
                String key = it.next();
                String[] size = key.split("x");
                try {
                    // A key without "x" throws on size[1] and is skipped. A zero width yields
                    // infinity or NaN, and neither passes the strict comparison, so that key is
                    // never chosen.
                    float d = Math.abs(Float.parseFloat(size[1]) / Float.parseFloat(size[0]) - ratio);
                    if (d < diff) {
                        diff = d;
                        best = imgs.optString(key);
                    }
                } catch (Exception ignored) {
                }
            }
            return best;
        }

        public void setH5LoadImg(String h5LoadImg) {
            this.h5LoadImg = h5LoadImg;
        }

        public void setAudioBgImage(String audioBgImage) {
            this.audioBgImage = audioBgImage;
        }

        public String getContent_list() {
            return content_list;
        }

        public String getContent_list_img_text() {
            return content_list_img_text;
        }

        public String getContent_list_link() {
            return content_list_link;
        }

        public String getContent_list_special() {
            return content_list_special;
        }

        public String getContent_show() {
            return content_show;
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public String getNavigate_show_selected_color() {
            return navigate_show_selected_color;
        }

        public String getTag_color() {
            return tag_color;
        }

        /**
         * Only the value 1 counts as round; 0 or any other number does not.
         */
        public boolean isRound() {
            return is_round == 1;
        }

        public int getBase() {
            return base;
        }

        public int getBig() {
            return big;
        }

        public int getIs_member() {
            return is_member;
        }

        public OtherFunction getOtherFunction() {
            return other_function;
        }

        public List<Navigate> getNavigates() {
            return navigates;
        }

        public List<H5LinkItem> getUser_center() {
            return user_center;
        }

        /**
         * Nested config object filled from the other_function key during parsing.
         */
        public static class OtherFunction {
            private int support;
            private int navigate_edit;

            public int getSupport() {
                return support;
            }

            public int getNavigate_edit() {
                return navigate_edit;
            }
        }

        /**
         * Static fields that neither the fastjson parse nor the reflective copy of
         * ServerAppConfigInfo ever writes.
         */
        public static class OtherConfig {
            public static String hostSpider;
            public static String member;
            public static boolean needInterestLabels;
            public static boolean needUserBehavior;
            public static String tasks;
            public static boolean openPush;
            public static int push_day;
            public static int feedbackLogin;
            public static String morefun_secret;
            public static String vms_cdn_iv;
            public static String vms_cdn_key;
            public static String beecloud_app_id;
            public static String beecloud_app_secret;
            public static String pay_weixin_app_id;
            public static int source_time_align;
            public static int title_align;
            public static String statement_name;
        }
    }
}
