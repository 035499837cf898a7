/*
 * Narrows two fixed groups of Android permissions down to those this app's own manifest requests.
 * Both public getters pass their group to one private helper. The helper reads this package's
 * installed info with the permissions flag and keeps each candidate found in the requested list,
 * in the order given.
 */
package com.ixnevex.assembly.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppfactoryPermissionUtils {
    public static String[] getSplashMustPermissions(Context context) {
        return declared(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public static String[] getSplashNormalPermissions(Context context) {
        return declared(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String[] declared(Context context, String... permissions) {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, and then the
            // result stays empty.
            if (info.requestedPermissions != null) {
                List<String> requested = Arrays.asList(info.requestedPermissions);
                for (String permission : permissions) {
                    if (requested.contains(permission)) {
                        result.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // After a failed package lookup or with nothing requested this gives an empty array, never
        // null.
        return result.toArray(new String[0]);
    }
}
