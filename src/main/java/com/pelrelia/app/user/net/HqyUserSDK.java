/*
 * Keeps one Application instance in a public static field for shared access.
 */
package com.pelrelia.app.user.net;

import android.app.Application;

public class HqyUserSDK {

    public static Application application;
}
