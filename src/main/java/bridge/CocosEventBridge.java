/*
 * Handles bridge calls by method name, and only "event" is accepted. Its JSON params are parsed
 * into EventParams, and the event id and properties go to three analytics sinks in turn. Results
 * return as BridgeResult: success with no payload, -1002 for bad params, or -1001 for an unknown
 * method.
 */
package bridge;

import androidx.annotation.NonNull;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;
import com.prisavia.sdk.umeng.UmengManager;
import com.prisavia.utils.android.ContextUtils;

import java.util.Objects;

import analytics.AnalyticsHolder;
import app.cocos.bridge.JsonUtils;
import app.logging2.AppLog;
import model.EventParams;
import app.bridge2.BridgeResult;

/**
 * APP 埋点
 */
public class CocosEventBridge extends BridgeDomain {
    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.d("SampleCocosBridge", getClass().getSimpleName() + " execute(" + method + ", " + params + ")");

        if (Objects.equals(method, "event")) {
            // 埋点
            try {
                // Exceptions from parsing or from any sink call below are caught and reported as
                // the same -1002 params error.
                EventParams eventParams = JsonUtils.fromJson(params, EventParams.class);
                if (eventParams == null) {
                    AppLog.e("SampleCocosBridge", "params error, params: " + params);
                    return BridgeResult.failure(-1002, "params error, params: " + params);
                }
                AppLog.d("SampleCocosBridge", "trackEvent: " + eventParams);

                // Sinks run in this order, so if one throws, the later ones are skipped.
                AnalyticsHolder.getAnalytics().trackEventWithProperties(eventParams.getEventId(), eventParams.getProps());

                // 引力引擎
                GravityEngineManager.track(eventParams.getEventId(), eventParams.getProps());

                // 友盟
                UmengManager.onEventObject(ContextUtils.getContext(), eventParams.getEventId(), eventParams.getProps());

                return BridgeResult.success(null);
            } catch (Exception e) {
                AppLog.e("SampleCocosBridge", "params error, params: " + params);
                return BridgeResult.failure(-1002, "params error, params: " + params);
            }
        } else {
            // Objects.equals is case-sensitive, so "Event" or any other name ends here.
            AppLog.e("SampleCocosBridge", "Illegal method: " + method);
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }
}
