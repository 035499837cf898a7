/*
 * Checks the must and normal permissions declared by an IPersmissonsAction and requests any that
 * are missing through a headless PermissionFragment. When nothing is missing, or when the result
 * grants every must permission, granted finishes HomeActivity's deferred setup for the start-up
 * call. A denied must permission calls someOnePermissionDenied instead, while denied normal
 * permissions are tolerated.
 */
package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.model.interfaces.IPersmissonsAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPermissionUtils {
    private static final String TAG = "AppPermissionRequest";

    public static void invokeStartPermission(Activity activity, IPersmissonsAction action, boolean isStart) {
        List<String> missing = new ArrayList<>();
        List<String> all = new ArrayList<>(Arrays.asList(action.getMustPermissons()));
        all.addAll(Arrays.asList(action.getNormalPermissons()));
        for (String permission : all) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted(activity, isStart);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.activity = activity;
        fragment.action = action;
        fragment.isStart = isStart;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Acts only for a start-up call on a HomeActivity, and then runs afterCreateView before
     * initView.
     */
    static void granted(Activity activity, boolean isStart) {
        if (isStart && activity instanceof HomeActivity) {
            ((HomeActivity) activity).afterCreateView();
            ((HomeActivity) activity).initView();
        }
    }

    public static class PermissionFragment extends Fragment {
        Activity activity;
        IPersmissonsAction action;
        boolean isStart;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself first, so it does not stay attached whatever the
            // outcome.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (action == null) {
                return;
            }
            List<String> must = Arrays.asList(action.getMustPermissons());
            // Stops at the first denied must permission. For example, a result where only a normal
            // permission was denied still reaches granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && must.contains(permissions[i])) {
                    action.someOnePermissionDenied();
                    return;
                }
            }
            granted(activity, isStart);
        }
    }
}
