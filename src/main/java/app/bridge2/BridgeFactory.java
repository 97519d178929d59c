/*
 * Exposes the core implementation's getInstance result through this package's CocosBridge
 * interface.
 */
package app.bridge2;

public final class BridgeFactory {

    public static CocosBridge getBridge() {
        return com.prisavia.cocos.bridge.core.CocosBridge.getInstance();
    }
}
