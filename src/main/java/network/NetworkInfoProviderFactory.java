package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkInfoProviderFactory {

    /**
     * @return 设备没有电话服务时返回 null
     */
    public static NetworkInfoProvider create(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new NetworkInfoProvider() {
            @Override
            public String getOperator() {
                return telephonyManager.getSimOperator();
            }

            @Override
            public String getOperatorName() {
                return telephonyManager.getSimOperatorName();
            }

            @Override
            public String getCountryIso() {
                return telephonyManager.getSimCountryIso();
            }

            @Override
            public String getNetworkType() {
                try {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        return "NONE";
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WIFI";
                    }
                    return networkInfo.getSubtypeName();
                } catch (Exception e) {
                    return "";
                }
            }
        };
    }
}
