/*
 * Drives MuZhiWanUser and MuZhiWanPay through YHSDK under Robolectric and checks what reaches the
 * game listener. Each callback is recorded in results as one string, such as "1 init success" for
 * onResult(1, ...) or "switch" for onSwitchAccount. setUp resets three singletons and inits YHSDK
 * before any adapter is built. Channel answers are posted to the main looper, so tests call idle()
 * before asserting. startDevice supplies every permission and a Wi-Fi connection, the state in
 * which init succeeds; loggedIn adds a login and then empties results.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.muzhiwan.sdk.core.MzwSdkController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuZhiWanSDKTest {
    /**
     * All the permissions the init tests grant; without them init asks for them and waits.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Listener callbacks in arrival order, each flattened to one string; tests compare the list
     * whole or by prefix.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test under Robolectric: start each test from fresh ones.
        for (Class<?> type : new Class<?>[]{MuZhiWanSDK.class, YHSDK.class, MzwSdkController.class}) {
            // Each class must declare a static field named instance, or getDeclaredField throws.
            // Setting it to null makes getInstance() build a new object, so no listener, login
            // callback or payAnswer carries over from an earlier test.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A fresh Activity per test; YHSDK hands it out through getContext().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YHSDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("DEBUG", "true")),
                new IYHSDKListener() {
                    public void onResult(int code, String msg) {
                        results.add(code + " " + msg);
                    }

                    public void onLoginResult(String result) {
                        results.add("login " + result);
                    }

                    public void onSwitchAccount() {
                        results.add("switch");
                    }

                    public void onCancelQuitResult() {
                        results.add("cancelQuit");
                    }
                });
    }

    private void setNetwork(boolean connected) {
        // Passing null removes the active network, which the tests treat as offline; the connected
        // case is a Wi-Fi network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Runs every task posted to the main looper, where the stub controller delivers its answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MuZhiWanUser startDevice() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        setNetwork(true);
        MuZhiWanUser user = new MuZhiWanUser(activity);
        idle();
        return user;
    }

    private MuZhiWanUser loggedIn() {
        MuZhiWanUser user = startDevice();
        user.login();
        idle();
        // Drops the init and login results so a test sees only what its own step causes.
        results.clear();
        return user;
    }

    @Test
    public void initSucceedsAndTakesDebugSetting() {
        startDevice();
        // Init alone gives exactly one result, and the DEBUG setting has reached YHLogger.
        assertEquals(Collections.singletonList("1 init success"), results);
        assertTrue(YHLogger.DEBUG_MODES);
    }

    @Test
    public void initRequestsMissingPermissionAndWaits() {
        setNetwork(true);
        new MuZhiWanUser(activity);
        idle();
        // Without permissions, init must ask for them with request code 0 and report nothing yet.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(results.isEmpty());
        // Once the user grants the request, init goes on.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // Hands the result back as the Activity would; new int[n] is all zeros, and zero equals
        // PERMISSION_GRANTED.
        MuZhiWanSDK.getInstance().onRequestPermissionsResult(0, PERMISSIONS, new int[PERMISSIONS.length]);
        idle();
        assertEquals(Collections.singletonList("1 init success"), results);
    }

    @Test
    public void initWithoutNetworkShowsDialogAndWaits() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        setNetwork(false);
        new MuZhiWanUser(activity);
        idle();
        // Offline at init, a dialog shows and the listener hears nothing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginReportsSuccessAndSession() {
        MuZhiWanUser user = startDevice();
        results.clear();
        user.login();
        idle();
        // Login gives two results: onResult code 4 "success", then onLoginResult with a session,
        // so the entry is longer than the 6-character "login " prefix.
        assertEquals(2, results.size());
        assertEquals("4 success", results.get(0));
        assertTrue(results.get(1).startsWith("login ") && results.get(1).length() > 6);
    }

    @Test
    public void loginBeforeInitAnsweredLogsInOnceInitSucceeds() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        setNetwork(true);
        MuZhiWanUser user = new MuZhiWanUser(activity);
        // login() runs before init's posted answer arrives; one idle delivers both, and exactly
        // one login result must come out.
        user.login();
        idle();
        assertTrue(results.contains("4 success"));
        assertEquals(1, results.stream().filter(r -> r.startsWith("login ")).count());
    }

    @Test
    public void loginWithoutNetworkReportsCodeZero() {
        MuZhiWanUser user = startDevice();
        // Going offline after init makes login report code 0 and nothing else.
        setNetwork(false);
        results.clear();
        user.login();
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("0 "));
    }

    @Test
    public void switchLoginReachesOnSwitchAccount() {
        MuZhiWanUser user = loggedIn();
        user.switchLogin();
        idle();
        assertEquals(Collections.singletonList("switch"), results);
    }

    @Test
    public void logoutReachesOnSwitchAccount() {
        MuZhiWanUser user = loggedIn();
        user.logout();
        idle();
        // Logout must end in a single onSwitchAccount, the same result switchLogin gives.
        assertEquals(Collections.singletonList("switch"), results);
    }

    @Test
    public void switchLoginWithoutNetworkWarns() {
        MuZhiWanUser user = loggedIn();
        setNetwork(false);
        user.switchLogin();
        idle();
        assertEquals(1, results.size());
        // Offline, switchLogin reports code 0 with a message that starts with WARNING:.
        assertTrue(results.get(0).startsWith("0 WARNING:"));
    }

    @Test
    public void payBeforeLoginReportsCodeTwo() {
        startDevice();
        results.clear();
        // Pay with no login must report code 2 as its only result.
        new MuZhiWanPay(activity).pay(new YHPayParams(600, "gems", "60 gems", "order-1"));
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("2 "));
    }

    @Test
    public void payReportsChannelAnswer() {
        loggedIn();
        MuZhiWanPay pay = new MuZhiWanPay(activity);
        pay.pay(new YHPayParams(600, "gems", "60 gems", "order-1"));
        idle();
        // doPay reads payAnswer when it is called, so the first order gets the default 0 and the
        // second gets 1. The listener then hears 11 pay fail, followed by 10 pay success.
        MzwSdkController.getInstance().payAnswer = 1;
        pay.pay(new YHPayParams(600, "gems", "60 gems", "order-2"));
        idle();
        assertEquals(List.of("11 pay fail", "10 pay success"), results);
    }

    @Test
    public void exitReachesChannelAndExtraDataIsIgnored() {
        MuZhiWanUser user = loggedIn();
        user.submitExtraData(new UserExtraData());
        user.exit();
        idle();
        // submitExtraData and exit give the listener nothing; exit's answer shows only as a YHSDK
        // log line starting "code:1,".
        assertTrue(results.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("YHSDK").stream().anyMatch(l -> l.msg.startsWith("code:1,")));
    }

    @Test
    public void supportedMethods() {
        // Built without an Activity; isSupportMethod answers all the same.
        MuZhiWanUser user = new MuZhiWanUser();
        assertTrue(user.isSupportMethod("switchLogin"));
        assertFalse(user.isSupportMethod("pay"));
        // The pay plug-in accepts any method name, while the user plug-in accepts switchLogin but
        // not pay.
        assertTrue(new MuZhiWanPay().isSupportMethod("anything"));
    }

    @Test
    public void deniedPermissionShowsToast() {
        // No request came first, and the grant results cover only two of the permissions; one
        // denied entry must still bring up a toast.
        MuZhiWanSDK.getInstance().onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitGameOnExitFinishesActivity() {
        // exitGameOnExit is inherited from YHUserAdapter and finishes the Activity that setUp gave
        // YHSDK.
        new MuZhiWanUser().exitGameOnExit();
        assertTrue(activity.isFinishing());
    }
}
