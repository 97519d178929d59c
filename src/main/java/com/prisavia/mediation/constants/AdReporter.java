/*
 * Builds ad event records from request parameters and optional AdData, sends them to the backend
 * through ApiClient, and posts local AdEvent objects through AdEventDispatcher. reportShow is the
 * only caller of sendLog. It turns AdData into strings, with empty strings when AdData is null,
 * fills an AdEventInfo, enqueues the request, and then logs and posts the local event without
 * waiting for the response. The sendLog callbacks only write debug or error logs, so a failed
 * request never stops the local event. reportReward and reportLoss only post local events built
 * from an AdStatus, and do nothing when it is null.
 */
package com.prisavia.mediation.constants;

import android.text.TextUtils;

import com.prisavia.mediation.net.ApiClient;
import com.prisavia.mediation.net.UrlConfig;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.data.AdData;
import com.prisavia.network.ResultCallback;
import com.prisavia.network.RequestHandle;
import com.prisavia.mediation.util.AppLog;
import mediation.app.MediationCipher;
import event.AdEvent;
import event.AdEventDispatcher;
import app.model.ad.AdEventInfo;

/**
 * 广告事件上报。向后端发送事件日志，并派发本地广告事件。
 */
public class AdReporter {
    /**
     * Tag for the debugFormat call in reportShow.
     */
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Returns the app package name when it is non-empty. Otherwise it picks one of three decrypted
     * labels by priority: an ad object is present, then a non-empty API name, then a non-empty
     * third-party name. If none applies, the original empty or null value is returned. A null
     * AdData gives "".
     */
    private static String resolveMessage(AdData data) {
        if (data == null) return "";
        String msg = data.getAppPackageName();
        if (TextUtils.isEmpty(msg)) {
            if (data.getAdObject() != null) {
                msg = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            } else if (!TextUtils.isEmpty(data.getApiName())) {
                msg = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            } else if (!TextUtils.isEmpty(data.getAdThirdName())) {
                msg = MediationCipher.decrypt(new byte[]{}, new byte[]{});
            }
        }
        return msg;
    }

    /**
     * Enqueues one request to the init URL with eventInfo as the body and returns at once. The
     * other parameters are used only to build log text in the callbacks.
     */
    private static void sendLog(final int eventId, final String ecpm, final String appName,
                                 final String packageLabel, final String appVersionCode,
                                 String developer, AdEventInfo eventInfo) {
        ApiClient.getInstance()
                .newRequest()
                .url(UrlConfig.getInitUrl())
                .body(eventInfo)
                .enqueue(new ResultCallback<Object>() {
                    // No work is needed when the request starts.
                    @Override
                    public void onStart(RequestHandle handle) {}


                    @Override
                    public void onError(Exception e) {
                        // Failures are only logged, with the event id and the exception message,
                        // and there is no retry.
                        AppLog.error(
                                MediationCipher.decrypt(new byte[]{}, new byte[]{}),
                                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + eventId + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());

                    }

                    @Override
                    public void onSuccess(Object o) {
                        String tag;
                        String msg;
                        // The event id sets how much detail is logged: 0 logs the app fields, ecpm
                        // and the whole eventInfo; 3 or 21 log the ecpm; any other id logs only
                        // the id.
                        if (eventId == 0) {
                            tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                            msg = MediationCipher.decrypt(new byte[]{}, new byte[]{}) + eventId
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + appName
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + packageLabel
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + appVersionCode
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + developer
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + ecpm
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{})
                                    + eventInfo;
                        } else if (eventId == 3 || eventId == 21) {
                            tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                            msg = MediationCipher.decrypt(new byte[]{}, new byte[]{}) + eventId
                                    + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ecpm;
                        } else {
                            tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                            msg = MediationCipher.decrypt(new byte[]{}, new byte[]{}) + eventId;
                        }
                        AppLog.debug(tag, msg);

                    }
                });
    }

    /**
     * Parameters map to payload fields as follows: enumId to ad type, surfPlatform to ad platform,
     * adLocationId to position id, and surfPlatformReal and adLocationCodeReal to the real
     * platform and real position id.
     */
    public static void reportShow(String requestId, String traceId, int enumId, int eventId,
                                  String adFuncId, int surfPlatform, String adLocationId,
                                  int surfPlatformReal, String adLocationCodeReal, String errorMessage,
                                  double ecpm, AdData adData) {

        // The backend payload gets ecpm as text from String.valueOf, so 1.5 becomes "1.5" and 2
        // becomes "2.0". The local event gets the raw double.
        String ecpmStr = String.valueOf(ecpm);
        // Each AdData field defaults to "" only when adData itself is null; a getter may still
        // return null.
        String appName = adData == null ? "" : adData.getAppName();
        String adApiName = adData == null ? "" : adData.getAdApiName();
        String adMediationName = adData == null ? "" : adData.getAdMediationName();
        String adThirdName = adData == null ? "" : adData.getAdThirdName();
        String apiName = adData == null ? "" : adData.getApiName();
        String packageName = adData == null ? "" : adData.getPackageName();
        String versionName = adData == null ? "" : adData.getVersionName();
        String versionCode = adData == null ? "" : adData.getVersionCode();
        String developerName = adData == null ? "" : adData.getDeveloperName();
        // The package label comes from resolveMessage, not getPackageName. getPackageName's value
        // goes only to the local event.
        String appPackageName = resolveMessage(adData);

        AdEventInfo eventInfo = new AdEventInfo();
        eventInfo.setRequestId(requestId);
        eventInfo.setTraceId(traceId);
        eventInfo.setAdType(enumId);
        eventInfo.setEventId(eventId);
        eventInfo.setAdFuncId(adFuncId);
        eventInfo.setAdPlatform(surfPlatform);
        eventInfo.setPositionId(adLocationId);
        eventInfo.setRealPlatform(surfPlatformReal);
        eventInfo.setRealPositionId(adLocationCodeReal);
        eventInfo.setAdError(errorMessage);
        eventInfo.setEcpm(ecpmStr);
        // Only these four AdData-derived values reach the backend payload; the rest go only into
        // the local AdEvent.
        eventInfo.setExtraAppName(appName);
        eventInfo.setExtraPackageName(appPackageName);
        eventInfo.setExtraAppVersionCode(versionCode);
        eventInfo.setExtraDeveloper(developerName);

        // Asynchronous, so the code below runs before any response arrives.
        sendLog(eventId, ecpmStr, appName, appPackageName, versionCode, developerName, eventInfo);

        // The log uses lookupMessageWithCode, while the event name below uses lookupMessage for
        // the same event id.
        AppLog.debugFormat(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), requestId, ErrorMessages.lookupMessageWithCode(eventId), adFuncId, enumId);
        // The event is posted whatever the outcome of the backend request.
        AdEventDispatcher.getInstance().post(new AdEvent.Builder(ErrorMessages.lookupMessage(eventId)).requestId(requestId).traceId(traceId).adType(enumId).adError(errorMessage).adPlatform(surfPlatform).positionId(adLocationId).adFuncId(adFuncId).realPlatform(surfPlatformReal).realPositionId(adLocationCodeReal).ecpm(ecpm).appName(appName).adApiName(adApiName).adMediationName(adMediationName).adThirdName(adThirdName).apiName(apiName).packageName(packageName).versionName(versionName).versionCode(versionCode).developerName(developerName).appPackageName(appPackageName).build());
    }


    /**
     * Posts a local event only, with no backend call. The AdStatus id, name, code and message fill
     * the real platform, real position id, code and ad error.
     */
    public static void reportReward(String requestId, String traceId, int enumId, String adFuncId,
                                    int surfPlatform, String adLocationId, AdStatus adInfo) {
        if (adInfo == null) return;
        AdEventDispatcher.getInstance().post(new AdEvent.Builder(MediationCipher.decrypt(new byte[]{}, new byte[]{})).requestId(requestId).traceId(traceId).adType(enumId).adPlatform(surfPlatform).positionId(adLocationId).adFuncId(adFuncId).realPlatform(adInfo.getId()).realPositionId(adInfo.getName()).code(adInfo.getCode()).adError(adInfo.getMessage()).build());
    }

    /**
     * Same field mapping as reportReward; only the decrypted name given to the builder differs.
     */
    public static void reportLoss(String requestId, String traceId, int enumId, String adFuncId,
                                  int surfPlatform, String adLocationId, AdStatus adInfo) {
        if (adInfo == null) return;
        AdEventDispatcher.getInstance().post(new AdEvent.Builder(MediationCipher.decrypt(new byte[]{}, new byte[]{})).requestId(requestId).traceId(traceId).adType(enumId).adPlatform(surfPlatform).positionId(adLocationId).adFuncId(adFuncId).realPlatform(adInfo.getId()).realPositionId(adInfo.getName()).code(adInfo.getCode()).adError(adInfo.getMessage()).build());
    }
}
