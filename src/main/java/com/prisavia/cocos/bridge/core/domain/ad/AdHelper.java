/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

public final class AdHelper {
}
