/*
 * Retrieves and caches three identifiers: OAID through OaidManager, and VAID and AAID through
 * MdidSdkWrapper. Each public getter returns a cached non-empty value synchronously, and otherwise
 * starts the request on the given executor. OaidCallback caches OAID by writing the
 * package-private oaid field, while the result handlers here cache VAID and AAID.
 */
package com.prisavia.device.core.mdid;

import android.content.Context;
import android.text.TextUtils;

import app.device.Callback;
import device.DeviceInfoImpl;

import com.prisavia.oaid.OaidManager;

import java.util.concurrent.Executor;

class MdidOaidProvider implements IdProvider {

    final Context context;

    /**
     * This field is package-private so that OaidCallback can store a successful result.
     */
    String oaid;
    private String vaid;
    private String aaid;

    /**
     * An unsupported or limited supplier ends in an error and leaves aaid unchanged. Otherwise the
     * value is stored even when empty, and an empty value makes the next getAaid request it again.
     */
    private void handleAaidResult(Callback callback, IdSupplierWrapper idSupplier) {
        if (idSupplier.isSupported()) {
            if (idSupplier.isLimited()) {
                callback.onError(new Exception("aaid limited."));
            } else {
                aaid = idSupplier.getAaid();
                callback.onSuccess(aaid);
            }
        } else {
            callback.onError(new Exception("aaid not supported."));
        }
    }

    private void initAaid(Context context, Callback callback) {
        // Only the AAID flag is true (OAID and VAID are false); debug mode comes from
        // DeviceInfoImpl. The result arrives through the listener.
        int code = MdidSdkWrapper.getInstance().initSdkWithOptions(context, DeviceInfoImpl.isDebugMode(), false, false, true, idSupplier -> {
            handleAaidResult(callback, idSupplier);
        });
        // Only the two named codes count as a started request. Any other code, including -1 when
        // the SDK class is missing or the reflective call fails, is reported as a failure here.
        if (code != MdidSdkWrapper.ERROR_CODE_1008610 && code != MdidSdkWrapper.ERROR_CODE_1008614) {
            callback.onError(new Exception("init mdid sdk failed, code: " + code));
        }
    }

    private void handleVaidResult(Callback callback, IdSupplierWrapper idSupplier) {
        if (idSupplier.isSupported()) {
            if (idSupplier.isLimited()) {
                callback.onError(new Exception("vaid limited."));
            } else {
                vaid = idSupplier.getVaid();
                callback.onSuccess(vaid);
            }
        } else {
            callback.onError(new Exception("vaid not supported."));
        }
    }

    private void initVaid(Context context, Callback callback) {
        // Same as initAaid, but only the VAID flag is set.
        int code = MdidSdkWrapper.getInstance().initSdkWithOptions(context, DeviceInfoImpl.isDebugMode(), false, true, false, idSupplier -> {
            handleVaidResult(callback, idSupplier);
        });
        if (code != MdidSdkWrapper.ERROR_CODE_1008610 && code != MdidSdkWrapper.ERROR_CODE_1008614) {
            callback.onError(new Exception("init mdid sdk failed, code: " + code));
        }
    }

    @Override
    public void getOaid(Executor executor, Callback<String> callback) {
        // A null or empty cache starts a new request. Calls made before the first result arrives
        // each start their own request.
        if (TextUtils.isEmpty(oaid)) {
            executor.execute(() -> {
                requestOaid(context, executor, callback);
            });
        } else {
            callback.onSuccess(oaid);
        }
    }

    @Override
    public void getVaid(Executor executor, Callback<String> callback) {
        if (TextUtils.isEmpty(vaid)) {
            executor.execute(() -> {
                initVaid(context, callback);
            });
        } else {
            callback.onSuccess(vaid);
        }
    }

    @Override
    public void getAaid(Executor executor, Callback<String> callback) {
        if (TextUtils.isEmpty(aaid)) {
            executor.execute(() -> {
                initAaid(context, callback);
            });
        } else {
            callback.onSuccess(aaid);
        }
    }

    MdidOaidProvider(Context context) {
        this.context = context;
    }

    /**
     * Giving OaidCallback this provider lets a successful result update the oaid cache.
     */
    private void requestOaid(Context context, Executor executor, Callback callback) {
        OaidManager.getOaid(context, executor, new OaidCallback(this, callback));
    }
}
