package com.evvavio.sdk;

/**
 * The base of a channel's user plug-in. Every call does nothing until a channel overrides it,
 * except exitGameOnExit(), which ends the game.
 */
public abstract class YHUserAdapter {

    public boolean isSupportMethod(String methodName){
        return false;
    }

    public void login(){
    }

    public void switchLogin(){
    }

    public void logout(){
    }

    public void submitExtraData(UserExtraData data){
    }

    public void exit(){
    }

    public void exitGameOnExit(){
        YHSDK.getInstance().getContext().finish();
    }
}
