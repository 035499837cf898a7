/*
 * Opens the sign-in screen from any Context; invokeLightTower does exactly the same.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrelia.app.user.signin.SignInActivity;

public class LoginUtils {

    public static void invokeLogin(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void invokeLightTower(Context context) {
        invokeLogin(context);
    }
}
