/*
 * Final class that declares no members; only the implicit public constructor exists.
 */
package com.prisavia.network;

public final class NetworkFactory {
}
