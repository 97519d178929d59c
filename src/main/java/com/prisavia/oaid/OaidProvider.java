package com.prisavia.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.oaid.utils.RomUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Provides the OAID capability for a device system.
 */
public abstract class OaidProvider {

    /**
     * Kept for the life of this instance and never reset, so the retry budget covers all requests
     * made on it.
     */
    private int retryCount = 0;

    /**
     * Retries wait on the main looper, then request hands the work back to the executor.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    private Executor executor;
    private OaidCallback listener;

    /**
     * A device can match several checks; Honor brands, for example, get both the Huawei and Honor
     * providers, and each one counts toward the dispatcher's failure total.
     */
    public static Collection<? extends OaidProvider> getProviders(Context context) {
        List<OaidProvider> providers = new ArrayList<>();

        if (RomUtils.isHuaweiBrand() || RomUtils.isHuaweiRom() || RomUtils.isHonorBrand()) {
            providers.add(new com.prisavia.oaid.impl.huawei.HuaweiOaidProvider());
        }

        if (RomUtils.isHonorBrand() || RomUtils.isHonorRom()) {
            providers.add(new com.prisavia.oaid.impl.honor.HonorOaidProvider());
        }

        if (RomUtils.isOppoBrand() || RomUtils.isOppoRom() || RomUtils.isOppoSubBrand()
                || RomUtils.isOppoRelatedBrand()) {
            providers.add(new com.prisavia.oaid.impl.oppo.OppoOaidProvider());
        }

        if (RomUtils.isVivoBrand() || RomUtils.isVivoRom() || RomUtils.isVivoSubBrand()) {
            providers.add(new com.prisavia.oaid.impl.vivo.VivoOaidProvider());
        }

        if (RomUtils.isXiaomiBrand() || RomUtils.isXiaomiRom() || RomUtils.isXiaomiSubBrand()
                || RomUtils.isXiaomiRelatedBrand()) {
            providers.add(new com.prisavia.oaid.impl.xiaomi.XiaomiOaidProvider());
        }

        if (RomUtils.isSamsung()) {
            providers.add(new com.prisavia.oaid.impl.samsung.SamsungOaidProvider());
        }

        if (RomUtils.isMeizu()) {
            providers.add(new com.prisavia.oaid.impl.meizu.MeizuOaidProvider());
        }

        if (RomUtils.isLenovo()) {
            providers.add(new com.prisavia.oaid.impl.lenovo.LenovoOaidProvider());
        }

        if (RomUtils.isNubia()) {
            providers.add(new com.prisavia.oaid.impl.nubia.NubiaProvider());
        }

        if (RomUtils.isAsus()) {
            providers.add(new com.prisavia.oaid.impl.asus.AsusOaidProvider());
        }

        if (RomUtils.isFreeme()) {
            providers.add(new com.prisavia.oaid.impl.freeme.FreemeOaidProvider());
        }

        if (RomUtils.isCoolpad(context)) {
            providers.add(new com.prisavia.oaid.impl.coolpad.CoolpadOaidProvider());
        }

        if (RomUtils.isCoosea()) {
            providers.add(new com.prisavia.oaid.impl.coosea.CooseaOaidProvider());
        }

        if (RomUtils.isQiku()) {
            providers.add(new com.prisavia.oaid.impl.qiku.QikuOaidProvider());
        }

        return providers;
    }

    /**
     * Initiate an async request for the OAID.
     */
    public void request(Context context, Executor executor, OaidCallback callback) {
        // Without a callback there is nowhere to report, so nothing is started.
        if (callback == null) return;

        // A null context is reported at once, without any retry.
        if (context == null) {
            callback.onFailure(getProviderName(), OaidManager.ERROR_UNKNOWN, "context is null");
            return;
        }

        // Stored so retry can reissue the same request later.
        this.context = context;
        this.executor = executor;
        listener = callback;

        // startRequest runs on the given executor, not on the calling thread.
        executor.execute(this::startRequest);
    }

    /**
     * Initialize and start requesting the OAID from the data source.
     */
    protected abstract void startRequest();

    /**
     * Call when succeeded
     *
     * @param oaid your oaid
     */
    protected final void succeed(String oaid) {
        // succeed and fail require request to have stored the listener first.
        listener.onSuccess(getProviderName(), oaid);
    }

    /**
     * Call when failed and prepare to try again
     *
     * @param errorCode such as {@link OaidManager#ERROR_NOT_FOUND}
     * @param message   description of the error, and which can also be seen in the logs
     */
    protected final void fail(int errorCode, String message) {
        // With the default limit of 3 the check passes for retryCount 0 through 3, so up to four
        // retries are posted, each 1000 ms apart, before the failure is reported.
        if (retryCount <= getMaxRetries()) {
            retryCount++;
            mainHandler.postDelayed(this::retry, getRetryDelay());
        } else {
            listener.onFailure(getProviderName(), errorCode, message);
        }
    }

    /**
     * Reinitiate the request for the OAID.
     */
    private void retry() {
        // Runs on the main thread from the handler; request moves startRequest back onto the
        // executor.
        request(context, executor, listener);
    }

    /**
     * @return Returns provider's name, which is reported to the callback and logged
     */
    protected abstract String getProviderName();

    /**
     * @return Returns the number of retries allowed when the request fails
     */
    protected int getMaxRetries() {
        return 3;
    }

    /**
     * @return Returns the interval in milliseconds between retries when the request fails
     */
    protected long getRetryDelay() {
        return 1000;
    }
}
