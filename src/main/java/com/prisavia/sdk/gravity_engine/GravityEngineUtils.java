/*
 * Holder class with only a private constructor, so it cannot be instantiated.
 */
package com.prisavia.sdk.gravity_engine;

/**
 * 帮助类
 */
public final class GravityEngineUtils {

    private GravityEngineUtils() {

    }
}
