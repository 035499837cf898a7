/*
 * Holds one shared string constant used as a log tag.
 */
package com.ixnevex.interactsdk.utils;

public class InteractTAG {
    public static final String TAG = "InteractSDK";
}
