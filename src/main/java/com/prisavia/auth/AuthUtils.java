/*
 * Non-instantiable holder with no members; the private constructor blocks construction.
 */
package com.prisavia.auth;

public final class AuthUtils {

    private AuthUtils() {}
}
