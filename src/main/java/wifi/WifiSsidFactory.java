/*
 * Returns a provider that queries WifiManager on every getSsid call rather than once at creation.
 * Any exception, such as a null service or connection info, gives an empty string.
 */
package wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiSsidFactory {

    public static SsidProvider createSsidProvider(final Context context) {
        return () -> {
            try {
                // Goes through the application context, so the lambda does not use the wifi
                // service of the captured context itself.
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wm.getConnectionInfo().getSSID();
            } catch (Exception exception) {
                return "";
            }
        };
    }
}
