/*
 * Builds endpoint URLs by joining a changeable static host with fixed paths. getBaseUrl,
 * getInitUrl and getConfigUrl pick the sandbox or production path according to the sandbox flag,
 * which setHost sets together with the host. The other getters ignore that flag.
 */
package com.prisavia.mediation.net;

import android.text.TextUtils;
import mediation.app.MediationCipher;

public final class UrlConfig {

    private static final String prodTokenPath = "/mediation/v1/ad/waterfall";

    private static final String sandboxTokenPath = "/mediation/sandbox/v1/ad/waterfall";

    private static final String statusPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String prodInitPath = "/mediation/v1/ad/event";

    private static final String uploadPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String sandboxInitPath = "/mediation/sandbox/v1/ad/event";

    private static final String prodConfigPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String sandboxConfigPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String adPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String pingPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String reportPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static final String logPath = MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    private static String host =MediationCipher
            .decrypt(new byte[]{},
                    new byte[]{});

    /**
     * The result is plain string concatenation. For example, after setHost("X", true) this returns
     * "X/mediation/sandbox/v1/ad/waterfall", and a host that ends in "/" gives a doubled slash.
     */
    public static String getBaseUrl() {
        return host + (sandbox ? sandboxTokenPath : prodTokenPath);
    }
    /**
     * Defaults to false, so production paths are used until a call to setHost with a non-empty
     * url.
     */
    private static boolean sandbox;
    public static void setHost(String url, boolean sandbox) {
        // An empty or null url returns before anything is written, so the sandbox argument is also
        // ignored: setHost("", true) keeps the previous host and mode.
        if (TextUtils.isEmpty(url)) return;
        // The flag and the host are written in two separate steps, with no locking between them.
        UrlConfig.sandbox = sandbox;
        host = url;
    }

    /**
     * The report, log, ad, ping and status URLs use the same path in both sandbox and production
     * mode and only follow the host.
     */
    public static String getReportUrl() {
        return host + reportPath;
    }

    public static String getLogUrl() {
        return host + logPath;
    }

    public static String getInitUrl() {
        return host + (sandbox ? sandboxInitPath : prodInitPath);
    }

    public static String getAdUrl() {
        return host + adPath;
    }

    public static String getPingUrl() {
        return host + pingPath;
    }

    public static String getConfigUrl() {
        return host + (sandbox ? sandboxConfigPath : prodConfigPath);
    }

    public static String getStatusUrl() {
        return host + statusPath;
    }
}
