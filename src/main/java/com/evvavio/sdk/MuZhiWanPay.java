/*
 * Payment adapter that reports every method as supported and passes each pay request to the shared
 * MuZhiWanSDK singleton.
 */
package com.evvavio.sdk;

import android.app.Activity;

public class MuZhiWanPay implements IPay {
    public MuZhiWanPay() {

    }

    public MuZhiWanPay(Activity context) {

    }

    public boolean isSupportMethod(String methodName) {
        return true;
    }

    public void pay(YHPayParams payParams) {
        MuZhiWanSDK.getInstance().pay(payParams);
    }
}
