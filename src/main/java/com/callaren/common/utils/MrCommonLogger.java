/*
 * Sends debug and error messages to Logcat, all under the one tag MrCommon.
 */
package com.callaren.common.utils;

import android.util.Log;

public class MrCommonLogger {
    private static final String TAG = "MrCommon";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
