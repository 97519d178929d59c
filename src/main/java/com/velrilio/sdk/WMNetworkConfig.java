package com.velrilio.sdk;

/**
 * The networks' app ids and keys to initialise them with.
 */
public class WMNetworkConfig {

    public interface WMAdnInit {
        int getAdnId();

        String getAppId();

        String getAppKey();
    }

    public interface WMInnerAdnInit extends WMAdnInit {
        String getVersion();
    }
}
