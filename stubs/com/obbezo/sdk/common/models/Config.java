// Stand-in for the Sigmob common library's Config (its log and tracking settings); called members only.
package com.obbezo.sdk.common.models;

public class Config {
    private static final Config instance = new Config();
    private String logUrl;

    public static Config sharedInstance() {
        return instance;
    }

    public void update(boolean initialized, boolean adAllowed, boolean oaidEnabled, int trackRetryCount, String logUrl,
                       int retryCount, int batchSize, boolean trackEnabled) {
        this.logUrl = logUrl;
    }
}
