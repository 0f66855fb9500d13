package com.evvavio.sdk;

/**
 * The game's side of YHSDK: every channel result is handed on to it.
 */
public interface IYHSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onCancelQuitResult();
}
