/*
 * Starts an asynchronous ad load for one ad type after checking that a context was given and that
 * the SDK reports itself initialized. Optional extras are unwrapped to their map form, and
 * AdLoader's fallback loader does the work. Its callback is adapted to the public listener, which
 * may be null.
 */
package com.prisavia.mediation.init2;

import android.content.Context;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.MediationApi;
import com.prisavia.mediation.api.MediationSdk;
import com.prisavia.mediation.banner.AdExtras;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.load.AdLoader;
import mediation.app.MediationCipher;

/**
 * 广告请求工具类
 * <p>
 * 提供广告加载功能
 */
public final class AdRequester {

    /**
     * 请求加载广告（异步）
     *
     * @param context  context
     * @param adType   广告类型
     * @param extras   扩展配置（可为空）
     * @param listener 加载回调（可为 null）
     * @throws IllegalArgumentException 如果 context 为 null
     * @throws IllegalStateException    如果 SDK 未初始化
     */
    public static <T extends AdExtras> void request(Context context, int adType, T extras, MediationApi.LoadListener listener) {
        // Both checks throw synchronously on the caller's thread before any load starts, so a
        // failed precondition never reaches the listener.
        if (context == null) {
            throw new IllegalArgumentException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }

        if (!MediationSdk.isInitialized()) {
            throw new IllegalStateException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }

        // A null extras object is passed on as a null map rather than an empty one.
        AdLoader
                .getInstance()
                .loadWithFallback(context, adType, extras == null ? null : extras.getExtras(),
                        new AdLoader.LoadCallback() {
                            @Override
                            public void onFailure(AdError error) {
                                if (listener != null) {
                                    listener.onFailure(error);
                                }
                            }

                            @Override
                            public void onSuccess(AdProvider ad) {
                                // The loaded AdProvider is not handed out; the listener only
                                // learns that loading succeeded.
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }

                        });
    }


}
