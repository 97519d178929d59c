/*
 * Private constructor blocks instantiation; the class declares no other members.
 */
package com.prisavia.config;

public final class ConfigUtils {

    private ConfigUtils() {
    }
}
