// Stand-in for the MuZhiWan channel SDK, which no registry serves: only what MuZhiWanSDK calls.
package com.muzhiwan.sdk.core.callback;

public interface MzwLoignCallback {
    void onResult(int resultId, String param);
}
