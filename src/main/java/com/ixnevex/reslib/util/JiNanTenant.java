/*
 * Reads two tenant flags from boolean resources, so each build's resource values decide the
 * answers rather than runtime state.
 */
package com.ixnevex.reslib.util;

import android.content.Context;

import com.ixnevex.appfactory.R;

public class JiNanTenant {

    public static boolean isParty(Context context) {
        return context.getResources().getBoolean(R.bool.tenant_party);
    }

    public static boolean isJiNanQunCheng(Context context) {
        return context.getResources().getBoolean(R.bool.tenant_jinan_quncheng);
    }
}
