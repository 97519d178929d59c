/*
 * Keeps a single NetworkClient that is built once. It runs on the shared AppExecutors executor,
 * sets logging from SdkInitializer.isTestMode() together with a decrypted label, and adds a
 * Protobuf converter followed by a Gson converter that uses the shared Gson from GsonProvider.
 * getInstance hands out that client, which is created lazily through a holder class.
 */
package com.prisavia.mediation.net;

import com.prisavia.mediation.init2.SdkInitializer;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.network.NetworkClient;
import com.prisavia.network.converter.gson.GsonConverterFactory;
import com.prisavia.network.converter.protobuf.ProtobufConverterFactory;
import mediation.app.MediationCipher;

public class ApiClient {

    /**
     * isTestMode() is read once, when the client is built, so later changes to test mode only take
     * effect through a separate setLogEnabled call on the client.
     */
    private final NetworkClient client = new NetworkClient.ClientBuilder()
            .executor(AppExecutors.getInstance())
            .setLogging(SdkInitializer.isTestMode(), MediationCipher.decrypt(new byte[]{},
                    new byte[]{}))
            .addConverterFactory(ProtobufConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .build();

    private static final String tag = MediationCipher.decrypt(new byte[]{},
            new byte[]{});

    private ApiClient() {
    }

    /**
     * The first call loads ClientHolder, and loading it constructs ApiClient and its client. JVM
     * class initialization runs this once, even when several threads call at the same time.
     */
    public static NetworkClient getInstance() {
        return ClientHolder.INSTANCE.client;
    }

    public void setLogging(boolean enabled) {
        client.setLogEnabled(enabled);
    }

    private static class ClientHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
