/*
 * Reads and writes go through SdCardFileHelper with a path under getFilesDir(), so a missing or
 * unreadable file reads as "" and a failed write returns false; clear() deletes by bare name
 * through Context.
 */
package com.callaren.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Reads and writes a whole text file among the app's private files.
 */
public class AppFileHelper {

    public static String read(Context context, String name) {
        return SdCardFileHelper.getContent(context, path(context, name));
    }

    public static boolean write(Context context, String name, String content) {
        return SdCardFileHelper.saveContent(context, path(context, name), content);
    }

    public static void clear(Context context, String name) {
        context.deleteFile(name);
    }

    private static String path(Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }
}
