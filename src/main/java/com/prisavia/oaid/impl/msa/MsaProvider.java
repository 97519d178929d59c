/*
 * Obtains the OAID through the miitmdid SDK. startRequest checks that the SDK class is present,
 * then tries certificate sources in order (asset, cached file, download) and passes the first
 * usable certificate to InitCert and InitSdk, with onIdSupplier as the callback. onIdSupplier
 * turns the supplier's state into succeed or fail, and it may ask for permission and rerun
 * startRequest. Native libraries are loaded once, when the class is initialised.
 */
package com.prisavia.oaid.impl.msa;

import android.text.TextUtils;

import com.prisavia.oaid.OaidProvider;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.LinkedList;
import java.util.List;

public class MsaProvider extends OaidProvider {

    /**
     * Order matters: the download source is reached only when the asset and the cached file fail
     * or are skipped.
     */
    private static final List<Class<? extends CertProvider>> certProviders = Lists.listOf(
            AssetCertReader.class,
            FileCertReader.class,
            RemoteCertProvider.class);

    private static final List<String> nativeLibs = new LinkedList<String>() {{
        add("msaoaidsec");
        add("msaoaidauth");
        add("nllvm1632808251147706677");
        add("nllvm1630571663641560568");
        add("nllvm1623827671");
    }};

    private void onIdSupplier(IdSupplier idSupplier) {
        if (idSupplier == null) {
            fail(-1, "idSupplier is null");
            return;
        }

        if (!idSupplier.isSupported()) {
            fail(-4, "idSupplier is not supported");
            return;
        }

        if (idSupplier.isLimited()) {
            // When the supplier is limited but allows asking, a grant restarts the whole
            // startRequest flow; either form of denial ends with -2.
            if (idSupplier.isSupportRequestOAIDPermission()) {
                MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] strings) {
                        startRequest();
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        fail(-2, "idSupplier user denied");
                    }

                    @Override
                    public void onAskAgain(List<String> list) {
                        fail(-2, "idSupplier user denied ask again");
                    }
                });
            } else {
                fail(-2, "idSupplier is limited");
            }
            return;
        }

        final String oaid = idSupplier.getOAID();

        if (!TextUtils.isEmpty(oaid)) {
            succeed(oaid);
        } else {
            fail(-1, "idSupplier getOAID is empty");
        }
    }

    static {
        loadNativeLibs();
    }

    private static void loadNativeLibs() {
        for (String lib : nativeLibs) {
            try {
                System.loadLibrary(lib);
            } catch (Throwable err) {
                // 忽略无法加载的库
            }
        }
    }

    @Override
    protected String getProviderName() {
        return "MsaOaidProvider";
    }

    @Override
    protected void startRequest() {
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            fail(-3, "miitmdid not found");
            return;
        }
        // Each source is a fresh instance, so its attempts counter starts at zero on every
        // request.
        for (Class<? extends CertProvider> certProvider : certProviders) {
            try {
                CertProvider provider = certProvider.newInstance();

                String cert = provider.loadCert(context);

                if (TextUtils.isEmpty(cert)) {
                    continue;
                }
                // If InitCert returns false, the loop moves on to the next source.
                if (MdidSdkHelper.InitCert(context, cert)) {
                    int ret = MdidSdkHelper.InitSdk(context, true, true, false, false, this::onIdSupplier);
                    // This code skips to the next certificate source and four other codes report
                    // failure; any other value returns without reporting here, leaving the outcome
                    // to onIdSupplier.
                    if (ret == 1008616) {
                        continue;
                    }
                    if (ret == 1008612) {
                        fail(-4, "device not support");
                    }
                    if (ret == 1008613) {
                        fail(-1, "load config file error");
                    }
                    if (ret == 1008611) {
                        fail(-4, "manufacturer not support");
                    }
                    if (ret == 1008615) {
                        fail(-1, "sdk call error");
                    }
                    return;
                }
            } catch (Exception  e) {
                // Exceptions from earlier sources are swallowed so the next one is tried; only the
                // last source's exception is reported.
                if (certProvider == certProviders.get(certProviders.size() - 1)) {
                    e.printStackTrace();
                    fail(-1, e.getMessage());
                    return;
                }
            }
        }
        // Reached when every source gave no cert, failed InitCert, or returned the skip code.
        fail(-1, "no valid cert");
    }
}
