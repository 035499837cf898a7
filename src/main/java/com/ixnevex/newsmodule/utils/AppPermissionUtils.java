/*
 * Checks runtime permissions and reports one Boolean to an RxJava Consumer. If every permission is
 * already granted the consumer runs at once. Otherwise a headless PermissionFragment is added to
 * the activity; it requests the permissions, removes itself and passes on the combined result.
 * That second path needs the activity to be a FragmentActivity.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.ixnevex.newsmodule.R;

import io.reactivex.functions.Consumer;

public class AppPermissionUtils {
    private static final String TAG = "AppPermissionUtils";

    public static void doAuthPermissionCall(Activity activity, Consumer<Boolean> consumer, String[] permissions, boolean tipOnDenied) {
        boolean granted = true;
        for (String permission : permissions) {
            // An empty permissions array leaves granted true, so the consumer receives true
            // without any request being made.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            accept(consumer, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.consumer = consumer;
        fragment.permissions = permissions;
        fragment.tipOnDenied = tipOnDenied;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static void accept(Consumer<Boolean> consumer, boolean granted) {
        try {
            consumer.accept(granted);
        } catch (Exception e) {
            // Consumer.accept declares Exception, so whatever it throws is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static class PermissionFragment extends Fragment {
        Consumer<Boolean> consumer;
        String[] permissions;
        boolean tipOnDenied;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the system recreated has a null consumer because these fields are
            // not saved, so it removes itself without asking for anything.
            if (consumer == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be
            // PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted && tipOnDenied) {
                ToastUtil.show(getActivity(), R.string.permission_denied);
            }
            // Removal is committed before the consumer runs, so a consumer that throws still
            // leaves no fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            accept(consumer, granted);
        }
    }
}
