/*
 * Holder class with only a private constructor, so it cannot be instantiated.
 */
package com.prisavia.sdk.umeng;

/**
 * Umeng帮助类
 */
public final class UmengUtils {

    private UmengUtils() {

    }
}
