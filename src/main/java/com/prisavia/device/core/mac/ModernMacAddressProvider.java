package com.prisavia.device.core.mac;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * API 23 起 WifiInfo 只返回固定值，改从 wlan0 网卡读取 MAC 地址。
 */
class ModernMacAddressProvider implements MacAddressProvider {

    @Override
    public String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }
}
