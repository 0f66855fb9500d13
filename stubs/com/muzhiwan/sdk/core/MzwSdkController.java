// Stand-in for the MuZhiWan channel SDK, a sign-in and billing service that no registry serves.
// It keeps no account and takes no money: each call answers later on the main looper. init
// answers 1, doLogin 1 with a new session string, doLogout answers the last login callback with
// 6, doPay answers payAnswer (0, unpaid, unless a test sets it) and exitGame answers 1.
package com.muzhiwan.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.IMzwExitGameCallBack;
import com.muzhiwan.sdk.service.MzwOrder;

import java.util.UUID;

public class MzwSdkController {
    private static MzwSdkController instance;

    /** The code that doPay answers; only a test sets it. */
    public int payAnswer = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MzwLoignCallback loginCallback;

    public static MzwSdkController getInstance() {
        if (instance == null) {
            instance = new MzwSdkController();
        }
        return instance;
    }

    public void init(Context context, int orientation, final MzwInitCallback callback) {
        handler.post(() -> callback.onResult(1, "init"));
    }

    public void doLogin(final MzwLoignCallback callback) {
        loginCallback = callback;
        final String session = UUID.randomUUID().toString();
        handler.post(() -> callback.onResult(1, session));
    }

    public void doLogout() {
        final MzwLoignCallback callback = loginCallback;
        if (callback != null) {
            handler.post(() -> callback.onResult(6, "logout"));
        }
    }

    public void doPay(final MzwOrder order, final MzwPayCallback callback) {
        final int answer = payAnswer;
        handler.post(() -> callback.onResult(answer, order));
    }

    public void exitGame(final IMzwExitGameCallBack callback) {
        handler.post(() -> {
            try {
                callback.onResult(1, "exit");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }
}
