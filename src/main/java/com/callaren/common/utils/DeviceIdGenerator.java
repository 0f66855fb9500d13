package com.callaren.common.utils;

import java.util.UUID;

public class DeviceIdGenerator {

    /**
     * A new random unique id.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
