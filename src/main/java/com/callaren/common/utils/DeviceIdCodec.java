package com.callaren.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the stored device ID copies: Base64 of the UTF-8 bytes.
 */
public class DeviceIdCodec {

    public String encode(String deviceId) {
        return Base64.encodeToString(deviceId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String content) {
        return new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
