/*
 * Builds one shared NetworkClient when the class is first loaded and hands it out through
 * getClient. Logging follows the device debug mode, responses are converted with Gson, and a
 * network-level crypto interceptor keyed by the app id runs in V1 mode. This interceptor comes
 * from the network library, not from app.crypto2.
 */
package app.network;

import com.prisavia.network.NetworkClient;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.interceptor.crypto.CryptoInterceptor;

import device.DeviceInfoImpl;

public class ApiClientHolder {
    private static final NetworkClient client = new NetworkClient.ClientBuilder()
            .setLogging(DeviceInfoImpl.isDebugMode(), "AcmeDevice")
            .addConverterFactory(GsonConverterFactory.create())
            .addNetworkInterceptor(new CryptoInterceptor.CryptoInterceptorBuilder()
                    .appKey(DeviceInfoImpl.getAppId())
                    .mode(CryptoInterceptor.CryptoMode.V1)
                    .build()
            ).build();

    /**
     * Returns the same instance on every call.
     */
    public static NetworkClient getClient() {
        return client;
    }
}
