package com.norvabex.sspsdk.pingback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.util.Logger;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送监播请求 (GET): 广告自带的三方监播及 cupid/adx/qilin 监播, 结果记入 pingback.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TrackingSender {
    private static final String[] SOURCES = {"thirdParty", "cupidTracking", "adxTracking", "qilinTracking"};
    private static final int DEFAULT_TIMEOUT = 5000;
    private static volatile TrackingSender instance;

    private TrackingSender() {
    }

    public static TrackingSender getInstance() {
        if (instance == null) {
            synchronized (TrackingSender.class) {
                if (instance == null) {
                    instance = new TrackingSender();
                }
            }
        }
        return instance;
    }

    public void sendTrackings(TrackingEvent event, @NonNull AdItem adItem) {
        for (String source : SOURCES) {
            List<String> urls = adItem.getTrackingUrls(source, event);
            if (urls == null) {
                continue;
            }
            for (String url : urls) {
                send(url, adItem, source);
            }
        }
    }

    /**
     * 由透传数据 (AdItem.getAdTunnelData) 中该事件下各来源的地址发送监播.
     */
    public void sendJsonTrackings(TrackingEvent event, String adTunnelJson, Map<ExtraKey, Object> extraData) {
        try {
            JSONObject json = new JSONObject(adTunnelJson).optJSONObject(event.getName());
            if (json == null) {
                return;
            }
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                JSONArray urls = json.optJSONArray(keys.next());
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    send(urls.optString(i), null, null);
                }
            }
        } catch (Exception e) {
            Logger.log("ssp_tracking", "sendJsonTrackings(): ", e);
        }
    }

    /**
     * 无广告时发送空广告的曝光监播.
     */
    public void sendImpression(@NonNull AdSlot2 adSlot) {
        List<AdItem> ads = adSlot.getEmptyTrackingAds();
        if (ads == null) {
            return;
        }
        for (AdItem ad : ads) {
            if (ad.markTrackedEvent(TrackingEvent.TRACKING_IMPRESSION)) {
                sendTrackings(TrackingEvent.TRACKING_IMPRESSION, ad);
            }
        }
    }

    private void send(final String url, final AdItem adItem, final String source) {
        TaskExecutor.getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int[] timeouts = adItem != null ? adItem.getTrackingTimeouts() : null;
                int timeout = timeouts != null && timeouts.length > 0 ? timeouts[0] : DEFAULT_TIMEOUT;
                long start = System.currentTimeMillis();
                ReportEvent result;
                HttpURLConnection connection = null;
                try {
                    connection = HttpClient2.openConnection(url, "GET", timeout, null);
                    if (connection == null) {
                        result = ReportEvent.TRACKING_PARAM_ERROR;
                    } else {
                        int code = connection.getResponseCode();
                        result = code >= 200 && code < 400 ? ReportEvent.TRACKING_SUCCESS : ReportEvent.TRACKING_HTTP_ERROR;
                    }
                } catch (SocketTimeoutException e) {
                    result = ReportEvent.TRACKING_TIMEOUT;
                } catch (Exception e) {
                    result = ReportEvent.TRACKING_HTTP_ERROR;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (adItem == null || source == null || "thirdParty".equals(source)) {
                    return;
                }
                ReportEvent event = result;
                if ("adxTracking".equals(source)) {
                    event = ReportEvent.values()[result.ordinal() + 4];
                } else if ("qilinTracking".equals(source)) {
                    event = ReportEvent.values()[result.ordinal() + 8];
                }
                Map<ExtraKey, Object> ext = new HashMap<>(3);
                ext.put(ExtraKey.KEY_TRACKING_URL, url);
                ext.put(ExtraKey.KEY_REQUEST_COUNT, 1);
                ext.put(ExtraKey.KEY_REQUEST_DURATION, (int) (System.currentTimeMillis() - start));
                PingbackReporter.getInstance().recordTracking(event, adItem, ext);
            }
        });
    }
}
