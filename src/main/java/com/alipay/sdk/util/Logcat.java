/*
 * Static shortcuts that write a message to the Android log at debug, error, info or verbose level,
 * all under the one tag Logcat.
 */
package com.alipay.sdk.util;

import android.util.Log;

public class Logcat {
    private static final String TAG = "Logcat";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
