package com.callaren.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes a whole text file by its path.
 */
public class SdCardFileHelper {

    /**
     * Returns "" when the file is missing or can't be read.
     */
    public static String getContent(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            MrCommonLogger.e("read " + path + " failed: " + ex.getMessage());
            return "";
        }
    }

    /**
     * Makes the folder when it is missing. Returns whether the content was saved.
     */
    public static boolean saveContent(Context context, String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException ex) {
            MrCommonLogger.e("write " + path + " failed: " + ex.getMessage());
            return false;
        }
    }

    public static void clearContent(Context context, String path) {
        new File(path).delete();
    }
}
