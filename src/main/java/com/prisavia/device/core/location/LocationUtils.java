/*
 * Declares an empty, final holder class with no members.
 */
package com.prisavia.device.core.location;

public final class LocationUtils {
}
