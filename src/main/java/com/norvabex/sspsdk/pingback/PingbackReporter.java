/*
 * Buffers SDK reporting events and sends them as JSON bodies in POST requests to the pingback URL
 * from AdConfig. Public report and record methods copy fields from an AdItem or AdResponseInfo
 * into a CommonReportParams. Some send at once; others store it in one of three buffers keyed by
 * slot: ad events, monitor events grouped by tracking name, and statistics. Flush methods turn
 * each slot into one JSON body through JSONStringer, call fillJson with the last entry to add the
 * shared top-level fields, send it and then clear that buffer. All buffer changes and flushes lock
 * on the singleton instance.
 */
package com.norvabex.sspsdk.pingback;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdResponseInfo;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.http.AdRequestListener.AdResultCallback;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Library-internal singleton; obtain it through getInstance, since the constructor is private and
 * keeps no other state besides the buffers and counters below.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PingbackReporter {

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built object published by
     * another thread.
     */
    private static volatile PingbackReporter instance;

    /**
     * Starts at 1 and grows by one in each recordAdEvent; no method here lowers it, so once it
     * reaches 5 every later ad event and monitor add also flushes ad events.
     */
    private int adEventCount = 1;

    /**
     * With the count starting at 1, the fourth recordAdEvent call lifts the count to 5 and
     * triggers the first ad flush.
     */
    private int adEventThreshold = 5;

    /**
     * Slot (position with its low 12 bits cleared) to exact position to queued ad events; the
     * inner maps and lists are changed only while holding the lock on this.
     */
    private Map<Integer, Map<Integer, List<CommonReportParams>>> adEvents =
            new ConcurrentHashMap<>();

    /**
     * Neither this count nor its threshold changes anywhere here, so 1 >= 1 holds and every
     * flushIfNeeded call flushes monitor events.
     */
    private int monitorEventCount = 1;

    private int monitorEventThreshold = 1;

    /**
     * Slot to tracking name (such as "mixer", "rsk", "creative", "tracking") to queued monitor
     * events; each tracking name becomes a top-level JSON array key on flush.
     */
    private Map<Integer, Map<String, List<CommonReportParams>>> monitorEvents =
            new ConcurrentHashMap<>();

    /**
     * Likewise fixed at 1 against a threshold of 1, so every flushIfNeeded call also flushes
     * statistics.
     */
    private int statisticsEventCount = 1;

    private int statisticsEventThreshold = 1;

    /**
     * Slot to queued statistics events; recordStatistic flushes as soon as the map holds at least
     * one slot, so entries rarely wait.
     */
    private Map<Integer, List<CommonReportParams>> statisticsEvents = new ConcurrentHashMap<>();

    private PingbackReporter() {
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second null check inside the lock stops two racing threads from each creating one.
     */
    public static PingbackReporter getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PingbackReporter.class) {
            if (instance == null) {
                instance = new PingbackReporter();
            }
        }
        return instance;
    }

    /**
     * Called only from code already holding the lock on this; given the fixed counters above, it
     * always flushes monitor and statistics buffers and flushes ad events once adEventCount has
     * reached 5.
     */
    private void flushIfNeeded() {
        if (adEventCount >= adEventThreshold) {
            flushAdEvents();
        }

        if (monitorEventCount >= monitorEventThreshold) {
            flushMonitor();
        }

        if (statisticsEventCount >= statisticsEventThreshold) {
            flushStatistics();
        }
    }

    /**
     * 上报库存
     *
     * @param response 广告物料
     */
    public void reportInventory(AdResponseInfo response) {
        // Skips null responses, responses for which markConsumed() returns true, responses without
        // inventory params, and splash ads; nothing is sent in those cases.
        if (response == null || response.markConsumed() ||
                response.getInventoryParams().isEmpty() ||
                AdType.SPLASH.equals(response.getAdType())) {
            return;
        }
        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.slotId = ReportEvent.INVENTORY.eventKind;
        commonReportParams.requestParams = response.getInventoryParams();
        commonReportParams.adRequestId = response.getRequestId();
        // Stays empty if building fails with a JSONException, and sendPingback then drops it
        // instead of posting a partial body.
        String jsonString = "";
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer();
            stringer.object();
            commonReportParams.fillJson(stringer);

            // Builds {common fields, "inventory":[{"t":[eventKind], every non-null inventory
            // param, "rid":requestId}]}; the common fields come first because fillJson runs before
            // the array is opened.
            stringer.key("inventory").array();
            stringer.object();

            stringer.key("t").array();
            stringer.value(commonReportParams.slotId);
            stringer.endArray();

            Map<String, Object> requestParams = commonReportParams.requestParams;
            // Always true after the early return, but the closing of the object and array and the
            // toString call all sit inside it, so an empty map would leave the body unsent.
            if (requestParams != null && !requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    stringer.key(entry.getKey()).value(entry.getValue());
                }

                AdViewUtils.putOpt(stringer, "rid", commonReportParams.adRequestId);

                stringer.endObject();
                stringer.endArray();
                stringer.endObject();

                jsonString = stringer.toString();
            }

        } catch (JSONException e) {
            Logger.log("ssp_pingback", "buildInventoryEventsValue(): json error:", e);
        }

        // Inventory reports are sent immediately and never enter a buffer.
        sendPingback(jsonString);
    }

    /**
     * Mixer events reuse CommonReportParams fields under other meanings; buildMonitorValue writes
     * them out as "ec", "em", "rc", "rd", "meti", "aci" and "x" under the "mixer" key.
     */
    public void reportMixer(@NonNull ReportEvent event,
                            @NonNull EventParams eventParams,
                            @NonNull AdResultCallback adResultCallback,
                            @NonNull AdResponseInfo adResponseInfo) {
        if (adResponseInfo == null) {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(adResponseInfo);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        commonReportParams.adRequestId = adResponseInfo.getRequestId();

        // Written as "em": event name and session key joined by "||", with nulls turned into empty
        // text, e.g. "load||" when there is no session key.
        commonReportParams.osVersion =
                AdViewUtils.nullToEmpty(eventParams.eventName) + "||" +
                        AdViewUtils.nullToEmpty(adResponseInfo.getSessionKey());

        // The callback's count goes out as "rc" and its duration as "rd" in the monitor JSON.
        commonReportParams.networkType = adResultCallback.count;
        commonReportParams.orientation = adResultCallback.duration;

        // Extras joined as key:value pairs separated by ";", written as "meti".
        commonReportParams.requestId =
                AdViewUtils.joinMap(eventParams.extras, ";", ":", true);
        // Written as "aci"; "ct" is "1" only for roll ads, and the event id appears under both
        // "sspazId" and "y".
        commonReportParams.language =
                "sspazId:" + eventParams.eventId + ";" +
                        "sspadt:" + eventParams.type.getValue() + ";" +
                        "y:" + eventParams.eventId + ";" +
                        "ct:" + (AdType.ROLL.equals(eventParams.type) ? "1" : "0") + ";" +
                        "stni:" + eventParams.token;
        // Written as "x": the url, a devm flag of 1 or 0 from the simulator check, then the
        // response's merged params appended without a separator.
        commonReportParams.userAgent = "azId:" + eventParams.url + ";" + "devm:" +
                (SimulatorDetectionManager.getInstance().isSimulator() ? "1;" : "0;") +
                adResponseInfo.getMergedParams();

        // Keys the monitor buffer by the response priority rather than by an item position; adding
        // the event also runs flushIfNeeded, so it is sent at once.
        addMonitorEvent(adResponseInfo.getPriority(), "mixer", commonReportParams);
    }

    /**
     * Risk events share the mixer layout: errMsg goes out as "em", the callback count and duration
     * as "rc" and "rd", and the raw response text inside "x".
     */
    public void reportRisk(@NonNull ReportEvent event,
                           @NonNull AdResultCallback adResultCallback,
                           String response,
                           String errMsg,
                           AdResponseInfo adResponseInfo) {
        if (adResponseInfo == null) {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(adResponseInfo);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        commonReportParams.adRequestId = adResponseInfo.getRequestId();
        commonReportParams.osVersion = errMsg;

        commonReportParams.networkType = adResultCallback.count;
        commonReportParams.orientation = adResultCallback.duration;

        commonReportParams.userAgent = "rsp:" + response + ";" + "devm:" +
                (SimulatorDetectionManager.getInstance().isSimulator() ? "1;" : "0;");

        // Filed under "rsk" by response priority and, like all monitor events, flushed during the
        // same call.
        addMonitorEvent(adResponseInfo.getPriority(), "rsk", commonReportParams);
    }

    /**
     * 上报统计
     *
     * @param event  事件
     * @param adItem 广告物料
     * @param ext    扩展字段
     */
    public void recordStatistic(@NonNull ReportEvent event,
                                @NonNull AdItem adItem,
                                Map<String, String> ext) {
        // Buffered statistics path; both the item and its material must be present or the call
        // does nothing.
        if (adItem == null) {
            return;
        }

        AdResponseInfo response = adItem.getMaterial();
        if (response == null) {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        // Tracking key goes out as "ai", the event's stat value as "x" and the SSP tag as "aci" in
        // buildStatisticsValue.
        commonReportParams.carrier = adItem.getTrackingKey();
        commonReportParams.userAgent = adItem.getStatValue(event);
        commonReportParams.language = adItem.getSspTag();
        commonReportParams.adRequestId = response.getRequestId();
        if (ext != null) {
            // Only the "errMsg" and "extCustom" entries are read; other keys in ext are ignored,
            // and extCustom is appended straight onto the stat value without a separator.
            commonReportParams.osVersion = ext.get("errMsg");

            String extCustom = ext.get("extCustom");
            if (!TextUtils.isEmpty(extCustom)) {
                commonReportParams.userAgent += extCustom;
            }
        }

        // slot
        final int slot = adItem.getPosition() & ~0xfff;
        // The slot clears the low 12 bits of the position, e.g. 0x3005 becomes 0x3000, so items in
        // one slot share a statistics body; the lock guards the unsynchronized ArrayList and the
        // flush.
        synchronized (this) {
            List<CommonReportParams> reportParams = statisticsEvents.get(slot);
            if (reportParams == null) {
                reportParams = new ArrayList<>();
                statisticsEvents.put(slot, reportParams);
            }

            reportParams.add(commonReportParams);

            // Counts slots, not events; with a threshold of 1 this is true after any add, so the
            // event is sent before the method returns.
            if (statisticsEvents.size() >= statisticsEventThreshold) {
                flushStatistics();
            }
        }
    }

    /**
     * 点位上报
     *
     * @param event  事件
     * @param adItem 广告物料
     */
    public void recordAdEvent(ReportEvent event, @NonNull AdItem adItem) {
        // Unlike the other record methods, adItem is not null-checked here, so callers must pass a
        // non-null item and event.
        AdResponseInfo response = adItem.getMaterial();
        if (response == null) {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.adRequestId = response.getRequestId();
        // Order item id, creative id, DSP id, tracking ad ids and the default-zero value go out as
        // "od", "ct", "dp", "as" and "sq" in flushAdEvents.
        commonReportParams.resolution = adItem.getOrderItemId();
        commonReportParams.wifiState = adItem.getCreativeId();
        commonReportParams.timestamp = adItem.getDspId();
        commonReportParams.ipAddress = adItem.getTrackingAdIds();
        commonReportParams.screenType = adItem.getDefaultZero();
        commonReportParams.userAgent = adItem.getStatValue(event);
        commonReportParams.appName = adItem.getTemplateType();
        commonReportParams.language = adItem.getSspTag();

        final int position = adItem.getPosition();
        synchronized (this) {
            // Events are grouped first by slot (e.g. 0x3000) and then by full position (e.g.
            // 0x3005 and 0x3007 separately) inside that slot's map.
            final int slot = position & ~0xfff;
            Map<Integer, List<CommonReportParams>> reportParamsMap = adEvents.get(slot);
            if (reportParamsMap == null) {
                reportParamsMap = new HashMap<>();
                adEvents.put(slot, reportParamsMap);
            }

            List<CommonReportParams> reportParams = reportParamsMap.get(position);
            if (reportParams == null) {
                reportParams = new ArrayList<>();
                reportParamsMap.put(position, reportParams);
            }
            reportParams.add(commonReportParams);

            // The counter is raised before flushIfNeeded so this event counts toward the threshold
            // of 5.
            adEventCount++;

            flushIfNeeded();
        }
    }

    /**
     * 监播上报
     *
     * @param event  事件
     * @param adItem 广告物料
     * @param ext    扩展字段
     */
    public void recordTracking(ReportEvent event, AdItem adItem, Map<ExtraKey, Object> ext) {
        // Picks the monitor group name from the event's place in ReportEvent declaration order, so
        // the three ranges rely on each SUCCESS constant being declared before its matching
        // PARAM_ERROR constant.
        if (adItem == null) {
            return;
        }

        AdResponseInfo response = adItem.getMaterial();
        if (response == null) {
            return;
        }

        String trackingName = "";
        Map<String, Object> trackingParams = null;
        // Events outside all three ranges fall to the final else and are dropped without a report.
        if (event.compareTo(ReportEvent.TRACKING_SUCCESS) >= 0 &&
                event.compareTo(ReportEvent.TRACKING_PARAM_ERROR) <= 0) {
            // tracking监播上报
            trackingName = "tracking";
        } else if (event.compareTo(ReportEvent.ADX_TRACKING_SUCCESS) >= 0 &&
                event.compareTo(ReportEvent.ADX_TRACKING_PARAM_ERROR) <= 0) {
            // ADX tracking监播上报
            trackingName = "adxtracking";
        } else if (event.compareTo(ReportEvent.QXT_TRACKING_SUCCESS) >= 0 &&
                event.compareTo(ReportEvent.QXT_TRACKING_PARAM_ERROR) <= 0) {
            // QXT tracking监播上报
            Object trackingUrl = ext.get(ExtraKey.KEY_TRACKING_URL);
            // For QXT events the tracking URL from ext selects a param map from the response; its
            // "p" entry becomes the group name, and a map without "p" ends the call with nothing
            // reported.
            trackingParams = response.getPbpMap(String.valueOf(trackingUrl));
            if (trackingParams.isEmpty() || trackingParams.get("p") == null) {
                trackingParams.get("p");
                return;
            }
            trackingName = String.valueOf(trackingParams.get("p"));
        } else {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        // Copies the map so later changes to the response's map do not alter the queued event;
        // buildMonitorValue writes these entries except "q" as extra keys.
        if (trackingParams != null && !trackingParams.isEmpty()) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            commonReportParams.trackingParams = paramsMap;
            commonReportParams.trackingParams.putAll(trackingParams);
        }

        // Any exception in this block, including a non-String tracking URL, is logged, and the
        // event is still queued with the fields that were set before it.
        try {
            int orientation = AdViewUtils.toInt(ext.get(ExtraKey.KEY_REQUEST_DURATION), 0);
            commonReportParams.orientation = orientation;

            int requestCount = AdViewUtils.toInt(ext.get(ExtraKey.KEY_REQUEST_COUNT), 0);
            commonReportParams.networkType = requestCount;

            // Request duration and count from ext go out as "rd" and "rc"; missing values become 0
            // through toInt's default.
            String requestUrl = (String) ext.get(ExtraKey.KEY_TRACKING_URL);
            if (!WebViewUtils.isEmpty(requestUrl)) {
                // "tt" carries the URL's "a" query parameter; the full URL is added as "tu" only
                // when the event has a detail code.
                commonReportParams.userAgent = "tt:" + Uri.parse(requestUrl)
                        .getQueryParameter("a") + ";";
                if (!TextUtils.isEmpty(event.detailCode)) {
                    commonReportParams.userAgent += "tu:" + requestUrl + ";";
                }
            }
        } catch (Exception e) {
            Logger.log("ssp_sdk", "assembleTrackEvent():", e);
        }
        commonReportParams.language = adItem.getSspTag();
        commonReportParams.carrier = adItem.getTrackingKey();
        commonReportParams.adRequestId = response.getRequestId();

        // slot
        int slot = adItem.getPosition() & ~0xfff;
        // Grouped by slot and tracking name, then flushed in the same call by flushIfNeeded.
        addMonitorEvent(slot, trackingName, commonReportParams);
    }

    /**
     * 创意上报
     *
     * @param event  事件
     * @param adItem 广告内容
     * @param ext    扩展字段
     */
    public void recordStatisticCreative(@NonNull ReportEvent event,
                                        @NonNull AdItem adItem,
                                        Map<String, String> ext) {
        // Creative events go to the monitor buffer under "creative"; every ext entry is joined
        // into "em" instead of just errMsg.
        if (adItem == null) {
            return;
        }
        AdResponseInfo response = adItem.getMaterial();
        if (response == null) {
            return;
        }

        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        commonReportParams.carrier = adItem.getTrackingKey();

        commonReportParams.userAgent = adItem.getStatValue(event);
        if (ext != null) {
            commonReportParams.osVersion =
                    AdViewUtils.joinMap(ext, ";", ":", true);
        }

        commonReportParams.language = adItem.getSspTag();
        commonReportParams.adRequestId = response.getRequestId();

        // slot
        int slot = adItem.getPosition() & ~0xfff;
        // Slot is derived the same way as in recordTracking, e.g. position 0x3005 maps to 0x3000.
        addMonitorEvent(slot, "creative", commonReportParams);
    }

    /**
     * 统计上报
     *
     * @param event  事件
     * @param params 参数
     */
    public void reportLocal(@NonNull ReportEvent event, Map<String, String> params) {
        // No AdResponseInfo is involved; the event is built, wrapped in a one-item list and sent
        // immediately.
        CommonReportParams commonReportParams = new CommonReportParams(null);
        commonReportParams.slotId = event.eventKind;
        commonReportParams.model = event.detailCode;
        // Request id is generated from "st" plus the event's hash code, since there is no response
        // to take it from.
        commonReportParams.adRequestId =
                AdViewUtils.generateId("st" + event.hashCode());
        commonReportParams.userAgent = AdViewUtils.joinMap(params, ";", ":", true);

        ArrayList<CommonReportParams> list = new ArrayList<>(1);
        list.add(commonReportParams);
        sendPingback(buildStatisticsValue(list));
    }

    /**
     * 上报聚合层返回结果
     *
     * @param adItem      AdItem
     * @param timeConsume 耗时
     * @param statue      状态
     * @param errorCode   errorCode
     * @param rtbNeedAdx 是否需要adx
     */
    public void reportAdnResult(final AdItem adItem, final long timeConsume,
                                final String statue, final int errorCode, final boolean rtbNeedAdx) {
        // Builds the errMsg and extCustom entries that recordStatistic reads, then reports
        // ST_ADN_SERVER through the statistics path.
        if (adItem == null) {
            return;
        }
        final Map<String, String> stParams = new HashMap<>();
        // 上报错误信息
        if (!rtbNeedAdx) {
            // Only added when ADX is not needed, e.g. errorCode 3 with a null status gives
            // "errCode:3;errMsg:".
            stParams.put("errMsg", "errCode:" + errorCode + ";" +
                    "errMsg:" + AdViewUtils.nullToEmpty(statue));
        }
        // 上报adn类型、id、耗时
        stParams.put("extCustom",
                "adnType:" + adItem.getOrderItemType() +
                        ";" + "adnCodeId:" + adItem.getAdnCodeId() +
                        ";" + "time:" + timeConsume + (rtbNeedAdx ? ";s:1" : ";s:0"));
        // extCustom ends with ";s:1" when ADX is needed and ";s:0" otherwise, and recordStatistic
        // appends it to the stat value.
        getInstance().recordStatistic(ReportEvent.ST_ADN_SERVER, adItem, stParams);
    }

    /**
     * 立即上报打点
     */
    public void flushAll() {
        // Each flush takes the lock on this by itself, so events added between the three calls are
        // kept for a later flush or sent by the later calls.
        flushStatistics();
        flushAdEvents();
        flushMonitor();
    }

    /**
     * Sends one body per slot; the buffer is cleared even if building or sending throws, so a
     * failed slot's events are dropped instead of retried.
     */
    private synchronized void flushStatistics() {
        if (statisticsEvents.isEmpty()) {
            return;
        }

        try {
            Set<Integer> slotSet = statisticsEvents.keySet();
            // Iterating the ConcurrentHashMap key set does not throw on concurrent change, and
            // other writers are blocked by the lock anyway.
            for (int slot : slotSet) {
                List<CommonReportParams> statisticsList = statisticsEvents.get(slot);
                sendPingback(buildStatisticsValue(statisticsList));
            }
        } catch (Exception e) {
            Logger.log("ssp_pingback", "flushStatisticsPingback(): ", e);
        }

        statisticsEvents.clear();
    }

    /**
     * One POST per slot, each holding every tracking group queued under that slot; the whole
     * buffer is cleared afterwards, failures included.
     */
    private synchronized void flushMonitor() {
        if (monitorEvents.isEmpty()) {
            return;
        }

        try {
            Set<Integer> slotSet = monitorEvents.keySet();
            for (int slot : slotSet) {
                sendPingback(buildMonitorValue(slot));
            }
        } catch (Exception e) {
            Logger.log("ssp_pingback", "flushMonitorPingback(): ", e);
        }

        // Clearing happens after all slots are built, because buildMonitorValue reads the map by
        // slot.
        monitorEvents.clear();
    }

    /**
     * Two-level get-or-create under the lock, so the inner HashMap and ArrayList are never changed
     * by two threads at once.
     */
    private synchronized void addMonitorEvent(int slot, String trackingName,
                                              CommonReportParams commonReportParams) {
        Map<String, List<CommonReportParams>> monitor = monitorEvents.get(slot);
        if (monitor == null) {
            monitor = new HashMap<>();
            monitorEvents.put(slot, monitor);
        }

        List<CommonReportParams> monitorParams = monitor.get(trackingName);
        if (monitorParams == null) {
            monitorParams = new ArrayList<>();
            monitor.put(trackingName, monitorParams);
        }
        monitorParams.add(commonReportParams);

        // Triggers the monitor flush right away, since the monitor counter always meets its
        // threshold.
        flushIfNeeded();
    }

    /**
     * For each slot builds {"ad":[one object per event across all positions], common fields}; a
     * JSONException leaves that slot's body empty, so it is skipped while the other slots are
     * still sent.
     */
    private synchronized void flushAdEvents() {
        if (adEvents.isEmpty()) {
            return;
        }

        Set<Integer> slotSet = adEvents.keySet();
        for (int slot : slotSet) {
            String jsonString = "";
            CommonReportParams commonReportParams = null;
            try {
                Map<Integer, List<CommonReportParams>> commonReportParamsMap =
                        adEvents.get(slot);
                if (commonReportParamsMap != null && !commonReportParamsMap.isEmpty()) {
                    JSONStringer stringer = new JSONStringer();
                    // The "ad" array is written before the common fields so fillJson can add them
                    // to the same top-level object afterwards.
                    stringer.object().key("ad");

                    stringer.array();
                    for (int key : commonReportParamsMap.keySet()) {
                        List<CommonReportParams> commonReportParamsList =
                                commonReportParamsMap.get(key);
                        if (commonReportParamsList == null || commonReportParamsList.isEmpty()) {
                            continue;
                        }

                        for (CommonReportParams adReportParams : commonReportParamsList) {
                            // Remembers the last event written; its fillJson supplies the
                            // top-level fields for the whole slot.
                            commonReportParams = adReportParams;
                            stringer.object();

                            stringer.key("t").array();
                            stringer.value(adReportParams.slotId);
                            stringer.endArray();

                            // These four keys are always written, while the putOpt keys below are
                            // left to AdViewUtils.putOpt's own handling of empty values.
                            stringer.key("sq").value(adReportParams.screenType);
                            stringer.key("od").value(adReportParams.resolution);
                            stringer.key("ct").value(adReportParams.wifiState);
                            stringer.key("dp").value(adReportParams.timestamp);
                            AdViewUtils.putOpt(stringer, "x", adReportParams.userAgent);
                            AdViewUtils.putOpt(stringer, "as", adReportParams.ipAddress);

                            AdViewUtils.putOpt(stringer, "rid", adReportParams.adRequestId);
                            AdViewUtils.putOpt(stringer, "tt", adReportParams.appName);
                            AdViewUtils.putOpt(stringer, "aci", adReportParams.language);

                            stringer.endObject();
                        }
                    }

                    stringer.endArray();
                    // When every list was empty no event was written, the body is closed but
                    // jsonString stays empty, and nothing is sent.
                    if (commonReportParams != null) {
                        commonReportParams.fillJson(stringer);
                        stringer.endObject();
                        jsonString = stringer.toString();
                    } else {
                        stringer.endObject();
                    }
                }
            } catch (JSONException e) {
                Logger.log("ssp_pingback", "buildAdEventsValue(): json error:", e);
            }

            sendPingback(jsonString);
        }

        // Cleared after the loop, so ad events for every slot are dropped once attempted, whether
        // or not their body was built.
        adEvents.clear();
    }

    /**
     * Static, so it is reached from the static builders and sendServerPingback too; inputs that
     * WebViewUtils.isEmpty reports as empty, such as the null from buildStatisticsValue, are
     * dropped.
     */
    private static void sendPingback(@Nullable String val) {
        if (WebViewUtils.isEmpty(val)) {
            return;
        }

        try {
            // The body is POSTed as is to the URL AdConfig gives at send time, and the response is
            // not read here.
            HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder()
                    .url(AdConfig.getPingbackUrl())
                    .body(AdViewUtils.nullToEmpty(val))
                    .method("POST")
                    .build();
            HttpClient.getInstance().send(httpRequest);
        } catch (Exception e) {
            // Failures are only logged together with the payload; nothing is queued again.
            Logger.log("ssp_pingback", "Exception. data: " + val, e);
        }
    }

    /**
     * Produces {"<trackingName>":[events...], ..., common fields of the last event} for one slot,
     * or an empty string if the slot has no events or JSON building fails.
     */
    private String buildMonitorValue(int slot) {
        String jsonString = "";
        CommonReportParams commonReportParams = null;

        try {
            Map<String, List<CommonReportParams>> commonReportParamsMap =
                    monitorEvents.get(slot);
            if (commonReportParamsMap == null || commonReportParamsMap.isEmpty()) {
                return jsonString;
            }
            JSONStringer stringer = new JSONStringer();
            stringer.object();

            // Tracking names with a null or empty list are skipped, so no empty array key is
            // written.
            for (String eventKind : commonReportParamsMap.keySet()) {
                List<CommonReportParams> commonReportParamsList = commonReportParamsMap.get(eventKind);
                if (commonReportParamsList == null || commonReportParamsList.isEmpty()) {
                    continue;
                }

                stringer.key(eventKind).array();

                for (CommonReportParams monitorParams : commonReportParamsList) {
                    // The last event written across all groups supplies the common fields added
                    // after the arrays.
                    commonReportParams = monitorParams;

                    stringer.object();

                    stringer.key("t").array();
                    stringer.value(monitorParams.slotId);
                    stringer.endArray();

                    stringer.key("rd").value(monitorParams.orientation);
                    stringer.key("rc").value(monitorParams.networkType);
                    AdViewUtils.putOpt(stringer, "ec", monitorParams.model);
                    AdViewUtils.putOpt(stringer, "em", monitorParams.osVersion);
                    AdViewUtils.putOpt(stringer, "ai", monitorParams.carrier);
                    AdViewUtils.putOpt(stringer, "rid", monitorParams.adRequestId);
                    AdViewUtils.putOpt(stringer, "x", monitorParams.userAgent);
                    AdViewUtils.putOpt(stringer, "aci", monitorParams.language);
                    AdViewUtils.putOpt(stringer, "meti", monitorParams.requestId);

                    Map<String, Object> trackingParams = monitorParams.trackingParams;
                    if (trackingParams == null) {
                        stringer.endObject();
                        continue;
                    }
                    // Tracking params go directly into the event object, skipping "q" and null
                    // values; a key that is already present makes JSONStringer throw, which
                    // returns an empty result.
                    for (Map.Entry<String, Object> entry : trackingParams.entrySet()) {
                        if (!"q".equals(entry.getKey()) && entry.getValue() != null) {
                            stringer.key(entry.getKey()).value(entry.getValue());
                        }
                    }
                    stringer.endObject();
                }

                stringer.endArray();
            }

            // Same pattern as the other builders: no events written means the object is closed and
            // the empty string is returned.
            if (commonReportParams != null) {
                commonReportParams.fillJson(stringer);
                stringer.endObject();
                jsonString = stringer.toString();
            } else {
                stringer.endObject();
            }
        } catch (JSONException ignore) {
        }

        return jsonString;
    }

    /**
     * Builds a statistics-format body for one item without sending it; slotId and model are not
     * set, so "t" and "ec" keep whatever CommonReportParams starts with.
     */
    public static String buildEventValue(@NonNull AdItem adItem) {
        AdResponseInfo response = adItem.getMaterial();
        if (response == null) {
            return "";
        }
        CommonReportParams commonReportParams = new CommonReportParams(response);
        commonReportParams.adRequestId = response.getRequestId();
        commonReportParams.language = adItem.getSspTag();
        commonReportParams.carrier = adItem.getTrackingKey();

        ArrayList<CommonReportParams> list = new ArrayList<>(1);
        list.add(commonReportParams);
        return buildStatisticsValue(list);
    }

    /**
     * 解析服务端下发的pingback，补充事件信息后上报
     */
    public static void sendServerPingback(String val, ReportEvent event, Map<ExtraKey, Object> ext) {
        // Any exception, from malformed JSON or a missing "pingback" field to a non-object first
        // statistics element, ends the method silently with nothing sent.
        try {
            JSONObject param = new JSONObject(val);
            String pingback = param.optString("pingback");
            // The "pingback" field holds JSON as a string, so it is parsed a second time to get
            // the object that gets extended and sent.
            JSONObject pingbackOpt = new JSONObject(pingback);

            // 设置数据上报产生时间戳
            pingbackOpt.putOpt("s", System.currentTimeMillis());
            // 设置当前网络状态
            pingbackOpt.putOpt("rnw", DeviceInfo.getInstance().getNetworkType());

            // Only the first statistics entry gets the event kind, detail code and ext fields;
            // without a non-empty "statistics" array nothing is sent.
            JSONArray statistics = pingbackOpt.optJSONArray("statistics");
            if (statistics != null && statistics.length() > 0) {
                // 获取当前json
                JSONObject cJson = statistics.optJSONObject(0);

                // 上报事件标识
                JSONArray tJsonArray = new JSONArray();
                // "t" is an array with one event kind, matching the layout the other builders
                // write.
                tJsonArray.put(event.eventKind);
                cJson.putOpt("t", tJsonArray);
                cJson.putOpt("ec", event.detailCode);

                // 添加其他信息
                if (ext != null) {
                    // Only the download message and download custom info keys are read from ext,
                    // as "em" and "x"; other keys are ignored.
                    if (ext.containsKey(ExtraKey.KEY_DOWNLOAD_MSG)) {
                        cJson.putOpt("em", ext.get(ExtraKey.KEY_DOWNLOAD_MSG));
                    }

                    if (ext.containsKey(ExtraKey.KEY_DOWNLOAD_CUSTOM_INFO)) {
                        // 扩展下载参数
                        cJson.putOpt("x", ext.get(ExtraKey.KEY_DOWNLOAD_CUSTOM_INFO));
                    }
                }
                // The timestamp "s" and network type "rnw" are added to the top-level pingback
                // object before it is sent.
                PingbackReporter.sendPingback(pingbackOpt.toString());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Shared by the flush, local-report and event-value paths; returns null for a null or empty
     * list and null on a JSONException.
     */
    @Nullable
    private static String buildStatisticsValue(List<CommonReportParams> commonReportParamsList) {
        if (commonReportParamsList == null || commonReportParamsList.isEmpty()) {
            return null;
        }

        String jsonString = null;
        CommonReportParams commonReportParams = null;
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key("statistics").array();

            for (CommonReportParams adReportParams : commonReportParamsList) {
                // The last entry in the list supplies the top-level common fields added through
                // fillJson after the array.
                commonReportParams = adReportParams;

                stringer.object();

                stringer.key("t").array();
                stringer.value(adReportParams.slotId);
                stringer.endArray();

                // "rd" is always written, taken from orientation, while the other keys depend on
                // putOpt's handling of empty values.
                stringer.key("rd").value(adReportParams.orientation);
                AdViewUtils.putOpt(stringer, "ec", adReportParams.model);
                AdViewUtils.putOpt(stringer, "ai", adReportParams.carrier);
                AdViewUtils.putOpt(stringer, "x", adReportParams.userAgent);
                AdViewUtils.putOpt(stringer, "rid", adReportParams.adRequestId);
                AdViewUtils.putOpt(stringer, "em", adReportParams.osVersion);
                AdViewUtils.putOpt(stringer, "aci", adReportParams.language);

                stringer.endObject();
            }

            stringer.endArray();
            // Always non-null here because the list was checked as non-empty, so the else branch
            // only closes the object.
            if (commonReportParams != null) {
                commonReportParams.fillJson(stringer);
                stringer.endObject();
                jsonString = stringer.toString();
            } else {
                stringer.endObject();
            }
        } catch (JSONException e) {
            Logger.log("ssp_pingback", "buildStatisticsEventsValue(): json error:", e);
        }

        return jsonString;
    }
}
