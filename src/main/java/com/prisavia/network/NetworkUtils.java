/*
 * Final class with no members; its private constructor prevents instantiation from outside.
 */
package com.prisavia.network;

public final class NetworkUtils {


    private NetworkUtils() {

    }
}
