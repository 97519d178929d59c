/*
 * Final class with no declared members, fields or methods.
 */
package com.prisavia.network;

public final class NetworkSupport {
}
