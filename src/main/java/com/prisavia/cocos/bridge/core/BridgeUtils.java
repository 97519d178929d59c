/*
 * Declares an empty final class with no members or behavior.
 */
package com.prisavia.cocos.bridge.core;

public final class BridgeUtils {
}
