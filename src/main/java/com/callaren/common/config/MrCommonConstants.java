package com.callaren.common.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the two copies of the device ID are kept.
 */
public class MrCommonConstants {
    private static final String DEVICE_ID_FILE_NAME = "mr_device_id";

    /**
     * The name of the app-private file.
     */
    public static String getDeviceIdAppSaveFileName() {
        return DEVICE_ID_FILE_NAME;
    }

    /**
     * A file under the external storage directory, in a folder named after the package.
     */
    public static String getDeviceIdSdCardSaveFilePath(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        return new File(dir, DEVICE_ID_FILE_NAME).getPath();
    }
}
