package com.evvavio.sdk;

import java.util.Map;

/**
 * The game's settings as key/value pairs.
 */
public class SDKParams {
    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs){
        this.configs = configs;
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key){
        return Boolean.parseBoolean(configs.get(key));
    }
}
