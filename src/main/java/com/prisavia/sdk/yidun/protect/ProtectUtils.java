/*
 * Holder class with only a private constructor, so it cannot be instantiated.
 */
package com.prisavia.sdk.yidun.protect;

/**
 * 帮助类
 */
public final class ProtectUtils {

    private ProtectUtils() {

    }
}
