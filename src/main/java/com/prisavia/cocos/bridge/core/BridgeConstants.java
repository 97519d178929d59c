/*
 * Holds the real-name config key, alone and as an array for preloading.
 */
package com.prisavia.cocos.bridge.core;

public class BridgeConstants {
    public static final String REAL_NAME_KEY = "game_realname";
    public static final String[] REAL_NAME_KEYS = {REAL_NAME_KEY};
}
