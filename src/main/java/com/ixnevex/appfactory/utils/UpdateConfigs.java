/*
 * Decides whether the server offers a newer app version than the installed one, comparing
 * dot-separated numeric parts, and shows update dialogs. Both dialogs open the update url through
 * ACTION_VIEW. The forced dialog cannot be dismissed, while the optional one lets the user carry
 * on through the listener.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixnevex.appfactory.R;

public class UpdateConfigs {
    private final Context context;

    public interface OnContinueListener {
        void onContinue();
    }

    public UpdateConfigs(Context context) {
        this.context = context;
    }

    /**
     * An empty server version, or an installed version that cannot be read, means no update.
     */
    public boolean isNeedUpdate(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return false;
        }
        String[] server = serverVersion.trim().split("\\.");
        // A null installed versionName compares as 0.
        String[] local = (installed == null ? "0" : installed).split("\\.");
        // Missing parts count as 0, and the first part that differs decides. For example, 1.10
        // against 1.9 gives 10 minus 9, which is an update, while 2.0 against 2 is equal and gives
        // no update.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int diff = part(server, i) - part(local, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] version, int i) {
        try {
            // Non-digits are stripped before parsing, so "3b" becomes 3. An empty result or one
            // too large for an int counts as 0.
            return i < version.length ? Integer.parseInt(version[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void forceUpdate(final String updateUrl) {
        new AlertDialog.Builder(context).setTitle(R.string.update_title).setMessage(R.string.update_force_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(updateUrl);
                    }
                }).show();
    }

    public void updateInfo(final OnContinueListener listener, final String updateUrl) {
        new AlertDialog.Builder(context).setTitle(R.string.update_title).setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(updateUrl);
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onContinue();
                    }
                }).show();
    }

    private void openUrl(String url) {
        // An empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
