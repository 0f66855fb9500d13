// Stand-in for the MuZhiWan channel SDK, which no registry serves: only what MuZhiWanSDK calls.
package com.muzhiwan.sdk.core.callback;

public interface MzwInitCallback {
    void onResult(int messageCode, String param);
}
