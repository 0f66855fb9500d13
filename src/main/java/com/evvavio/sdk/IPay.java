/*
 * Contract of a channel's payment plug-in, which MuZhiWanPay implements.
 */
package com.evvavio.sdk;

public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(YHPayParams payParams);
}
