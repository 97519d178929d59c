/*
 * Contract for the Cocos bridge: init takes a Context and an AdRequest, and call takes a JSON
 * string plus user info and returns a BridgeResult.
 */
package app.bridge2;

import android.content.Context;

/**
 * Cocos 与 Android 之间的桥接
 *
 * @noinspection unused
 */
public interface CocosBridge {

    String BRIDGE_TAG = "PrisaviaCocosBridge";
    int ERROR_INVALID_ARGUMENT = -1000;
    int ERROR_TIMEOUT = -1001;
    int ERROR_NETWORK = -1002;
    int ERROR_CANCELLED = -1003;

    /**
     * 初始化桥接
     */
    void init(Context context, AdRequest adRequest);

    BridgeResult call(String json, String userInfo);

}
