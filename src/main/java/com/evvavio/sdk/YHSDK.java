package com.evvavio.sdk;

import android.app.Activity;

/**
 * The core that a game gives its Activity, settings and listener. Channel results come back here
 * and are handed on to the game's listener.
 */
public class YHSDK {
    private static YHSDK instance = null;

    private Activity context;
    private SDKParams sdkParams;
    private IYHSDKListener listener;

    public static YHSDK getInstance(){
        if(instance == null){
            instance = new YHSDK();
        }
        return instance;
    }

    /**
     * Called by the game before it creates the channel adapters.
     */
    public void init(Activity context, SDKParams sdkParams, IYHSDKListener listener){
        this.context = context;
        this.sdkParams = sdkParams;
        this.listener = listener;
    }

    public Activity getContext(){
        return context;
    }

    public SDKParams getSDKParams(){
        return sdkParams;
    }

    public void onResult(int code, String msg){
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result){
        listener.onLoginResult(result);
    }

    public void onSwitchAccount(){
        listener.onSwitchAccount();
    }

    public void onCancelQuitResult(){
        listener.onCancelQuitResult();
    }
}
