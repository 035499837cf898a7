/*
 * Records an ad click by logging the item's jump url; a null item is ignored.
 */
package com.ixnevex.appfactory.utils;

import android.util.Log;

import com.pelrelia.admode.IAdResultItem;

public class AfpStaticsUtils {

    public static void clickStatics(IAdResultItem item) {
        if (item != null) {
            Log.i("AfpStatics", "ad click " + item.getClickJumpUrl());
        }
    }
}
