/*
 * Stores the logged-in user's fields in a private SharedPreferences file and reads them back into
 * a UserInfo. save writes every key from a JSON object and then reads them back. A user counts as
 * logged in when the stored user id is not empty.
 */
package com.pelrelia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class UserInfo {

    private static final String PREFS = "hqy_user_info";
    /**
     * Positions in KEYS match the getters: index 0 is userid and index 4 is cmsAccessToken.
     * Reordering this array changes what each getter returns.
     */
    private static final String[] KEYS = {"userid", "nickname", "realName", "avatar", "cmsAccessToken"};

    private final String[] values = new String[KEYS.length];

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        for (int i = 0; i < KEYS.length; i++) {
            // A key that is missing reads as null.
            info.values[i] = sp.getString(KEYS[i], null);
        }
        return info;
    }

    public static UserInfo save(Context context, JSONObject user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            editor.putString(key, user.getString(key));
        }
        // commit writes synchronously, so the read that follows sees the new values.
        editor.commit();
        return getUserInfo(context);
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserid());
    }

    public String getUserid() {
        return values[0];
    }

    public String getNickname() {
        return values[1];
    }

    public String getRealName() {
        return values[2];
    }

    public String getAvatar() {
        return values[3];
    }

    public String getCmsAccessToken() {
        return values[4];
    }
}
