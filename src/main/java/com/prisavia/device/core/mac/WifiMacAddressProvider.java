/*
 * Reads the MAC address from the current connection info of the Wi-Fi system service, fetching the
 * service again on every call.
 */
package com.prisavia.device.core.mac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiMacAddressProvider implements MacAddressProvider {

    private final Context context;

    public WifiMacAddressProvider(Context context) {
        this.context = context;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getMacAddress() {
        // The application context is used for the service lookup whichever context was passed to
        // the constructor.
        WifiManager w = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = w.getConnectionInfo();
        // Returns the value exactly as WifiInfo reports it, without reformatting.
        return winfo.getMacAddress();
    }
}
