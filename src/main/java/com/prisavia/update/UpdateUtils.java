/*
 * Declares an empty utility class whose private constructor blocks instantiation.
 */
package com.prisavia.update;

public final class UpdateUtils {
    private UpdateUtils() { }
}
