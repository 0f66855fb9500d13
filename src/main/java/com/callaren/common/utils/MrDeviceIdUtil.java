/*
 * Keeps one device identifier in two stored copies, an app-private file and an SD card file, and
 * also reads other device facts. getDeviceId tries the app file first, then the SD card file, and
 * copies whichever copy it finds to the other place. Only when both are empty does it generate a
 * new id and save it. Stored text is encoded with DeviceIdCodec when saved and decoded when read,
 * so saveOrUpdateDeviceId and getDeviceId depend on the same codec. clearDeviceId empties both
 * copies. The other static methods read the Android id, the IMEI, the wlan0 MAC, the labels of
 * installed non-system apps, this app's APK size, the SIM operator class, and whether two fixed
 * packages are installed.
 */
package com.callaren.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.callaren.common.config.MrCommonConstants;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MrDeviceIdUtil {

    /**
     * get the device id
     *
     * @param context the context
     * @return the device id
     */
    public static String getDeviceId(Context context) {
        MrCommonLogger.d("MrDeviceIdUtil getDeviceId() is called");

        // The value read here is still encoded; it is decoded only once, at the end, whichever
        // copy it came from.
        String deviceId = AppFileHelper.read(context, MrCommonConstants.getDeviceIdAppSaveFileName());
        if (TextUtils.isEmpty(deviceId)) {
            MrCommonLogger.e("not get the deviceId from the app file");
            // The SD card copy is consulted only when the app-file copy is null or empty.
            deviceId = SdCardFileHelper.getContent(context, MrCommonConstants.getDeviceIdSdCardSaveFilePath(context));
            if (TextUtils.isEmpty(deviceId)) {
                MrCommonLogger.e("not get the deviceId from the sd card file, so generate it");
            } else {
                // The SD card text is written back to the app file as it is, still encoded, so the
                // app copy is restored for later calls.
                MrCommonLogger.d("get the deviceId from the sd card file");
                //保存到应用文件
                AppFileHelper.write(context, MrCommonConstants.getDeviceIdAppSaveFileName(), deviceId);
            }
        } else {
            // A found app copy is mirrored to the SD card on every call, which recreates the SD
            // copy if it was deleted.
            MrCommonLogger.d("get the deviceId from the app file");
            //保存到sd卡文件
            SdCardFileHelper.saveContent(context, MrCommonConstants.getDeviceIdSdCardSaveFilePath(context), deviceId);
        }
        // Empty here means both copies were empty. The freshly generated id is returned raw and
        // saved encoded through saveOrUpdateDeviceId, so it skips the decode branch.
        if (TextUtils.isEmpty(deviceId)) {
            //生成
            deviceId = DeviceIdGenerator.generate();
            //然后保存
            saveOrUpdateDeviceId(context, deviceId);

        } else {
            //解密
            deviceId = new DeviceIdCodec().decode(deviceId);
        }
        //返回
        return deviceId;
    }

    /**
     * After both copies are cleared, the next getDeviceId call finds nothing and generates and
     * stores a new id.
     */
    public static void clearDeviceId(Context context) {
        MrCommonLogger.d("MrDeviceIdUtil clearDeviceId() is called");

        AppFileHelper.clear(context, MrCommonConstants.getDeviceIdAppSaveFileName());
        SdCardFileHelper.clearContent(context, MrCommonConstants.getDeviceIdSdCardSaveFilePath(context));
    }

    public static void saveOrUpdateDeviceId(Context context, String deviceId) {
        MrCommonLogger.d("MrDeviceIdUtil saveOrUpdateDeviceId() is called");

        // A null or empty id is ignored, so existing copies are never overwritten with empty
        // content. A failed write is only logged, and an app-file failure does not stop the SD
        // card write.
        if (!TextUtils.isEmpty(deviceId)) {
            //加密
            String content = new DeviceIdCodec().encode(deviceId);
            //保存到应用文件
            boolean is_saved = AppFileHelper.write(context, MrCommonConstants.getDeviceIdAppSaveFileName(), content);
            MrCommonLogger.d(is_saved ? "save device id to app file successfully" : "save device id to app file failed");
            //保存到sd卡文件
            is_saved = SdCardFileHelper.saveContent(context, MrCommonConstants.getDeviceIdSdCardSaveFilePath(context), content);
            MrCommonLogger.d(is_saved ? "save device id to sd card file successfully" : "save device id to sd card file failed");
        }
    }

    public static String getAndroidId(Context context) {
        // Returns whatever the settings provider holds for this key; no fallback is applied when
        // it is null.
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        String imei = null;
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // is caught and printed.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null and empty results both become "", so callers never receive null.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    public static String getMac(Context context) {
        // This default is returned when no interface named exactly wlan0 has a non-empty hardware
        // address, or when enumeration throws.
        String macSerial = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                String name = iF.getName();
                if (!name.equals("wlan0")) {
                    continue;
                }

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon. For example, bytes
                    // 0x0A and 0xFF give "0A:FF:", and the next step drops the last colon to give
                    // "0A:FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return macSerial;
    }

    /**
     * Collects display labels, not package names. Labels of different apps that happen to be equal
     * are all kept.
     */
    public static List<String> getNonSystemApp(Context context) {
        List<String> list = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> listInfo = packageManager
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < listInfo.size(); i++) {
            ApplicationInfo info = listInfo.get(i);
            // Plain user apps pass the first test, and preinstalled apps that were updated pass
            // the second; unmodified system apps are skipped.
            if (((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    || ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                String appName = packageManager.getApplicationLabel(info)
                        .toString();
                list.add(appName);
            }
        }
        return list;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns this app's APK file length in bytes as a decimal string. It returns "0" when the
     * package is not matched or on any exception. A length above Integer.MAX_VALUE wraps when cast
     * to int.
     */
    public static String getPackageSize(Context context) {
        int sum = 0;
        try {
            PackageManager packageManager = context.getPackageManager();

            String currentPkgName = packageManager.getPackageInfo(
                    context.getPackageName(), 0).packageName;

            List<ApplicationInfo> listInfo = packageManager
                    .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

            for (int i = 0; i < listInfo.size(); i++) {
                ApplicationInfo info = listInfo.get(i);
                // The installed-app list is scanned only to find this app's entry and read its
                // publicSourceDir.
                if (info.packageName.equals(currentPkgName)) {
                    String sourceDir = info.publicSourceDir;
                    File sourceFile = new File(sourceDir);
                    sum = (int) sourceFile.length();
                    break;
                }
            }
        } catch (Exception ex) {

        }
        return String.valueOf(sum);
    }

    /**
     * 获取运营商：(1 中国移动，2 中国联通，3 中国电信，4 其他)
     */
    public static String getOperator(Context context) {
        // getSimOperator gives MCC+MNC. "46000" or "46002" maps to 1, "46001" to 2, "46003" to 3,
        // and any other code or null to 4. For example, "46002" returns "1". An exception returns
        // "" instead of a number.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String telephonyOperator = telephonyManager.getSimOperator();
            int operator_type = 4;
            if (telephonyOperator != null) {
                if (telephonyOperator.equals("46000")
                        || telephonyOperator.equals("46002")) {
                    operator_type = 1;
                } else if (telephonyOperator.equals("46001")) {
                    operator_type = 2;
                } else if (telephonyOperator.equals("46003")) {
                    operator_type = 3;
                }
            }
            return String.valueOf(operator_type);
        } catch (Exception ex) {

            return "";
        }
    }

    /**
     * Linear scan of the installed package names for an exact match on the fixed name; a null list
     * gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as the previous method, with a different fixed package name.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }
}
