// Stand-in for the MuZhiWan channel SDK, which no registry serves: only what MuZhiWanSDK calls.
package com.muzhiwan.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMzwExitGameCallBack extends IInterface {
    void onResult(int code, String msg) throws RemoteException;
}
