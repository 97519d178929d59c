/*
 * Holds one ad creative of an AdSlot2 group, parsed from one server JSON object, and serves the
 * values later needed for display, reward timing, download handling and reporting. The constructor
 * binds the item to its group and copies the group's ad type, and parseFromJson must run
 * afterwards because its material-URL and render-style choices branch on that type. Parsing also
 * registers named TrackingUrlProvider sources. getTrackingUrls, buildTrackingJson and the cached
 * getAdTunnelData string read those sources. Report de-duplication uses two bit masks that are
 * changed only inside synchronized methods. Loosely typed extras live in a concurrent map that
 * never stores nulls.
 */
package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.pingback.PingbackReporter;
import com.norvabex.sspsdk.pingback.ReportEvent;
import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdItem {
    /**
     * Owning slot, set by the constructor and never reassigned in this class; getTrackingKey,
     * getSspTag, getTrackingAdIds and getEmptyTrackingAds dereference it without a null check.
     */
    private AdSlot2                         group              = null;
    private int                             order              = 0;
    private int                             deliverType        = 0;
    private ClickType                       clickType          = ClickType.UNKNOWN;
    private AdType                          slotType           = AdType.UNKNOW;
    private String                          timePosition;
    /**
     * updatePriceRecursive spreads a price to the group's emptyTrackingAds only when this flag is
     * false.
     */
    private boolean                         isRoot             = true;      // 是否为当前广告组的根广告素材
    private boolean                         isVideo            = false;     // 是否为视频素材
    /**
     * Read once per item at construction, so a later change in AdSdkInfo reaches only items built
     * after it, unless setAutoPlay overrides it.
     */
    private boolean                         autoPlay           = !AdSdkInfo.isAutoPlayDisabled();
    private JSONObject                      rsc;
    private String                          materialUrl        = "";        // 素材链接
    private String                          gH265Url;
    private JSONObject                      appInfo;

    private int                             creativeOrientation; // 创意方向，1-竖，2-横
    private JSONObject                      creativeObject     = null;
    private int                             duration           = 0; // json返回的视频时长*1000
    private int                             skipTime           = 0; // 跳过时间(毫秒)
    private int                             position           = 0;
    private String                          appName            = "";    // app名称
    private String                          appIcon            = "";    // app图标
    /**
     * Stays 5000 unless parseFromJson finds no impressionTime but does find a billingPoint object,
     * whose "ap" seconds are then multiplied by 1000.
     */
    private int                             billingAp          = 5000; // 视频播放多少毫秒后发送展示监播
    /**
     * getImpressionDelay returns this instead of billingAp once incrementShowCount has run at
     * least once.
     */
    private int                             billingCp          = 0;
    private long                            dspId              = 0;    // 供应商ID
    /**
     * -1 means no explicit threshold, which makes getImpressionDelay fall back to the billing
     * points except for roll slots.
     */
    private int                             impressionDelay    = -1;   // 展示监播阈值(毫秒)
    private int                             billingClickTimes  = 0;
    private String                          clickThroughUrl;            // 点击跳转链接
    private JSONObject                      uiConfig;
    /**
     * Atomic so the player side can update it without locking; getStatValue appends its current
     * value.
     */
    private AtomicInteger                   playedCount        = new AtomicInteger(0);
    private int                             showCount          = 0;
    private int                             needShowAppInfo    = 0;     // 是否展示app信息(app名称、icon等)
    private int                             downloadShowDialog = 0;

    /**
     * Bit mask of report events already sent, one bit per ReportEvent.stage (bit = 1L << stage),
     * read and written only in synchronized methods.
     */
    private long                            trackedStats       = 0;
    /**
     * Bit mask of TrackingEvent flags already recorded; markTrackedEvent sets bits and
     * hasTrackedImpression tests one, both synchronized on this item.
     */
    private long                            trackedEvents      = 0;
    private int                             rewardAmount       = 0;
    private int                             rewardTiming;
    private int                             clickRewardTiming;
    private long                            lastTime           = 0;

    private String                          adnCodeId;                // 三方广告平台id
    private String                          adm;
    private String                          adnTokenKey;
    private String                          orderItemId;
    private String                          templateType       = "";
    private String                          creativeType;
    private String                          lpSdkUrl           = "";
    private String                          rewardMsg;
    private String                          adPbCustomInfo     = "";
    private String                          adExtras           = "";
    /**
     * These three reward values keep their defaults (0, 0, 1) unless the adConfigInfo JSON string
     * parses.
     */
    int                                     rewardPopStyle     = 0;
    int                                     rewardLoadTimes    = 0;
    int                                     rewardTimes        = 1;

    /**
     * Tracking sources by name: "thirdParty" is always added by a parse that gets past the
     * material check, while "cupidTracking", "adxTracking" and "qilinTracking" are added only when
     * the iqiyiTracking object yields them.
     */
    private final Map<String, TrackingUrlProvider>  trackingSources = new HashMap<>(); // 监播上报
    private Map<String, Object>             transparentEventUrls;
    String                                  playerLink;

    private String                          creativeId;

    /**
     * Values assigned in parseFromJson: 0 or 2 for image layouts, 1 or 3 for video (the larger
     * number for creativeOrientation 2), 2 or 3 for splash image or video, and 5 for banner.
     */
    int                                     renderStyle        = 0; // 创意样式

    /**
     * The constructor's array is replaced by the "trackingTimeouts" array once parsing reaches
     * that step.
     */
    private int               trackingTimeouts[];
    private int               videoTimeoutConfig[];
    int                       extraFlag          = 0;

    private String            adTunnelData;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why setExtraData and putExtraData
     * turn a null value into a removal.
     */
    private final Map<ExtraKey, Object> extraData = new ConcurrentHashMap<ExtraKey, Object>();

    private int               lastClickPoint;

    String                    albumId;
    String                    tvId;
    private int               miniDrama          = 0;
    int                       priIndustryId;

    private int               downloadToolType   = 0;
    private int               firstDownloadType  = 0;
    private String            downloadPackageName;
    int                       verifyByServer;
    int                       verifyAdvanceTime;
    int                       webViewInterceptor = 0;
    private String            dspName;
    private String            autoOpenUrl;

    private String exitDialogTitle = "";
    private String clickCountDownTitle = "";
    private String rewardedCountDownTitle = "";
    private Map<String, String> thirdHeader;
    /**
     * Null until updatePriceRecursive or setPriceFromServer runs; both store 0 when the "price"
     * entry cannot be read as a float.
     */
    private Float priceValue = null;
    private String price = "";// 原始价格
    /**
     * True at start and after setPriceFromServer; updatePriceRecursive sets it to false.
     */
    private boolean priceFg = true;
    /**
     * Set to "no_url" when parsing stops because a non-download creative has no material URL.
     */
    private String urlError = "";
    private int actionType = 0;
    private String trackingExtInfo = "";

    /**
     * Filled at the end of parseFromJson, so it stays empty if parsing returns early.
     */
    private final Map<String, String> extraParams = new HashMap<>();
    String impressionId;
    /**
     * Long.MAX_VALUE keeps isValid true until parseFromJson sets a real expiry time.
     */
    private long validUntil = Long.MAX_VALUE;

    private int fling = 0;

    private int feInrc;

    private String downloadDeepLink;
    private int guideShowDuration = 0;

    /**
     * Only slotType is taken from the group here; every other field waits for parseFromJson or
     * addCupidTracking.
     */
    AdItem(int position, @NonNull AdSlot2 group, boolean isRoot,
                   int[] trackingTimeouts) {
        this.position = position;
        this.group = group;
        this.isRoot = isRoot;
        this.trackingTimeouts = trackingTimeouts;
        AdResponseInfo material = group.getResponse();
        if (material != null) {
            this.slotType = material.getAdType();
        }
    }

    /**
     * Used as the seed source for the pseudo-random getters, so it falls back to creativeId when
     * appName is empty.
     */
    private String getDisplayName() {
        return !TextUtils.isEmpty(appName) ? appName : creativeId;
    }

    /**
     * Title is picked in priority order: the creative's buttonTitle. For a deeplink whose package
     * is installed, dlButtonTitle comes next, else the prefix 去 plus appName, else the buttonTitle
     * again. Last comes a fixed text chosen by click type. Example: DEEPLINK, apkName installed,
     * empty dlButtonTitle, appName "Foo" gives "去Foo".
     */
    @NonNull
    public String getButtonTitle() {
        JSONObject obj = creativeObject;
        String fallback = null;
        if (obj != null) {
            fallback = obj.optString("buttonTitle");
            if (ClickType.DEEPLINK.equals(clickType) && WebViewUtils.isAppInstalled(obj.optString("apkName"))) {
                String dlTitle = obj.optString("dlButtonTitle");
                fallback = TextUtils.isEmpty(dlTitle)
                        ? (TextUtils.isEmpty(appName) ? fallback : "去" + appName)
                        : dlTitle;
            }
        }
        // Covers a missing creativeObject and empty JSON values alike; only DIRECT_DOWNLOAD gets
        // the download wording.
        if (WebViewUtils.isEmpty(fallback)) {
            fallback = ClickType.DIRECT_DOWNLOAD.equals(clickType) ? "立即下载" : "了解详情";
        }
        return fallback;
    }

    /**
     * Returns null both when no area was stored and when the stored value is not a ClickArea.
     */
    @Nullable
    public ClickArea getClickArea() {
        Object value = extraData.get(ExtraKey.KEY_CLICK_AREA);
        if (value == null) {
            return null;
        }
        if (value instanceof ClickArea) {
            return (ClickArea) value;
        }
        return null;
    }

    /**
     * Works in seconds: duration is in milliseconds and is divided by 1000. Example: rewardTiming
     * 30, duration 15000, clickRewardTiming 10 gives min(30, 15, 10) = 10. With clickRewardTiming
     * left at its parsed default of -1 the result is -1.
     */
    public int getMinRewardTiming() {
        return Math.min(Math.min(rewardTiming, duration / 1000), clickRewardTiming);
    }

    public synchronized boolean hasTrackedImpression() {
        return (trackedEvents & TrackingEvent.TRACKING_IMPRESSION.getFlag()) != 0;
    }

    /**
     * For video creatives materialUrl holds the video, so the cover comes from the creative's
     * "background" field; creativeObject is non-null there because isVideo is only set while it
     * exists.
     */
    @NonNull
    public String getBackgroundUrl() {
        return isVideo ? creativeObject.optString("background") : materialUrl;
    }

    public boolean hasBackgroundCover() {
        return isVideo && !TextUtils.isEmpty(materialUrl);
    }

    /**
     * Replaces any existing "cupidTracking" source with one that enables only the impression
     * event. Its common parameters come from the JSON, and the extraParams entries are copied over
     * them, so on equal keys the extraParams values win. Also overwrites timePosition with the "w"
     * value.
     */
    void addCupidTracking(@NonNull JSONObject obj, Map<String, Object> extraParams) {
        timePosition = obj.optString("w");
        TrackingUrlBuilder cupidTracking = new TrackingUrlBuilder();
        cupidTracking.enabledEvents.add(TrackingEvent.TRACKING_IMPRESSION.getCode());
        ((HashMap) (cupidTracking.commonParams = AdViewUtils.jsonToMap(obj))).putAll(extraParams);
        trackingSources.put("cupidTracking", cupidTracking);
    }

    public synchronized long getLastTime() {
        return lastTime;
    }

    /**
     * Never returns null: a missing key gives "", a ClickArea gives its value string, and anything
     * else goes through String.valueOf.
     */
    @NonNull
    public String getExtraString(ExtraKey key) {
        Object value = extraData.get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof ClickArea) {
            return ((ClickArea) value).getValue();
        }
        return String.valueOf(value);
    }

    /**
     * Returns true only on the first call for a given event, so callers can send each tracking
     * event once. Example: an impression flag unset gives true and sets it, and the next call
     * gives false.
     */
    public synchronized boolean markTrackedEvent(TrackingEvent event) {
        boolean tracked = (trackedEvents & event.getFlag()) == 0;
        trackedEvents |= event.getFlag();
        return tracked;
    }

    public void setPlayedCount(int count) {
        playedCount.set(count);
    }

    /**
     * Example: dspId 12, orderItemId "o1", creativeId "c1", templateType "roll" gives "<slot
     * type>||12||o1||c1||roll"; when templateType is empty per WebViewUtils, creativeType is used
     * instead.
     */
    @NonNull
    public String getTrackingKey() {
        String key = group.getSlotType() + "||" + dspId + "||" + orderItemId + "||" + creativeId + "||";
        return key + (!WebViewUtils.isEmpty(templateType) ? templateType : creativeType);
    }

    /**
     * adPbCustomInfo is appended as received, so whatever separators it holds end up in the tag.
     */
    public String getSspTag() {
        return "sspazId:" + group.getAdZoneId() + ";"
                + "sspadt:" + slotType.getCode() + ";"
                + adPbCustomInfo;
    }

    @Nullable
    public AdResponseInfo getMaterial() {
        return group != null ? group.response : null;
    }

    /**
     * Builds "<slot type>:<own position>:" followed by every group ad's timePosition joined by
     * "|", with commas stripped from each. Example: own "1,2" and ads "1,2" and "3" give "<slot
     * type>:12:12|3". Each of these ads must have a non-null timePosition, which parseFromJson or
     * addCupidTracking provides.
     */
    @NonNull
    public String getTrackingAdIds() {
        String adSetPart = group.getSlotType() + ":" + timePosition.replaceAll(",", "") + ":";
        List<String> positions = new ArrayList<>();
        List<AdItem> ads = group.ads;
        if (ads != null && !ads.isEmpty()) {
            for (AdItem item : ads) {
                positions.add(item.timePosition.replaceAll(",", ""));
            }
        }
        adSetPart += AdViewUtils.join(positions, "|");
        return adSetPart;
    }

    /**
     * Type 6 is returned only when its package is already installed. Otherwise tool types 0 and 1
     * map to steps 1 and 2, and larger values pass through. Example: firstDownloadType 6 with the
     * app absent and downloadToolType 0 gives 1.
     */
    public int getDownloadStep() {
        if (firstDownloadType == 6 && WebViewUtils.isAppInstalled(downloadPackageName)) {
            return firstDownloadType;
        }
        if (downloadToolType <= 1) {
            return downloadToolType + 1;
        }
        return downloadToolType;
    }

    /**
     * Built once and cached in adTunnelData. A failure returns "" without caching, so the next
     * call tries again. Mini-drama items carry impression and album ids plus conversion URLs; all
     * other items carry the download fields and the download, downloaded and installed tracking
     * URLs.
     */
    @NonNull
    public String getAdTunnelData() {
        if (!WebViewUtils.isEmpty(adTunnelData)) {
            return adTunnelData;
        }
        JSONStringer json = new JSONStringer();
        try {
            json.object();
            if (!TextUtils.isEmpty(trackingExtInfo)) {
                json.key("trackingExtInfo").value(trackingExtInfo);
            }
            if (!isMiniDrama()) {
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("fe_inrc", String.valueOf(feInrc));
                } catch (JSONException e) {
                    Logger.error("iad_ad", "constructExtraJson(): ", e);
                }
                // Each tracking key maps to a JSON object from buildTrackingJson, and "pingback"
                // holds PingbackReporter's value for this item.
                json.key("downloadToolType").value(downloadToolType)
                        .key("firstDownloadType").value(firstDownloadType)
                        .key("downloadPackageName").value(downloadPackageName)
                        .key("downloadDeepLink").value(downloadDeepLink)
                        .key("extraJson").value(extraJson)
                        .key(TrackingEvent.TRACKING_DOWNLOAD.getName())
                        .value(buildTrackingJson(TrackingEvent.TRACKING_DOWNLOAD))
                        .key(TrackingEvent.TRACKING_DOWNLOADED.getName())
                        .value(buildTrackingJson(TrackingEvent.TRACKING_DOWNLOADED))
                        .key(TrackingEvent.TRACKING_INSTALLED.getName())
                        .value(buildTrackingJson(TrackingEvent.TRACKING_INSTALLED))
                        .key("pingback")
                        .value(PingbackReporter.buildEventValue(this));
            } else {
                // miniDrama 1 reports albumId under "album_id", and the other mini-drama value, 2,
                // reports tvId.
                json.key("impression_id").value(impressionId).key("album_id").value(miniDrama == 1 ? albumId : tvId);
                json.key(TrackingEvent.TRACKING_CONVERSION.getName())
                        .value(buildTrackingJson(TrackingEvent.TRACKING_CONVERSION));
            }
            json.endObject();
            adTunnelData = json.toString();
        } catch (Exception exception) {
            Logger.error("iad_ad", "getAdTunnelData(): ", exception);
            return "";
        }
        return adTunnelData;
    }

    /**
     * For orderItemType 7 the value is looked up in the group's response by adnTokenKey, giving ""
     * when the group has no response; every other type returns the parsed "adm" string.
     */
    public String getAdm() {
        if (orderItemType == 7) {
            AdResponseInfo material = getMaterial();
            if (material != null) {
                return material.getAdNetworkUrl(adnTokenKey);
            }
            return "";
        } else {
            return adm;
        }
    }

    /**
     * Deliver type 6 adds the guide time. Example: duration 15000 and guideShowDuration 3000 give
     * 18000 ms.
     */
    public int getRealDuration() {
        return deliverType == 6 ? duration + guideShowDuration : duration;
    }

    @NonNull
    public String getPlayUrl() {
        return !TextUtils.isEmpty(gH265Url) ? gH265Url : materialUrl;
    }

    /**
     * Roll slots and explicit thresholds win, even when a roll slot's value is still -1. Otherwise
     * the billing points apply. Example: impressionDelay -1, showCount 0 gives billingAp 5000;
     * after one incrementShowCount it gives billingCp 0.
     */
    public int getImpressionDelay() {
        if (AdType.ROLL.equals(slotType) || (impressionDelay >= 0)) {
            return impressionDelay;
        }
        return (showCount > 0) ? billingCp : billingAp;
    }

    public void setDurationIfUnset(int durationWhenUnset) {
        if (duration <= 0) {
            duration = durationWhenUnset;
        }
    }

    /**
     * The incremented count also switches getImpressionDelay from billingAp to billingCp.
     */
    public int incrementShowCount() {
        return ++showCount;
    }

    /**
     * Produces "key:value;" pairs. Clicks add the click area, the play-duration event adds the
     * played count, and extra impression or close events add KEY_EXTRA_AREA. Every event gets
     * "devm:1;" on a detected simulator. Example: a click on area A on a simulator gives
     * "cla:A;devm:1;".
     */
    @NonNull
    public String getStatValue(ReportEvent reportEvent) {
        StringBuilder statValue = new StringBuilder();
        // 点击区域
        if (ReportEvent.ST_CLICK.equals(reportEvent)) {
            ClickArea clickArea = getClickArea();
            if (clickArea != null) {
                statValue.append("cla:").append(clickArea.getValue()).append(";");
            }
        } else if (ReportEvent.ST_VIDEO_PLAY_DURATION.equals(reportEvent)) {
            // 播放时长
            statValue.append("pg:").append(playedCount).append(";");
        } else if (ReportEvent.ST_EXT_IMPRESSION.equals(reportEvent)
                || ReportEvent.ST_EXT_CLOSE.equals(reportEvent)) {
            // 贴片层关闭、打开的区域
            statValue.append("cla:").append(getExtraString(ExtraKey.KEY_EXTRA_AREA)).append(";");
        }
        // 是否为模拟器
        if (SimulatorDetectionManager.getInstance().isSimulator()) {
            statValue.append("devm:1;");
        }
        return statValue.toString();
    }

    @Nullable
    public Object getExtraData(ExtraKey key) {
        return extraData.get(key);
    }

    /**
     * A null value removes the key, because the concurrent map cannot store nulls.
     */
    public void setExtraData(ExtraKey key, Object value) {
        if (value == null) {
            extraData.remove(key);
        } else {
            extraData.put(key, value);
        }
    }

    public synchronized void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * One entry per source name, holding that source's URLs for the event as a JSON array. Sources
     * that are null or have no URLs are left out, so the result can be an empty object. The URLs
     * come from getUrlsWithEti, while getTrackingUrls uses getUrls.
     */
    @NonNull
    private JSONObject buildTrackingJson(TrackingEvent event) throws Exception {
        JSONObject resultJson = new JSONObject();
        for (Map.Entry<String, TrackingUrlProvider> entry : trackingSources.entrySet()) {
            TrackingUrlProvider source = entry.getValue();
            if (source != null) {
                List<String> urls = source.getUrlsWithEti(event, this);
                if (urls != null && !urls.isEmpty()) {
                    resultJson.putOpt(entry.getKey(), AdViewUtils.toJsonArray(urls));
                }
            }
        }
        return resultJson;
    }

    /**
     * Returns null both for an unknown source name and when the source itself returns null.
     */
    public List<String> getTrackingUrls(String name, TrackingEvent event) {
        TrackingUrlProvider builder = trackingSources.get(name);
        return builder != null ? builder.getUrls(event, this) : null;
    }

    public void setAutoPlay(boolean autoplay) {
        autoPlay = autoplay;
    }

    /**
     * Marks the price as not fetched and stores the given value. A non-root item then repeats this
     * for every ad in the group's emptyTrackingAds list, and a list entry that is also non-root
     * repeats it again.
     */
    public void updatePriceRecursive(Map<String, Object> json) {
        priceFg = false;
        priceValue = AdViewUtils.toFloat(json.get("price"), 0.0f);

        if (!isRoot) {
            if (group.emptyTrackingAds != null) {
                for (AdItem other: group.emptyTrackingAds) {
                    other.updatePriceRecursive(json);
                }
            }
        }
    }

    public String getTvId() {
        return tvId;
    }

    @Nullable
    public JSONObject getUiConfig() {
        return uiConfig;
    }

    public int[] getVideoTimeoutConfig() {
        return videoTimeoutConfig;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @NonNull
    public String getClickCountDownTitle() {
        return clickCountDownTitle;
    }

    public int getVerifyAdvanceTime() {
        return verifyAdvanceTime;
    }

    public int getWebViewInterceptor() {
        return webViewInterceptor;
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Order item types 4, 5, 7 and 8 count as download creatives; parseFromJson lets these
     * continue without a material URL.
     */
    public boolean isDownloadCreative() {
        int type = orderItemType;
        return type == 4 || type == 8 || type == 7 || type == 5;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Never null: an absent creative yields a fresh empty object, so changes to that object are
     * not kept.
     */
    @NonNull
    public JSONObject getCreativeObject() {
        JSONObject obj = creativeObject;
        return obj == null ? new JSONObject() : obj;
    }

    public boolean isPriceFetched() {
        return priceFg;
    }

    public int getCreativeOrientation() {
        return creativeOrientation;
    }

    public boolean isRootAd() {
        return isRoot;
    }

    @NonNull
    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * Both mini-drama values, 1 and 2, switch getAdTunnelData to its mini-drama branch.
     */
    public boolean isMiniDrama() {
        return miniDrama == 1 || miniDrama == 2;
    }

    /**
     * Either the template name or deliver type 6 qualifies; deliver type 6 is also the case in
     * which getRealDuration adds guide time.
     */
    public boolean isRollType() {
        return "roll".equals(templateType) || 6 == deliverType;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public boolean isSpecialOrder() {
        return ClickType.DEFAULT.equals(clickType) && priIndustryId == 3014;
    }

    public int getDownloadToolType() {
        return downloadToolType;
    }

    public Long getDspId() {
        return dspId;
    }

    public String getDspName() {
        return dspName;
    }

    /**
     * Before parsing, validUntil is Long.MAX_VALUE, so this holds; afterwards it turns false once
     * the parsed validTime has passed.
     */
    public boolean isValid() {
        return validUntil >= System.currentTimeMillis();
    }

    public ClickType getClickType() {
        return clickType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Requires both the flag value 1 and a non-empty appInfo, because parsing turns an empty
     * appInfo object into null.
     */
    public boolean hasAppInfo() {
        return needShowAppInfo == 1 && appInfo != null;
    }

    public List<AdItem> getEmptyTrackingAds() {
        return group.emptyTrackingAds;
    }

    public boolean isDownloadDialog() {
        return downloadShowDialog == 1;
    }

    @NonNull
    public String getExitDialogTitle() {
        return exitDialogTitle;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public boolean isFling() {
        return fling == 1;
    }

    public int getGuideDuration() {
        return guideShowDuration;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getFeInrc() {
        return feInrc;
    }

    @NonNull
    public String getUrlError() {
        return urlError;
    }

    public int getLastClickPoint() {
        return lastClickPoint;
    }

    @NonNull
    public String getLpSdkUrl() {
        return lpSdkUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    public String getPlayerLink() {
        return playerLink;
    }

    public int getPlayedCount() {
        return playedCount.get();
    }

    public Map<ExtraKey, Object> getExtraDataMap() {
        return extraData;
    }

    public String getRenderType() {
        return getCreativeObject().optString("renderType");
    }

    public AdType getSlotType() {
        return slotType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getAdnCodeId() {
        return adnCodeId;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }

    public int getRewardPopStyle() {
        return rewardPopStyle;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * Same as getMinRewardTiming without the click timing. Example: rewardTiming 30 and duration
     * 15000 give 15 seconds.
     */
    public int getMinDurationTiming() {
        return Math.min(rewardTiming, duration / 1000);
    }

    public String getRewardedCountDownTitle() {
        return rewardedCountDownTitle;
    }

    @Nullable
    public JSONObject getAppInfo() {
        return appInfo;
    }

    public JSONObject getRsc() {
        return rsc;
    }

    /**
     * Seeded with the display name's hash, so one name always gives the same number. nextInt(999)
     * yields 0 to 998, so the result lies between 10 and 9980010. Example: a draw of 3 gives
     * 30010.
     */
    public int getRandomBase() {
        return new Random(getDisplayName().hashCode()).nextInt(999) * 10000 + 10;
    }

    public int getDefaultZero() {
        return 0;
    }

    @NonNull
    public String getAppIcon() {
        return appIcon;
    }

    public int getSkipTime() {
        return skipTime;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    public AdSlot2 getAdGroup() {
        return group;
    }

    /**
     * Same seed as getRandomBase, giving one of 4.5, 4.6, 4.7, 4.8 or 4.9 that stays fixed for a
     * given display name.
     */
    public float getRandomRating() {
        return new Random(getDisplayName().hashCode()).nextInt(5) / 10.0f + 4.5f;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getAutoOpenUrl() {
        return autoOpenUrl;
    }

    public Map<String, String> getThirdHeader() {
        return thirdHeader;
    }

    public int getRewardLoadTimes() {
        return rewardLoadTimes;
    }

    public String getTimePosition() {
        return timePosition;
    }

    public int getRewardTimes() {
        return rewardTimes;
    }

    String getTrackingExtInfo() {
        return trackingExtInfo;
    }

    public Float getPriceValue() {
        return priceValue;
    }

    public int[] getTrackingTimeouts() {
        return trackingTimeouts;
    }

    public int getBillingClickTimes() {
        return billingClickTimes;
    }

    /**
     * The integer division by 100 happens first, and the multiplier is 5 to 18 from a Random with
     * the same seed. Example: a base of 30010 gives 300 * (5 + draw), and a base of 10 always
     * gives 0.
     */
    public int getRandomDelay() {
        return getRandomBase() / 100 * (5 + new Random(getDisplayName().hashCode()).nextInt(14));
    }

    /**
     * Reads the fields in a fixed order. Several later steps depend on earlier ones: the material
     * choice needs slotType and templateType, impressionDelay needs duration, and extraParams
     * needs the final URLs. A non-download creative without material returns early, leaving every
     * later field at its default.
     */
    void parseFromJson(@NonNull JSONObject obj) {
        order = obj.optInt("order");
        timePosition = obj.optString("timePosition");
        orderItemType = obj.optInt("orderItemType");
        deliverType = obj.optInt("deliverType", 0);
        creativeId = obj.optString("creativeId", "");
        templateType = obj.optString("templateType");
        creativeType = obj.optString("creativeType");
        orderItemId = obj.optString("orderItemId", "");
        creativeObject = obj.optJSONObject("creativeObject");
        // Converted from seconds to milliseconds, like duration, skipTime and the billing points.
        guideShowDuration = obj.optInt("guideShowDuration", 0) * 1000;
        creativeOrientation = obj.optInt("creativeOrientation", 1); // 1-竖版 2-横版
        adnTokenKey = obj.optString("adnTokenKey");
        price = obj.optString("price", "");
        // 素材链接
        String material = null;
        // The material URL is chosen first by slot type (roll and reward, then splash) and then by
        // template type for other slots. For splash and common_pause it also depends on the
        // creative's renderType. Each video path sets isVideo and a renderStyle that follows
        // orientation.
        if (creativeObject != null) {
            // videoSource 1 is passed on to AdViewUtils.getVideoUrl together with each video URL.
            boolean isBcv = creativeObject.optInt("videoSource") == 1;
            if (AdType.ROLL.equals(slotType) || AdType.REWARD.equals(slotType)) {
                if ("roll".equals(templateType)) {
                    material = AdViewUtils.getVideoUrl(creativeObject.optString("m400Url"), isBcv);
                    gH265Url = AdViewUtils.getVideoUrl(creativeObject.optString("gH265"), isBcv);
                    isVideo = true;
                    renderStyle = creativeOrientation == 2 ? 3 : 1;
                }
            } else if (AdType.SPLASH.equals(slotType)) {
                if (TextUtils.equals("video", getRenderType())) {
                    material = AdViewUtils.getVideoUrl(creativeObject.optString("dynamicUrl"), isBcv);
                    isVideo = true;
                    renderStyle = 3; // 开屏视频样式
                } else if (TextUtils.equals("image", getRenderType())) {
                    material = creativeObject.optString("portraitUrl");
                    renderStyle = 2; // 开屏图片样式
                }
            } else if ("mobile_flow_new".equals(templateType)) {
                material = creativeObject.optString("url");
                renderStyle = creativeOrientation == 2 ? 2 : 0;
            } else if ("roll".equals(templateType)) {
                material = AdViewUtils.getVideoUrl(creativeObject.optString("m400Url"), isBcv);
                gH265Url = AdViewUtils.getVideoUrl(creativeObject.optString("gH265"), isBcv);
                isVideo = true;
                renderStyle = creativeOrientation == 2 ? 3 : 1;
            } else if ("common_pause".equals(templateType)) {
                if (TextUtils.equals("image", getRenderType())) {
                    material = creativeObject.optString("url");
                    renderStyle = creativeOrientation == 2 ? 2 : 0;
                } else if (TextUtils.equals("video", getRenderType())) {
                    material = AdViewUtils.getVideoUrl(creativeObject.optString("url"), isBcv);
                    isVideo = true;
                    renderStyle = creativeOrientation == 2 ? 3 : 1;
                } else if (TextUtils.equals("html", getRenderType())) {
                    material = creativeObject.optString("url");
                }
            } else if ("banner_pic".equals(templateType)) {
                material = creativeObject.optString("url");
                renderStyle = 5; // banner样式
            } else if ("mobile_focus".equals(templateType)) {
                material = creativeObject.optString("gPhoneUrl");
            }
            creativeObject.toString();
        }
        // Download creatives continue without a material URL. Every other item returns here with
        // urlError set, so clickType stays UNKNOWN, trackingSources stays empty and validUntil
        // stays Long.MAX_VALUE.
        if (!TextUtils.isEmpty(material)) {
            materialUrl = material;
        } else if (!isDownloadCreative()) {
            urlError = "no_url";
            return;
        }
        adPbCustomInfo = obj.optString("adPbCustomInfo");
        lpSdkUrl = obj.optString("lpSdkUrl", "");
        downloadToolType = obj.optInt("downloadToolType", 0);
        firstDownloadType = obj.optInt("firstDownloadType", 0);
        downloadPackageName = obj.optString("downloadPackageName");
        downloadDeepLink = obj.optString("downloadDeepLink");
        billingClickTimes = obj.optInt("billingClickTimes");
        autoOpenUrl = obj.optString("autoOpenUrl");
        dspName = obj.optString("dspName");
        dspId = obj.optLong("dspId");
        adm = obj.optString("adm");
        adnCodeId = obj.optString("adnCodeId");
        actionType = obj.optInt("actionType");
        miniDrama = obj.optInt("isMiniDrama", 0);
        // Expiry is absolute time. Example: with no validTime the default of 600 seconds makes the
        // item valid until the current time plus 600000 ms.
        validUntil = System.currentTimeMillis() + (obj.optLong("validTime", 600) * 1000);
        transparentEventUrls = AdViewUtils.jsonToMap(obj.optJSONObject("transparentEventUrls"));
        uiConfig = obj.optJSONObject("uiConfig");
        needShowAppInfo = obj.optInt("needShowAppInfo", 0);
        downloadShowDialog = obj.optInt("downloadShowDialog", 0);
        // Defaults to 3 seconds for inner native reward slots and 30 seconds otherwise, and
        // negative values are raised to 0.
        rewardTiming = Math.max(obj.optInt("rewardTiming", slotType == AdType.INNERNATIVEREWARD ? 3 : 30), 0);
        // -1 is kept as parsed and can become the minimum in getMinRewardTiming.
        clickRewardTiming = obj.optInt("clickRewardTiming", -1);
        rewardAmount = obj.optInt("rewardAmount", 0);
        exitDialogTitle = getCreativeObject().optString("exitDialogTitle", "");
        clickCountDownTitle = getCreativeObject().optString("clickCountDownTitle");
        rewardedCountDownTitle = getCreativeObject().optString("rewardedCountDownTitle", "");
        rewardMsg = getCreativeObject().optString("rewardMsg");
        lastClickPoint = obj.optInt("lastClickPoint", -1);
        priIndustryId = obj.optInt("priIndustryId");
        albumId = obj.optString("albumId");
        tvId = obj.optString("tvId");
        playerLink = obj.optString("playerLink");
        videoTimeoutConfig = AdViewUtils.toIntArray(obj.optJSONArray("videoPlayerTimeOutConfig"));
        trackingTimeouts = AdViewUtils.toIntArray(obj.optJSONArray("trackingTimeouts"));
        webViewInterceptor = obj.optInt("mWebViewDownloadInterceptor", 0);
        impressionId = obj.optString("impressionId", "");
        verifyByServer = obj.optInt("verifyByServer", 0);
        verifyAdvanceTime = obj.optInt("verifyAdvanceTime", 2000);

        obj.optInt("rewardPlayingStyle", 0);
        obj.optInt("rewardCompleteStyle", 0);

        trackingExtInfo = obj.optString("trackingExtInfo", "");
        fling = obj.optInt("fling", 0);
        rsc = obj.optJSONObject("rsc");
        // A trailing semicolon is added so the value can be followed directly by further key:value
        // pairs.
        if (!TextUtils.isEmpty(trackingExtInfo) && !trackingExtInfo.endsWith(";")) {
            trackingExtInfo += ";";
        }

        obj.optJSONObject("adConfigInfo");
        thirdHeader = AdViewUtils.toStringMap(obj.optJSONObject("thirdHeader"));
        // Falls back to "account" for the name and "portrait" for the icon when the primary fields
        // are empty per WebViewUtils.
        appName = getCreativeObject().optString("appName");
        appName = WebViewUtils.isEmpty(appName) ? getCreativeObject().optString("account") : appName;
        appIcon = getCreativeObject().optString("appIcon");
        appIcon = WebViewUtils.isEmpty(appIcon) ? getCreativeObject().optString("portrait") : appIcon;
        // adConfigInfo arrives as a JSON string, not an object; a malformed string is ignored and
        // the reward defaults stay.
        String adConfigInfo = obj.optString("adConfigInfo", "");
        if (!TextUtils.isEmpty(adConfigInfo)) {
            try {
                JSONObject json1 = new JSONObject(adConfigInfo);
                rewardPopStyle = json1.optInt("rewardPopStyle", 0);
                rewardLoadTimes = json1.optInt("rewardLoadTimes", 0);
                rewardTimes = json1.optInt("rewardTimes", 1);
            } catch (JSONException ex) {
                ex.toString();
            }
        }
        JSONObject extras = obj.optJSONObject("adExtras");
        if (extras != null) {
            appInfo = extras.optJSONObject("appInfo");
            // An empty appInfo object is stored as null, so hasAppInfo treats it as absent.
            if (appInfo != null && appInfo.length() == 0) {
                appInfo = null;
            }
            adExtras = extras.toString();
        }
        clickThroughUrl = obj.optString("clickThroughUrl");
        // Codes "0" and "1" map to DEFAULT, "11" to DIRECT_DOWNLOAD, "14" to DEEPLINK and "67" to
        // REGISTRATION; every other value, including unrecognised numbers, becomes UNKNOWN.
        String s = obj.optString("clickThroughType", "0");
        if ("0".equals(s) || "1".equals(s)) {
            clickType = ClickType.DEFAULT;
        } else if ("11".equals(s)) {
            clickType = ClickType.DIRECT_DOWNLOAD;
        } else if ("14".equals(s)) {
            clickType = ClickType.DEEPLINK;
        } else if ("67".equals(s)) {
            clickType = ClickType.REGISTRATION;
        } else {
            clickType = ClickType.UNKNOWN;
        }
        // A default click with nowhere to go becomes UNKNOWN. This applies to a non-download
        // creative with an empty clickThroughUrl whose renderType is not html.
        if (ClickType.DEFAULT == clickType &&
                !isDownloadCreative() && clickThroughUrl.isEmpty() &&
                !TextUtils.equals("html", getRenderType())) {
            clickType = ClickType.UNKNOWN;
        }
        // The top-level value in seconds is used unless the creative's own positive duration
        // overrides it. Example: top-level 30 and creative 15 give 15000 ms.
        duration = obj.optInt("duration", 0) * 1000;
        if (creativeObject != null) {
            int crtvDur = creativeObject.optInt("duration", -1);
            if (crtvDur > 0) {
                duration = crtvDur * 1000;
            }
        }
        // Reward slots default to -1, stored as -1000. Other slots default to 5, and negatives are
        // replaced by 5, so they get 5000 ms.
        if (AdType.REWARD.equals(slotType)) {
            skipTime = obj.optInt("skipTime", -1) * 1000;
        } else {
            int st = obj.optInt("skipTime", 5);
            skipTime = (st >= 0 ? st : 5) * 1000;
        }
        // Seconds or a percentage of the duration parsed above. Example: "3" gives 3000 ms, and
        // "50%" with a duration of 15000 gives 7500 ms. Negative or non-numeric text leaves -1.
        String simpTime = obj.optString("impressionTime");
        if (!WebViewUtils.isEmpty(simpTime)) {
            try {
                if (!simpTime.contains("%")) {
                    int stamp = Integer.parseInt(simpTime);
                    if (stamp >= 0) {
                        impressionDelay = stamp * 1000;
                    }
                } else {
                    int proportion = Integer.parseInt(simpTime.replace("%", ""));
                    if (proportion >= 0) {
                        impressionDelay = duration * proportion / 100;
                    }
                }
            } catch (Exception e) {
                // 格式非法时忽略
            }
        } else {
            // The billing points are read only when impressionTime is absent, so an explicit
            // impressionTime leaves billingAp at 5000 and billingCp at 0.
            JSONObject billingPoint = obj.optJSONObject("billingPoint");
            if (billingPoint != null) {
                // ap、cp单位为秒
                billingAp = billingPoint.optInt("ap", 5) * 1000;
                billingCp = billingPoint.optInt("cp", 0) * 1000;
            }
        }
        // Wraps the whole ad JSON, so third-party URLs are read from the raw response fields.
        trackingSources.put("thirdParty", new JsonTrackingUrls(obj));
        JSONObject iqiyiTrackingObj = obj.optJSONObject("iqiyiTracking");
        if (iqiyiTrackingObj != null) {
            // Each named builder is stored only when TrackingMacros returns one, so absent
            // sections add no key.
            TrackingUrlBuilder cupidTracking = TrackingMacros.buildTrackingInfo("cupidTracking", iqiyiTrackingObj);
            if (cupidTracking != null) {
                trackingSources.put("cupidTracking", cupidTracking);
            }
            TrackingUrlBuilder adxTracking = TrackingMacros.buildTrackingInfo("adxTracking", iqiyiTrackingObj);
            if (adxTracking != null) {
                trackingSources.put("adxTracking", adxTracking);
            }
            TrackingUrlBuilder qilinTracking = TrackingMacros.buildTrackingInfo("qilinTracking", iqiyiTrackingObj);
            if (qilinTracking != null) {
                trackingSources.put("qilinTracking", qilinTracking);
            }
        }

        // Published through getExtraParams; coverUrl, startUrl, rewardAmount and rewardMsg are
        // added only when present or positive.
        extraParams.put("orderItemType", orderItemType + "");
        extraParams.put("impressionId", impressionId);
        // 封面图
        String coverUrl = getBackgroundUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            extraParams.put("coverUrl", coverUrl);
        }
        // start推送url
        Object startUrl = null;
        if (transparentEventUrls != null) {
            // The start URL comes from the transparent event URLs under the TRACKING_START name.
            startUrl = transparentEventUrls.get(TrackingEvent.TRACKING_START.getName());
        }
        if (startUrl != null) {
            extraParams.put("startUrl", String.valueOf(startUrl));
        }
        // 原始价格
        extraParams.put("price", price);
        // 奖励数量
        if (rewardAmount > 0) {
            extraParams.put("rewardAmount", rewardAmount + "");
        }
        // 奖励文案提示
        if (!TextUtils.isEmpty(rewardMsg)) {
            extraParams.put("rewardMsg", rewardMsg);
        }

        // Reward slots log the verify flag, reward count, SSP tag, raw transparentEventUrls and
        // material URL to FeedbackManager under this item's position.
        if (AdType.REWARD == slotType) {
            FeedbackManager.getInstance().record(position, "verify:", verifyByServer,
                    "count:", rewardTimes,
                    getSspTag(),
                    obj.optJSONObject("transparentEventUrls"), materialUrl);
        }
    }

    /**
     * Returns true only the first time a stage is marked since the last clearTrackedStats.
     * Example: stage 3 sets bit 8.
     */
    public synchronized boolean markStatEvent(ReportEvent statEvent) {
        boolean isMarked = (trackedStats & (1L << statEvent.stage)) == 0;
        trackedStats |= (1L << statEvent.stage);
        return isMarked;
    }

    /**
     * Resets only the stat bits; trackedEvents is kept, so tracking events stay de-duplicated.
     */
    public synchronized void clearTrackedStats() {
        trackedStats = 0;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Returns the raw map entry, which may be any JSON-derived object or null.
     */
    public Object getTrackingValue(TrackingEvent eps) {
        return transparentEventUrls != null ? transparentEventUrls.get(eps.getName()) : null;
    }

    /**
     * Merges entry by entry: null keys are skipped and null values delete the key, matching
     * setExtraData.
     */
    public void putExtraData(@NonNull Map<ExtraKey, Object> outExtraData) {
        for (Map.Entry<ExtraKey, Object> entry : outExtraData.entrySet()) {
            ExtraKey key = entry.getKey();
            Object value = entry.getValue();
            if (key == null) {
                continue;
            }
            if (value != null) {
                extraData.put(key, value);
            } else {
                extraData.remove(key);
            }
        }
    }

    /**
     * Marks the price as fetched and, unlike updatePriceRecursive, changes no other ad in the
     * group.
     */
    public void setPriceFromServer(Map<String, Object> json) {
        this.priceFg = true;
        priceValue = AdViewUtils.toFloat(json.get("price"), 0f);
    }

    public void setFeInrc(int feInrc) {
        this.feInrc = feInrc;
    }

    @NonNull
    public String getExtraInfo() {
        return adExtras;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPosition() {
        return position;
    }

    public int getVerifyByServerFlag() {
        return verifyByServer;
    }

    /**
     * Stays 0 until parsed, which makes isDownloadCreative false and makes getAdm return the raw
     * adm field.
     */
    private int orderItemType = 0;

    @NonNull
    public String getLogId() {
        return "adId:" + position;
    }

    /**
     * A missing or non-numeric creativeType gives 0.
     */
    public int getCreativeType() {
        return AdViewUtils.parseInt(creativeType, 0);
    }

    @NonNull
    public String getSchemeUrl() {
        return creativeObject != null ? creativeObject.optString("schemeUrl") : "";
    }

    /**
     * A scheme URL or a tvId is enough; the tvId alone counts even when the creative has no
     * schemeUrl.
     */
    public boolean hasSchemeJump() {
        return !TextUtils.isEmpty(getSchemeUrl()) || !TextUtils.isEmpty(tvId);
    }

    public boolean supportsWebViewJump() {
        return webViewInterceptor == 1;
    }

    @Nullable
    public JSONObject getJumpInfo() {
        return creativeObject != null ? creativeObject.optJSONObject("jumpInfo") : null;
    }
}
