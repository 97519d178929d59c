package network.client;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.network.NetworkClient;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.interceptor.crypto.CryptoInterceptor;

/**
 * Singleton holder for the network client.
 * <p>
 * This class provides a single point of access to the configured NetworkClient
 * instance.
 * </p>
 */
public class ApiClientHolder {
    /**
     * The singleton NetworkClient instance used for API communication.
     * Built with the logging configuration, a Gson converter
     * and a cryptographic interceptor.
     */
    private static final NetworkClient CLIENT = new NetworkClient.ClientBuilder()
            .setLogging(PrisaviaCentral.isLogEnabled(), "PrisaviaAuth")
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()))
            .executor(PrisaviaCentral.getExecutor())
            .addNetworkInterceptor(new CryptoInterceptor.CryptoInterceptorBuilder()
                    .appSecret(PrisaviaCentral.getAppSecret())
                    .appKey(PrisaviaCentral.getAppKey())
                    .mode(CryptoInterceptor.CryptoMode.V1)
                    .build())
            .build();

    /**
     * Returns the singleton NetworkClient instance.
     *
     * @return The configured NetworkClient for API communication
     */
    public static NetworkClient getClient() {
        return CLIENT;
    }
}
