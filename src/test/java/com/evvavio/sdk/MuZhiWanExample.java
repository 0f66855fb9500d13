/*
 * Runs the whole channel flow once on a Robolectric Activity and prints each listener callback,
 * along with Log output through ShadowLog. It grants the permissions and Wi-Fi connection that
 * init waits for in the tests, then inits YHSDK with DEBUG on. Next it creates MuZhiWanUser and
 * MuZhiWanPay and calls login, pay, submitExtraData, switchLogin, logout and exit in that order.
 * The stub controller posts every answer to the main looper, so the looper is drained after each
 * step and each callback prints under its own heading.
 */
package com.evvavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/**
 * Does a game's part: gives YHSDK its Activity, settings and a listener, creates the channel
 * plug-in and calls it, printing every result. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class MuZhiWanExample {

    @Test
    public void run() {
        // Routes Log output, YHLogger's included, to standard out so it interleaves with the
        // println lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // YHSDK is initialized before the adapters exist; the "DEBUG" value "true" turns on
        // YHLogger's i and d output.
        YHSDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("DEBUG", "true")),
                new IYHSDKListener() {
                    public void onResult(int code, String msg) {
                        System.out.println("game: onResult(" + code + ", " + msg + ")");
                    }

                    public void onLoginResult(String result) {
                        System.out.println("game: onLoginResult(" + result + ")");
                    }

                    public void onSwitchAccount() {
                        System.out.println("game: onSwitchAccount()");
                    }

                    public void onCancelQuitResult() {
                        System.out.println("game: onCancelQuitResult()");
                    }
                });

        System.out.println("== init");
        YHUserAdapter user = new MuZhiWanUser(activity);
        IPay pay = new MuZhiWanPay(activity);
        // Delivers the posted init answer before login is called.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== login");
        user.login();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== pay");
        // Login has been answered, so pay goes ahead; with the stub's default answer of 0 the
        // tests expect this to end as code 11, pay fail.
        pay.pay(new YHPayParams(600, "60 gems", "A pouch of 60 gems", "order-0001"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== submitExtraData");
        user.submitExtraData(new UserExtraData());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== switchLogin");
        user.switchLogin();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== logout");
        user.logout();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== exit");
        user.exit();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
