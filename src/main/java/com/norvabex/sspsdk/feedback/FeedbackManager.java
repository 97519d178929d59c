package com.norvabex.sspsdk.feedback;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.util.Logger;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调试反馈: debug 模式下记下每个广告的事件与最近的响应, 写入日志.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class FeedbackManager {
    private static final int MAX_RESPONSES = 5;
    private static volatile FeedbackManager instance;
    private final Map<String, String> responses = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_RESPONSES;
        }
    };

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    public void record(int adId, Object... msgs) {
        if (AdSdkInfo.debug) {
            Logger.log("ssp_feedback", adId, ": ", Arrays.toString(msgs));
        }
    }

    public void reportEvent(Object ad, AdEvent event, Object extra) {
        if (AdSdkInfo.debug) {
            Logger.log("ssp_feedback", event, " ", extra);
        }
    }

    public synchronized void saveResponse(String requestId, String response) {
        if (AdSdkInfo.debug) {
            responses.put(requestId, response);
        }
    }

    public synchronized String getResponse(String requestId) {
        return responses.get(requestId);
    }
}
