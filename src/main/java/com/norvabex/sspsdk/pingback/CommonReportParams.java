/*
 * Collects request, device and SDK values and writes them as key/value pairs into a
 * caller-supplied JSONStringer. The constructor copies request values from an AdResponseInfo,
 * while most device values are read from DeviceInfo and AdSdkInfo when the object is created.
 * fillJson merges the request parameters with these values, replaces the keys in ENCRYPTED_KEYS
 * with a single encp digest, adds one of two device key sets, and writes only non-null values.
 */
package com.norvabex.sspsdk.pingback;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.tracking.AdResponseInfo;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

class CommonReportParams {
    /**
     * Keys that fillJson removes from the output and folds into the encp digest; as a HashSet,
     * their iteration order, and so the order inside the digested string, follows the set rather
     * than this listing.
     */
    static final Set<String> ENCRYPTED_KEYS = new HashSet<>(Arrays.asList("a", "n", "m", "w", "ltt", "lgt", "oaid"));
    Map<String, Object> requestParams;
    Map<String, Object> trackingParams;
    Map<String, Object> customParams;
    String requestId;
    String slotId;
    String environment;
    String adRequestId;
    String requestType;

    String appKey = DeviceInfo.getInstance().getSdkId();
    String appId = DeviceInfo.getInstance().getDeviceId();
    String language;
    /**
     * networkName holds the formatted IMEI, screenSize the Android ID and brand the MAC address;
     * fillJson writes them under n, w and m, which are then folded into the digest.
     */
    private String networkName = AdViewUtils.formatImei(DeviceInfo.getInstance().getImei());
    String ipAddress;
    String wifiState;
    String userAgent;
    String model;
    int networkType;
    String carrier;
    String osVersion;
    private String screenSize = DeviceInfo.getInstance().getAndroidId();
    String resolution;
    int orientation;
    int screenType;
    private String brand = DeviceInfo.getInstance().getMacAddress();
    private String oaid = AdSdkInfo.getOaid();
    String deviceId = AdSdkInfo.getDeviceId();
    String sdkVersion = "1.12.001";
    String vendorId = DeviceInfo.getInstance().getAppVersionName();
    String appName;
    long timestamp;
    String realNetworkType = DeviceInfo.getInstance().getNetworkType();

    /**
     * A null info leaves the request fields null, so fillJson adds no request parameters and drops
     * e and nw.
     */
    CommonReportParams(AdResponseInfo info) {
        if (info != null) {
            environment = info.getRequestUrl();
            adRequestId = info.getRequestId();
            requestParams = info.getPbpParams();
            requestType = info.getLoadState() + "";
        }
    }

    void fillJson(@NonNull JSONStringer stringer) {
        try {
            // Request parameters go in first, so the fixed keys put after them override any
            // entries with the same name.
            HashMap<String, Object> params = new HashMap<>(32);
            if (null != requestParams) {
                params.putAll(requestParams);
            }
            params.put("u", appKey);
            params.put("a", appId);
            params.put("nw", requestType);
            params.put("e", environment);
            params.put("n", networkName);
            params.put("w", screenSize);
            params.put("m", brand);
            params.put("oaid", oaid);
            // s is the time the JSON is written, not the time the object was built.
            params.put("s", System.currentTimeMillis());
            params.put("av", sdkVersion);
            params.put("vv", vendorId);
            params.put("rnw", realNetworkType);
            params.put("skt", "1");
            params.put("ltt", AdSdkInfo.getLtt());
            params.put("lgt", AdSdkInfo.getLgt());
            params.put("pn", AppContext.getContext().getPackageName());

            // Runs after all seven keys in ENCRYPTED_KEYS are set and removes them, so only their
            // digest under encp reaches the output.
            encryptParams(params, ENCRYPTED_KEYS, "encp");
            params.put("encv", "1");

            // The two device key sets are exclusive: y and mk when custom-made is enabled,
            // otherwise sspd and sspt.
            if (AdSdkInfo.isCustomMadeEnabled()) {
                params.put("y", deviceId);
                QyCustomMade info = AdSdkInfo.customMade;
                params.put("mk", info != null ? info.getChannelId() : null);
            } else {
                params.put("sspd", deviceId);
                params.put("sspt", "1");
            }

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are not written. A JSONException is logged and leaves the stringer
                // with whatever keys were already written.
                if (null != entry.getValue()) {
                    stringer.key(entry.getKey()).value(entry.getValue());
                }
            }
        } catch (JSONException e) {
            Logger.error("ssp_sdk", "toJsonObject(): ", e);
        }
    }

    /**
     * 加密参数.
     *
     * @param params        参数集合, 结果会更新到集合中
     * @param encryptKeys   加密属性key
     * @param destKeyName   加密结果属性key
     */
    private Map<String, Object> encryptParams(Map<String, Object> params, Set<String> encryptKeys,
                                              String destKeyName) {
        // Builds pairs such as a:x;n:y; with a missing key contributing an empty value, then drops
        // the trailing semicolon; encryptKeys must be non-empty, or deleteCharAt on an empty
        // buffer throws.
        StringBuffer sb = new StringBuffer();
        for (String key : encryptKeys) {
            sb.append(key).append(":");
            sb.append(AdViewUtils.encodeValue(params.containsKey(key) ? String.valueOf(params.get(key)) : ""))
                    .append(";");

            params.remove(key);
        }

        // The joined string goes to AdViewUtils.digest with a fixed key argument and 32; the map
        // passed in is changed in place and also returned.
        String result = AdViewUtils.digest(sb.deleteCharAt(
                sb.length() - 1).toString(),
                "ENCRYPTION_KEY_PLACEHOLDER", 32);
        params.put(destKeyName, result);

        return params;
    }

}
