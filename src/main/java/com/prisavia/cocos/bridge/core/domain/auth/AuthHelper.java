package com.prisavia.cocos.bridge.core.domain.auth;

/**
 * Holds no members; final so it cannot be subclassed.
 */
public final class AuthHelper {
}
