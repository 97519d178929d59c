/*
 * Immutable login outcome handed to AuthCallback; SMS login sends one with loggedIn true, and the
 * validity check sends the LoginSession subclass.
 */
package com.prisavia.auth;

public class AuthResult {
    final boolean loggedIn;

    final String token;

    public AuthResult(boolean loggedIn, String token) {
        this.loggedIn = loggedIn;
        this.token = token;
    }

    /**
     * 获取认证令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }
}
