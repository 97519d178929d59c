/*
 * Tracks the active network as a string code in a static field. The code is computed lazily on the
 * first getApnType call and recomputed on each CONNECTIVITY_ACTION broadcast. That first call also
 * registers the broadcast receiver, once per process. Codes: "0" for none or other, "1" for Wi-Fi,
 * "2" to "20" for mobile radio types with "14" as the unrecognised default, "25" for Bluetooth and
 * "26" for VPN. A Wi-Fi update clears DeviceInfo's cached SSID.
 */
package com.norvabex.sspsdk.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Save app network status.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class NetworkStatus {
    /**
     * "-100" is the not-yet-computed marker. Every update overwrites it and never writes it back.
     */
    private static String apnType = "-100";
    /**
     * Set before registration is attempted, so a registration that throws is not retried.
     */
    private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Registered in getApnType, not at class load, so no updates arrive before the first
     * getApnType call.
     */
    public static BroadcastReceiver networkReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || intent.getAction() == null) return;

                    if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                        refreshApnType();
                    }
                }
            };

    public static String getApnType() {
        if (TextUtils.equals(apnType, "-100")) {
            updateApnType();
        }

        // getAndSet makes registration happen on at most one thread even if several call
        // getApnType at once.
        if (!receiverRegistered.getAndSet(true)) {
            try {
                Context context = AppContext.getContext();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // On API 33 and above the three-argument overload is used so an exported flag can
                // be passed.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(
                            networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(networkReceiver, intentFilter);
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "NetworkStatus registerNetworkCallback:", e);
            }
        }

        return apnType;
    }

    /**
     * The local variable shadows the static field, so writes to the field use the class name. The
     * field is written once at the end, so after an exception it keeps whatever the local held: if
     * getNetworkType throws, the mobile default "14" is stored.
     */
    private static void updateApnType() {
        String apnType = "0";
        Context context = AppContext.getContext();
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                NetworkStatus.apnType = "0";
                return;
            }

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                NetworkStatus.apnType = "0";
                return;
            }

            int nType = netInfo.getType();
            // Wifi
            if (nType == ConnectivityManager.TYPE_WIFI) {
                apnType = "1";
                // Forces getWifiSsid to read the SSID again, since the network may have changed.
                DeviceInfo.getInstance().clearWifiSsid();
            } else {
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // 未识别的移动网络类型为 14
                    apnType = "14";
                    TelephonyManager teleManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (teleManager != null) {
                        // Any radio type without a case below keeps "14".
                        switch (teleManager.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS: {
                                apnType = "2";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_EDGE: {
                                apnType = "3";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_UMTS: {
                                apnType = "4";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_CDMA: {
                                apnType = "8";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                                apnType = "9";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                                apnType = "10";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                                apnType = "11";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                                apnType = "5";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                                apnType = "6";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_HSPA: {
                                apnType = "7";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_IDEN: {
                                apnType = "16";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                                apnType = "13";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                                apnType = "15";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                                apnType = "12";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_GSM: {
                                apnType = "17";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: {
                                apnType = "18";
                                break;
                            }
                            // IWLAN and NR share code "20".
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                            case TelephonyManager.NETWORK_TYPE_NR: {
                                apnType = "20";
                                break;
                            }
                        }
                    }
                } else {
                    // Network types other than Wi-Fi, mobile, Bluetooth and VPN map to "0".
                    if (nType == ConnectivityManager.TYPE_BLUETOOTH) {
                        // 蓝牙分享网络
                        apnType = "25";
                    } else if (nType == ConnectivityManager.TYPE_VPN) {
                        // VPN
                        apnType = "26";
                    } else {
                        apnType = "0";
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "get APN Type error. ", e);
        }

        NetworkStatus.apnType = apnType;
    }

    /** 重新获取网络类型 */
    static void refreshApnType() {
        updateApnType();
    }
}
