/*
 * User adapter that passes login, account switching, logout, extra data and exit calls to the
 * MuZhiWanSDK singleton. Only the Activity constructor starts SDK initialization, using YHSDK's
 * parameters. An instance built with the no-arg constructor relies on login() to start init, and
 * that path keeps the DEBUG flag false. isSupportMethod answers from a fixed list of five method
 * names.
 */
package com.evvavio.sdk;

import android.app.Activity;

import com.evvavio.sdk.utils.Arrays;

public class MuZhiWanUser extends YHUserAdapter {

    public MuZhiWanUser(){

    }

    public MuZhiWanUser(Activity context){
        MuZhiWanSDK.getInstance().initSDK(YHSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName){
        return Arrays.contain(supportMethod,methodName);
    }

    /**
     * Instance initializers run before either constructor body, so this list is ready despite
     * being declared after isSupportMethod. A name not in it, such as "pay", is reported as
     * unsupported.
     */
    private String[] supportMethod = {"login","switchLogin","exit","submitExtraData", "logout"};

    @Override
    public void login(){
        MuZhiWanSDK.getInstance().login();
    }

    @Override
    public void switchLogin(){
        MuZhiWanSDK.getInstance().switchLogin();
    }

    @Override
    public void logout(){
        MuZhiWanSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data){
        MuZhiWanSDK.getInstance().submitExtraDate(data);
    }

    @Override
    public void exit(){
        MuZhiWanSDK.getInstance().exit();
    }

    @Override
    public void exitGameOnExit(){
        // Keeps the parent behaviour unchanged; MuZhiWanSDK is not involved in this call.
        super.exitGameOnExit();
    }

}
