package com.callaren.common.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does a caller's part: sets up a device and prints what MrDeviceIdUtil answers. Run it with the
 * README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class MrDeviceIdExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // A real device answers android_id in Settings.System from Settings.Secure; Robolectric keeps
        // the two tables apart, so the id is set where getAndroidId reads it.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        MrDeviceIdUtilTest.install(context, "com.example.notes", "Notes", 0);

        System.out.println("getDeviceId: " + MrDeviceIdUtil.getDeviceId(context));
        System.out.println("getDeviceId again: " + MrDeviceIdUtil.getDeviceId(context));
        MrDeviceIdUtil.clearDeviceId(context);
        System.out.println("getDeviceId after clearDeviceId: " + MrDeviceIdUtil.getDeviceId(context));
        System.out.println("getAndroidId: " + MrDeviceIdUtil.getAndroidId(context));
        System.out.println("getImei: " + MrDeviceIdUtil.getImei(context));
        System.out.println("getMac: " + MrDeviceIdUtil.getMac(context));
        System.out.println("getOperator: " + MrDeviceIdUtil.getOperator(context));
        System.out.println("getPackageName: " + MrDeviceIdUtil.getPackageName(context));
        System.out.println("getPackageSize: " + MrDeviceIdUtil.getPackageSize(context));
        System.out.println("getNonSystemApp: " + MrDeviceIdUtil.getNonSystemApp(context));
        System.out.println("isWeixinAvilible: " + MrDeviceIdUtil.isWeixinAvilible(context));
        System.out.println("isQQClientAvailable: " + MrDeviceIdUtil.isQQClientAvailable(context));
    }
}
