/*
 * Declares the single method through which callers obtain a MAC address string.
 */
package com.prisavia.device.core.mac;

public interface MacAddressProvider {

    String getMacAddress();

}
