/*
 * Turns ad tracking URLs into final report URLs: it builds per-track URL builders from ad response
 * JSON, fills macro placeholders with device, click, playback and price values, appends an encoded
 * eti summary, and signs URLs by adding a timestamp and signature parameters. The three signing
 * entry points all go through setQueryParameter and computeTrackingKeys. computeTrackingKeys reads
 * a cached signing recipe from ConfigStore and falls back to built-in field lists. The signature
 * is computed over the query values present at that moment, so any later edit to a signed field
 * leaves it stale. All methods are static and share only the three constant field lists.
 */
package com.norvabex.sspsdk.tracking;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.pingback.TrackingEvent;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.b.SimulatorDetectionManager;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;

public class TrackingMacros {

    /**
     * Default ordered query names whose values are signed when no cached recipe exists; order
     * matters because the values are concatenated in exactly this order.
     */
    private static final String[] qilinParamNames = {"et", "q", "req", "p", "a", "g"};
    private static final String[] cupidParamNames = {"a", "b", "c", "d", "r"};
    private static final String[] adxParamNames = {"a", "v", "b", "c", "r", "d", "q"};

    /**
     * 构建TrackingUrlBuilder
     */
    static TrackingUrlBuilder buildTrackingInfo(String trackKey, JSONObject data) {
        // Any missing piece (data, the track object, its events array or its params object) yields
        // null rather than a partial builder.
        if (data == null) {
            return null;
        }
        JSONObject track = data.optJSONObject(trackKey);
        if (track == null) {
            return null;
        }
        JSONArray events = track.optJSONArray("events");
        if (events == null) {
            return null;
        }
        JSONObject params = track.optJSONObject("params");
        if (params == null) {
            return null;
        }
        TrackingUrlBuilder pbInfo;
        // The builder class is chosen by key: qilinTracking gets PlayerTrackingUrls, adxTracking
        // gets CupidTrackingUrls, and any other key the base TrackingUrlBuilder.
        if ("qilinTracking".equals(trackKey)) {
            pbInfo = new PlayerTrackingUrls();
        } else if ("adxTracking".equals(trackKey)) {
            pbInfo = new CupidTrackingUrls();
        } else {
            pbInfo = new TrackingUrlBuilder();
        }
        pbInfo.commonParams = AdViewUtils.jsonToMap(params);
        // baseUrl stays null when the track object has no url entry.
        pbInfo.baseUrl = track.optString("url", null);
        for (int i = 0; i < events.length(); i++) {
            String event = events.optString(i);
            pbInfo.enabledEvents.add(event);
        }
        // exts maps an event name to extra params; events whose params are empty are left out, and
        // eventParams is never assigned here when exts is absent.
        JSONObject exts = track.optJSONObject("exts");
        if (exts != null) {
            pbInfo.eventParams = new HashMap<>(exts.length());
            Iterator<String> keys = exts.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                Map<String, Object> params1 = AdViewUtils.jsonToMap(exts.optJSONObject(key));
                if (!params1.isEmpty()) {
                    pbInfo.eventParams.put(key, params1);
                }
            }
        }
        return pbInfo;
    }

    /**
     * 给url添加b,ve,s参数
     */
    public static String addCupidTracking(String url) {
        // b is set to the current time in seconds before signing, so it is among the signed values
        // (the default cupid field list includes b). On any exception the URL as updated so far is
        // returned.
        try {
            // 根据URL来动态生成b，ve，s参数
            url = setQueryParameter(url, "b", AdViewUtils.getCurrentTimeMillis() / 1000 + "");
            Pair<String, String> keys = computeTrackingKeys(url, "cupidTracking");
            url = setQueryParameter(url, "ve", keys.first);
            url = setQueryParameter(url, "s", keys.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Every timestamp placeholder, including [randnum], gets the same millisecond value.
     * Exceptions are printed and the URL as updated so far is returned.
     */
    @NonNull
    public static String fillTimestampAndQilin(String url) {
        try {
            String ts = String.valueOf(System.currentTimeMillis());
            // 时间戳
            url = url.replace("__timeStamp__", ts);
            url = url.replace("[timestamp]", ts);
            url = url.replace("__TS__", ts);
            url = url.replace("[randnum]", ts);
            url = url.replace("[M_timestamp]", ts);
            // 追加qilin鉴权参数
            if (url.contains(AdConfig.getTrackingHost()) || url.contains(".cupid.")) {
                // Signing runs after macro replacement so the signature covers the final values;
                // qilinTracking signatures are always cut to 7 characters.
                Pair<String, String> keys = computeTrackingKeys(url, "qilinTracking");
                url = setQueryParameter(url, "fessv", keys.first);
                url = setQueryParameter(url, "feckm", keys.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 替换通用宏字段（如ID、IP、点击区域、点击坐标等）
     */
    static String replaceCommonMacros(TrackingEvent trackingEvent, String url, AdItem adItem, AdResponseInfo adResponseInfo) {
        // The SDK id fills three placeholders, one of them the form with the underscore
        // percent-encoded as %5f.
        String sdkId = DeviceInfo.getInstance().getSdkId();
        url = url.replace("[QIYI_ID]", sdkId)
                .replace("[QIYI%5fID]", sdkId)
                .replace("[IQIYI_FCID]", sdkId)
                .replace("[IQIYI_HCID]", DeviceInfo.getInstance().getDeviceId());

        // IP placeholders stay in the URL when no response info is given.
        if (adResponseInfo != null) {
            url = url.replace("[M_ADIP]",
                    adResponseInfo.getClientIp())
                    .replace("[M%5fADIP]", adResponseInfo.getClientIp())
                    .replace("__IP__", adResponseInfo.getClientIp());
        }

        // adItem must be non-null here; when the click area is null, CUPID_CLA stays and __SLD__
        // below becomes "0".
        ClickArea clickArea = adItem.getClickArea();
        if (clickArea != null) {
            // 点击区域
            url = url.replace("CUPID_CLA", clickArea.getValue());
        }

        // CUPID_CCN DEEPLINK
        if (ClickType.DEEPLINK.equals(adItem.getClickType())) {
            // CUPID_CCN is replaced only for deeplink ads and otherwise left in the URL. The
            // offset below divides the played count by 1000 with integer division, so 15500
            // becomes 15.
            url = url.replace("CUPID_CCN", "20001");
        }

        // 观看时长
        url = url.replace("[IQIYI_OFFSET]", String.valueOf(adItem.getPlayedCount() / 1000))
                .replace("CUPID_TRS", adItem.getExtraString(ExtraKey.KEY_TRUEVIEW_TYPE));
        // Container size and touch coordinates are filled only for click events; __SLD__ is "2"
        // for a shake click area and "0" otherwise.
        if (TrackingEvent.TRACKING_CLICK.equals(trackingEvent)) {
            url =  url.replace("__WIDTH__", adItem.getExtraString(ExtraKey.KEY_CONTAINER_WIDTH))
                    .replace("__HEIGHT__", adItem.getExtraString(ExtraKey.KEY_CONTAINER_HEIGHT))
                    .replace("__DOWN_X__", adItem.getExtraString(ExtraKey.KEY_TOUCH_START_X))
                    .replace("__DOWN_Y__", adItem.getExtraString(ExtraKey.KEY_TOUCH_START_Y))
                    .replace("__UP_X__", adItem.getExtraString(ExtraKey.KEY_TOUCH_END_X))
                    .replace("__UP_Y__", adItem.getExtraString(ExtraKey.KEY_TOUCH_END_Y))
                    .replace("__SLD__", ClickArea.SHAKE.equals(clickArea) ? "2" : "0");
        }

        // Price is substituted only when set and positive; it is first encoded by encodePrice,
        // then URL-encoded so it can sit in a query.
        if (adItem.getPriceValue() != null && adItem.getPriceValue() > 0) {
            // 结算价格宏替换
            String fd = AdViewUtils.encodePrice(adItem.getPriceValue() + "");
            fd = AdViewUtils.urlEncode(fd);// 编码
            url = url.replace("SETTLEMENT_WATERFALL", fd);
        }
        return url;
    }

    /**
     * 添加追加字段eti
     */
    static String appendExtraParams(String url, TrackingEvent trackingEvent, @NonNull AdItem adItem) {
        // Coordinate placeholders are replaced for every event type, before the eti map is
        // assembled.
        url = url.replace("__IMP_AREA_X1Y1X2Y2__", adItem.getExtraString(ExtraKey.KEY_VIEW_COORDINATE))
                .replace("__BUTTON_AREA_X1Y1X2Y2__", adItem.getExtraString(ExtraKey.KEY_CLICK_VIEW_COORDINATE))
                .replace("__CLICK_POS_XY__", adItem.getExtraString(ExtraKey.KEY_CLICK_COORDINATE));
        // Every entry placed in this map ends up inside eti, joined by joinMap with ';' between
        // pairs and ':' between key and value.
        HashMap<String, Object> map = new HashMap<>(32);
        map.put("otp", DeviceInfo.getInstance().getPlatformType());
        map.put("hmv", DeviceInfo.getInstance().getPlatformVersion());
        map.put("hmpm", DeviceInfo.getInstance().getPureModeState());
        map.put("devm", SimulatorDetectionManager.getInstance().isSimulator() ? "1" : "0");
        map.put("fe_inrc", adItem.getFeInrc());
        // fe_exp is "1" only when extraFlag equals 1, otherwise an empty string.
        map.put("fe_exp", adItem.extraFlag == 1 ? "1" : "");

        // The block below applies only to impressions and clicks; other events carry just the base
        // keys above.
        if (TrackingEvent.TRACKING_IMPRESSION.equals(trackingEvent) || TrackingEvent.TRACKING_CLICK.equals(trackingEvent)) {
            // 深链和直接下载类广告追加ais、fe_atd参数
            if (ClickType.DEEPLINK.equals(adItem.getClickType())
                    || ClickType.DIRECT_DOWNLOAD.equals(adItem.getClickType())) {
                String packageName = adItem.getCreativeObject().optString("apkName");
                // ais is -1 without a package name, else 1 or 0 depending on whether that app is
                // installed.
                if (TextUtils.isEmpty(packageName)) {
                    // 无包名时直接填-1
                    map.put("ais", "-1");
                } else {
                    map.put("ais", WebViewUtils.isAppInstalled(packageName) ? "1" : "0");
                }
                map.put("fe_atd", adItem.isAutoPlay() ? "1" : "0");
            }
            if (ClickType.DIRECT_DOWNLOAD.equals(adItem.getClickType())
                    || ClickType.DEFAULT.equals(adItem.getClickType())) {
                // 下载类和默认类型回传dw参数
                map.put("dw", adItem.getDownloadStep());
                // dw is sent twice, inside eti and as a plain query parameter appended with "&",
                // which requires the URL to already have a query.
                url += "&dw=" + adItem.getDownloadStep();
            }
            // Impressions add view rect, interval and coordinate data; clicks add fe_ads only when
            // a download state is stored.
            if (TrackingEvent.TRACKING_IMPRESSION.equals(trackingEvent)) {
                map.put("s_rect", adItem.getExtraString(ExtraKey.KEY_AD_VIEW_RECT));
                map.put("s_impt", adItem.getExtraString(ExtraKey.KEY_IMPRESSION_INTERVAL_TIME));
                map.put("s_coor", adItem.getExtraString(ExtraKey.KEY_TOKEN_VIEW_COORDINATE));
            } else {
                Object downloadState = adItem.getExtraData(ExtraKey.KEY_AD_DOWNLOAD_STATE);
                if (downloadState != null) {
                    map.put("fe_ads", downloadState);
                }
            }
        }
        // eti is the item's tracking ext info followed directly by the joined map, URL-encoded as
        // a single value.
        url += "&eti=" + AdViewUtils.urlEncode(adItem.getTrackingExtInfo() + AdViewUtils.joinMap(map, ";", ":", true));
        return url;
    }

    /**
     * Same steps as addCupidTracking, but the signature uses the adxTracking recipe cached under
     * acm, or the default adx field list and key.
     */
    public static String addAdxTracking(String url) {
        try {
            // 根据URL来动态生成b，ve，s参数
            url = setQueryParameter(url, "b", AdViewUtils.getCurrentTimeMillis() / 1000 + "");
            Pair<String, String> keys = computeTrackingKeys(url, "adxTracking");
            url = setQueryParameter(url, "ve", keys.first);
            url = setQueryParameter(url, "s", keys.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns (ve, signature). A cached recipe has three underscore-separated parts: version,
     * comma-separated field names and a trailing key; anything not splitting into exactly three
     * parts falls back to the defaults with ve "1". Example: recipe "2_p,q_k1" on a URL with p=7
     * and empty q signs "7k1", and since ve is not "1" only characters 8 to 14 of the digest are
     * kept.
     */
    private static Pair<String, String> computeTrackingKeys(String url, String trackType) {
        String[] trackKeys;
        String[] value;

        // 根据上报类型获取对应的缓存key
        String key;
        // Cache entries are qcm for qilinTracking, acm for adxTracking and ccm for anything else,
        // whereas the fallback switch gives any type other than qilinTracking and cupidTracking
        // the adx list.
        if ("qilinTracking".equals(trackType)) {
            key = ConfigStore.getInstance(AppContext.getContext()).getString("qcm");
        } else if ("adxTracking".equals(trackType)) {
            key = ConfigStore.getInstance(AppContext.getContext()).getString("acm");
        } else {
            key = ConfigStore.getInstance(AppContext.getContext()).getString("ccm");
        }

        if (!TextUtils.isEmpty(key)) {
            trackKeys = key.split("_");
        } else {
            trackKeys = null;
        }
        String ve, k;
        if (trackKeys == null || trackKeys.length != 3) {
            // 无缓存，使用默认值
            switch (trackType) {
                case "qilinTracking":
                    value = qilinParamNames;
                    k = "qilin";
                    break;
                case "cupidTracking":
                    value = cupidParamNames;
                    k = "cupid";
                    break;
                default:
                    value = adxParamNames;
                    k = "qax-track";
                    break;
            }
            // 默认生成的ve是1
            ve = "1";
        } else {
            // 使用缓存计算
            ve = trackKeys[0];
            value = trackKeys[1].split(",");
            k = trackKeys[2];
        }
        StringBuilder sourceBuilder = new StringBuilder();
        Uri uri = Uri.parse(url);
        // 按顺序取出需要签名的值，并拼接在一起
        for (String s : value) {
            String v = uri.getQueryParameter(s);
            // Missing or empty parameters are skipped, so they add nothing to the signed string.
            if (!TextUtils.isEmpty(v)) {
                sourceBuilder.append(v);
            }
        }
        // 在最后加上密钥
        sourceBuilder.append(k);
        // 生成签名
        String s = AdViewUtils.md5(sourceBuilder.toString());
        // ve不为1或qilin上报时只截取部分字段
        if (!"1".equals(ve) || "qilinTracking".equals(trackType)) {
            // Keeps 7 characters, indexes 8 to 14; with the default recipe the cupid and adx types
            // keep the whole digest.
            s = s.substring(8, 15);
        }
        return new Pair<>(ve, s);
    }

    private static String setQueryParameter(String url, String key, String value) {
        try {
            String fragment = null;
            // 去掉#及其后面的片段
            int fragmentIndex = url.indexOf("#");
            if (fragmentIndex != -1) {
                fragment = url.substring(0, fragmentIndex);
            } else {
                fragment = url;
            }
            // The key is matched at a word boundary and only its first occurrence is replaced; its
            // value runs up to the next '&'.
            Pattern pattern = Pattern.compile("(\\b" + key + "=)([^&]*)");
            Matcher matcher = pattern.matcher(fragment);
            if (matcher.find()) {
                fragment = matcher.replaceFirst("$1" + AdViewUtils.urlEncode(value));
            } else {
                fragment = fragment + (fragment.contains("?") ? "&" : "?") + key + "=" + AdViewUtils.urlEncode(value);
            }
            // 保留被去除的fragment到URL中
            if (fragmentIndex != -1) {
                // Reattaches the '#' part exactly as it was.
                fragment = fragment + url.substring(fragmentIndex);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the input URL is returned unchanged.
        return url;
    }
}
