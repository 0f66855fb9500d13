package com.evvavio.sdk;

import android.util.Log;

/**
 * Logs through android.util.Log. i() and d() log only while DEBUG_MODES is set.
 */
public class YHLogger {
    private static final String TAG = "YHSDK";

    public static boolean DEBUG_MODES = false;

    private static YHLogger instance = null;

    public static YHLogger getInstance(){
        if(instance == null){
            instance = new YHLogger();
        }
        return instance;
    }

    public void i(String msg){
        if(DEBUG_MODES){
            Log.i(TAG, msg);
        }
    }

    public void d(String msg){
        if(DEBUG_MODES){
            Log.d(TAG, msg);
        }
    }

    public void e(String msg){
        Log.e(TAG, msg);
    }

    /**
     * Logs the message with its code at the given Log priority.
     */
    public void setTesting(int code, int level, String msg){
        Log.println(level, TAG, code + ": " + msg);
    }
}
