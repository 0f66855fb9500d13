// Stand-in for the MuZhiWan channel SDK, which no registry serves: only what MuZhiWanSDK calls.
package com.muzhiwan.sdk.core.callback;

import com.muzhiwan.sdk.service.MzwOrder;

public interface MzwPayCallback {
    void onResult(int messageCode, MzwOrder resultOrder);
}
