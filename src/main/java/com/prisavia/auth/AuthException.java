/*
 * Carries a failure to callbacks: code holds one of the package's client-side ERROR_ values, while
 * serverCode and serverMessage echo the response when the server answered.
 */
package com.prisavia.auth;

public class AuthException extends Exception {

    /**
     * 服务端错误代码
     */
    public final int serverCode;

    public final String serverMessage;

    /**
     * 错误码
     */
    public final int code;

    /**
     * 错误信息
     */
    public final String message;

    public AuthException(int code, String message) {
        // Failures without a server reply, such as network errors or bad input, get serverCode -1
        // and an empty serverMessage.
        this(code, message, -1, "");
    }

    public AuthException(int code, String message, int serverCode, String serverMessage) {
        super(message);
        this.code = code;
        this.message = message;
        this.serverCode = serverCode;
        this.serverMessage = serverMessage;
    }

    @Override
    public String toString() {
        return "AuthException{" + "code=" + code + ", message='" + message + '\'' + ", serverCode=" + serverCode + ", serverMessage='" + serverMessage + '\'' + '}';
    }
}
