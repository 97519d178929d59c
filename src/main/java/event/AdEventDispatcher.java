package event;

import com.prisavia.mediation.util.AppLog;

import mediation.app.MediationCipher;

/**
 * 派发本地广告事件；目前写入 SDK 日志。
 */
public final class AdEventDispatcher {
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();

    private AdEventDispatcher() {
    }

    public static AdEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(AdEvent event) {
        AppLog.debug(TAG, String.valueOf(event));
    }
}
