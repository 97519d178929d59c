/*
 * Holds the settings of one ad source, a network placement within a placement's strategy, together
 * with the per-load state that loading code reads and writes on it. The constructor fixes the
 * strategy's identifiers and A/B data. Setters then fill in the network's ids, bidding type,
 * timeouts, prices and option maps. Bidding is classified from hb and bidType; an AdStrategyError
 * carries the bid response, and for channel 19 its win and loss URLs are re-read from that
 * response when setChannelId runs. Expiry comes from readyTime in milliseconds and expiredTime in
 * seconds. Many methods are aliases over the same few fields, so a write through one name shows
 * through all the others.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import okio.ByteString;
import com.velrilio.sdk.base.WMAdapterError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategy {

    public String adClass;
    public String adInitClass;
    public String extraInfo;
    public String reservedInfo;
    private String sigLoadId;
    /**
     * Stays false until setRightObject(true); nothing in this class reads it except getRightObject
     * and toString.
     */
    private boolean rightObject = false;
    public Boolean customFlag;
    private String name;
    private String appId;
    private String appKey;
    private String placementId;
    //汇率对象
    private Float exchangeRate;
    //自定义数据
    public Map<String, String> customSetting = null;
    /**
     * Package-private, so classes in this package can read or replace it directly as well as
     * through setCustomData.
     */
    Map<String, Object> customData;

    private String sign;

    /**
     * Created empty here and only merged into by setAppOptions, never reassigned, so getAppOptions
     * and isHbReturnSwitch always see a map.
     */
    private Map<String, Object> appOptions = new HashMap<String, Object>();
    /**
     * Like appOptions: created once and filled by setOptions with putAll, so keys pile up across
     * calls and a later value for the same key replaces the earlier one.
     */
    private Map<String, Object> options = new HashMap<String, Object>();

    public int rewardType;
    public int fillType;
    public int subAdType;
    /**
     * Starts as the empty string, which getWinEcpm turns into 0; it is a separate field from eCpm,
     * which has its own getECpm and setECpm.
     */
    public String ecpm = "";
    private String mask;
    private String sdkEcpm;
    /**
     * A boxed Integer, so getOrder returns null until setOrder is called.
     */
    private Integer order;
    /**
     * Final: fixed by the constructor and echoed by getStrategyId and toString.
     */
    private final String strategyId;
    private int frequencyDay = 0;
    private int frequencyHour = 0;
    private int frequencySecs = 0;
    private String ruleId;
    private Map<String, Object> networkOption;
    /**
     * Compared with 1 by isHb and the isHbBidType checks; any other value, including the default
     * 0, counts as not bidding.
     */
    private int hb = 0;
    /**
     * Only read together with hb == 1: 0 marks client-side bidding and 1 marks server-side
     * bidding; on its own it is also returned by getSubCategory.
     */
    private int bidType = 0;
    private int playIndex = 0;
    private int loadPriority = 0;
    private int playPriority = 0;
    private final String wmPlacementId;
    private int tag;
    private String impressUrl;
    private boolean weightSwitch;
    private Object channelObject;
    private boolean preload = false;
    private boolean preloadSuccess = false;
    /**
     * Public, and returned as-is by getStrategyType, where 0 marks a waterfall source.
     */
    public int guaranteedAd = 0;
    /**
     * Public; isBackupStrategy and isFallback both return this flag.
     */
    public boolean autoPreload = false;
    private boolean preloadFail = false;
    private boolean hasAdShow = false;
    private int ratio = 0;
    private int sdkOperationBidType = 0;
    private Map<String, String> dcOptions;
    private int renderType;
    private long timestamp;
    private int checkMask;

    private int channelTimeout;
    private String currency;
    private boolean extraCloseCallBack;
    /**
     * Defaults to 1 so a source that was never configured keeps prices unchanged if they are
     * multiplied by it.
     */
    private double currencyCoefficient = 1;
    private final int adType;
    private int channelId;
    private int elementId;
    /**
     * In seconds: isExpired and getExpiredTimeMillis both multiply it by 1000, and 0, the default,
     * means no expiry.
     */
    private int expiredTime;
    /**
     * A wall-clock time in milliseconds, since isExpired subtracts it from
     * System.currentTimeMillis().
     */
    private long readyTime;
    private boolean loaded = false;
    private boolean reward;

    private final int abFlag;
    private final int experimentId;
    private final int subExperimentId;
    private final boolean enableAbTest;
    private int trafficWeight;
    private int bidFloor;
    private String callbackUrl;
    /**
     * The bid response holder; setChannelId uses it to re-parse notice URLs when it is already
     * present.
     */
    private AdStrategyError hbResponse;
    /**
     * Lazily created by getOption, so that getter never returns null even after setOption(null).
     */
    private HashMap<String, String> option;
    private boolean parallelPreload = false;
    private boolean parallelType = false;
    private String eCpm;
    private String price;
    private boolean adSourceEnd;
    private WMAdapterError adapterError;

    /**
     * Stores the values the strategy was built with. adType, the placement id, strategy id, A/B
     * flag, experiment ids and the A/B switch are final; the rule id, traffic weight, callback
     * URL, impression URL, timestamp, check mask and dcOptions have no setter here either, so all
     * of them keep their constructor values. The dcOptions map is kept as the reference that was
     * passed in.
     */
    public AdStrategy(int adType, String sig_placement_id, Map<String, String> dc_options, String strategy_id,
                      String rule_id, boolean enable_ab_test, String callback_url, int ab_flag, int experiment_id,
                      int sub_experiment_id, int traffic_weight, String impressUrl, long timestamp, int check_mask) {
        this.adType = adType;
        this.wmPlacementId = sig_placement_id;
        this.dcOptions = dc_options;
        this.strategyId = strategy_id;
        this.ruleId = rule_id;
        this.enableAbTest = enable_ab_test;
        this.callbackUrl = callback_url;
        this.abFlag = ab_flag;
        this.experimentId = experiment_id;
        this.subExperimentId = sub_experiment_id;
        this.trafficWeight = traffic_weight;
        this.impressUrl = impressUrl;
        this.timestamp = timestamp;
        this.checkMask = check_mask;
    }

    public void setReward(boolean isReward) {
        this.reward = isReward;
    }

    public double getCurrencyCoefficient() {
        return currencyCoefficient;
    }

    /**
     * True only when appOptions holds the String "1" under HbReturnSwitch; an Integer 1, any other
     * string or a missing key all give false.
     */
    public boolean isHbReturnSwitch() {
        if (appOptions != null) {
            Object hbRS = appOptions.get("HbReturnSwitch");
            if (hbRS instanceof String) {
                return "1".equals(hbRS);
            }
        }
        return false;
    }

    public boolean getAdSourceEnd() {
        return adSourceEnd;
    }

    /**
     * Never expired when expiredTime is 0 or less. Otherwise the age since readyTime is compared
     * with expiredTime in milliseconds; the cast to long does the multiplication in 64 bits.
     * Example: expiredTime 30 and a readyTime 31000 ms ago gives 31000 > 30000, so true; after
     * clearReadyTime the age is the whole current epoch time, so any positive expiredTime reports
     * expired.
     */
    public boolean isExpired() {
        return expiredTime > 0 && System.currentTimeMillis() - readyTime > (long) expiredTime * 1000;
    }

    /**
     * Returns the empty string unless options holds a non-null subType entry, which is cast to
     * String as stored.
     */
    public String getOptionSubType() {
        String subType = "";
        if (options != null && options.size() > 0) {
            Object subTypeObj = options.get("subType");
            if (subTypeObj != null) {
                subType = (String) subTypeObj;
            }
        }
        return subType;
    }

    public boolean getParallelType() {
        return parallelType;
    }

    public int getSubAdType() {
        return subAdType;
    }

    public Map<String, String> getCustomSetting() {
        return customSetting;
    }

    /**
     * Empty when the nativeTemplateId entry is missing or empty, so callers can test the result
     * with TextUtils.isEmpty without a null check.
     */
    public String getNativeTemplateId() {
        String templateId = "";
        if (options != null) {
            templateId = (String) options.get("nativeTemplateId");
            if (!TextUtils.isEmpty(templateId)) {
                return templateId;
            }
        }
        return "";
    }

    public Float getExchangeRate() {
        return exchangeRate;
    }

    public boolean getPreloadFail() {
        return preloadFail;
    }

    //get string ecpmp
    public String getEcpm() {
        return ecpm;
    }

    public boolean getParallelPreload() {
        return parallelPreload;
    }

    public int getSdkOperationBidType() {
        return sdkOperationBidType;
    }

    public Integer getOrder() {
        return order;
    }

    public Object getChannelObject() {
        return channelObject;
    }

    public boolean isPreloadSuccess() {
        return preloadSuccess;
    }

    public boolean getHasAdShow() {
        return hasAdShow;
    }

    public boolean getPreload() {
        return preload;
    }

    public WMAdapterError getAdapterError() {
        return adapterError;
    }

    //广告占比
    public int getRatio() {
        return ratio;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getRewardType() {
        return rewardType;
    }

    //广告参数
    public HashMap<String, String> getOption() {
        // Creates and keeps an empty map on first use, so entries a caller puts into the returned
        // map remain on this object.
        if (option == null)
            option = new HashMap<String, String>();
        return option;
    }

    /**
     * A bid outcome for this source: notice URLs, bid id, the raw response as text and bytes, and
     * an error code with message. The fields are package-private and only the URLs have setters.
     */
    public static class AdStrategyError {
        String winUrl;
        String loseUrl;
        String bidId;
        byte[] responseBytes;
        String responseStr;
        int errorCode;
        String errorMessage;

        /**
         * The okio ByteString is turned into a plain byte array here; a null response_bytes leaves
         * responseBytes null.
         */
        public AdStrategyError(String win_url, String lose_url, String bid_id, String response_str, ByteString response_bytes,
                               int error_code, String error_message) {
            this.winUrl = win_url;
            this.loseUrl = lose_url;
            this.bidId = bid_id;
            this.responseStr = response_str;
            this.errorCode = error_code;
            this.errorMessage = error_message;
            if (response_bytes != null) {
                this.responseBytes = response_bytes.toByteArray();
            }
        }

        // For channel 19 the win/loss notice URLs come from the first entry of "adBids" in the response
        public void parseNoticeUrls(int channel_id) {
            // Other channel ids and an empty or null responseStr leave the URLs untouched.
            try {
                if ((channel_id == 19) && !TextUtils.isEmpty(responseStr)) {
                    JSONObject contentJSON = new JSONObject(responseStr);
                    JSONArray bids = contentJSON.optJSONArray("adBids");

                    if (bids != null && bids.length() > 0) {
                        // Only the first bid is used. optString gives an empty string for a
                        // missing key, so a bid with just a winNoticeUrl clears loseUrl to the
                        // empty string.
                        JSONObject obj = (JSONObject) bids.get(0);
                        this.winUrl = obj.optString("winNoticeUrl");
                        this.loseUrl = obj.optString("lossNoticeUrl");
                    }
                }
            } catch (Exception e) {
                // Bad JSON, or a first element that is not an object, lands here; the trace is
                // printed and any URL not yet assigned keeps its old value.
                e.printStackTrace();
            }
        }

        public String getLoseUrl() {
            return loseUrl;
        }

        public void setLoseUrl(String loseUrl) {
            this.loseUrl = loseUrl;
        }

        public String getWinUrl() {
            return winUrl;
        }

        public void setWinUrl(String winUrl) {
            this.winUrl = winUrl;
        }

        public String getBidId() {
            return bidId;
        }

        /**
         * Same value as getBidId under the hb name.
         */
        public String getHbId() {
            return bidId;
        }

        /** The urls that tell the network it lost. */
        public List<String> getTrackingUrls() {
            // A new list on each call, holding loseUrl only when it is non-empty, so the result
            // has zero or one entry.
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(loseUrl)) {
                urls.add(loseUrl);
            }
            return urls;
        }

        public String getResponseStr() {
            return responseStr;
        }

        public byte[] getResponseBytes() {
            return responseBytes;
        }
    }

    //是否激励
    public boolean isReward() {
        return reward;
    }

    public void setWeightSwitch(boolean weightSwitch) {
        this.weightSwitch = weightSwitch;
    }

    public void setLoadPriority(int loadPriority) {
        this.loadPriority = loadPriority;
    }

    /**
     * Order matters: parsing only happens if setHbResponse ran first. A response attached after
     * this call keeps the URLs it was built with until setChannelId is called again.
     */
    public void setChannelId(int channel_id) {
        this.channelId = channel_id;
        if (getHbResponse() != null) {
            getHbResponse().parseNoticeUrls(channel_id);
        }
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    public void setSubAdType(int sub_ad_type) {
        this.subAdType = sub_ad_type;
    }

    public void setParallelType(boolean parallelType) {
        this.parallelType = parallelType;
    }

    public void setFrequencySecs(int frequency_secs) {
        this.frequencySecs = frequency_secs;
    }

    public void setAdSourceEnd(boolean ad_source_end) {
        this.adSourceEnd = ad_source_end;
    }

    public void setExpiredTime(int expired_time) {
        this.expiredTime = expired_time;
    }

    public void setParallelPreload(boolean parallelPreload) {
        this.parallelPreload = parallelPreload;
    }

    public void setRenderType(int render_type) {
        this.renderType = render_type;
    }

    public void setRewardType(int reward_type) {
        this.rewardType = reward_type;
    }

    public void setFrequencyHour(int frequency_hour) {
        this.frequencyHour = frequency_hour;
    }

    public void setFrequencyDay(int frequency_day) {
        this.frequencyDay = frequency_day;
    }

    public void setElementId(int element_id) {
        this.elementId = element_id;
    }

    public void setBidFloor(int bid_floor) {
        this.bidFloor = bid_floor;
    }

    public void setPlayPriority(int playPriority) {
        this.playPriority = playPriority;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setBidType(int bid_type) {
        this.bidType = bid_type;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setFillType(int fill_type) {
        this.fillType = fill_type;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPreloadSuccess(boolean preloadSuccess) {
        this.preloadSuccess = preloadSuccess;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setGuaranteedAd(int guaranteed_ad) {
        this.guaranteedAd = guaranteed_ad;
    }

    public void setHasAdShow(boolean hasAdShow) {
        this.hasAdShow = hasAdShow;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRightObject(boolean rightObject) {
        this.rightObject = rightObject;
    }

    public void setExtraCloseCallBack(boolean extraCloseCallBack) {
        this.extraCloseCallBack = extraCloseCallBack;
    }

    public void setPlacementId(String placement_id) {
        this.placementId = placement_id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setSigLoadId(String sig_load_id) {
        this.sigLoadId = sig_load_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNetworkOption(Map<String, Object> networkOption) {
        this.networkOption = networkOption;
    }

    public void setSdkEcpm(String pecpm) {
        this.sdkEcpm = pecpm;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    //set string ecpmp
    public void setECpm(String ecpm) {
        this.eCpm = ecpm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCustomSetting(Map<String, String> custom_setting) {
        this.customSetting = custom_setting;
    }

    public void setOptions(Map<String, Object> options) {
        // Merges rather than replaces, and needs a non-null map since HashMap.putAll dereferences
        // its argument.
        this.options.putAll(options);
    }

    public void setAdInitClass(String ad_init_class) {
        adInitClass = ad_init_class;
    }

    public void setAdClass(String ad_class) {
        this.adClass = ad_class;
    }

    public void setAppOptions(Map<String, Object> options) {
        // Merges into appOptions the same way setOptions merges into options, with the same
        // non-null requirement.
        this.appOptions.putAll(options);
    }

    public void setChannelObject(Object channelObject) {
        this.channelObject = channelObject;
    }

    public void setSdkOperationBidType(int sdk_operation_bid_type) {
        this.sdkOperationBidType = sdk_operation_bid_type;
    }

    public void setExchangeRate(Float exchange_rate) {
        this.exchangeRate = exchange_rate;
    }

    public void setCurrencyCoefficient(double currency_coefficient) {
        this.currencyCoefficient = currency_coefficient;
    }

    /**
     * Shares adapterError with setLoadResult, so whichever of the two runs last decides what
     * getAdapterError and getPreloadError return.
     */
    public void setPreloadFail(boolean preloadFail, WMAdapterError adapterError) {
        this.preloadFail = preloadFail;
        this.adapterError = adapterError;
    }

    public void setCustomFlag(Boolean is_custom) {
        this.customFlag = is_custom;
    }

    public void setOption(HashMap<String, String> option) {
        this.option = option;
    }

    /**
     * time_type 0 means seconds: 5 becomes 5000 ms. Any other time_type takes the value as
     * milliseconds already, so 5 stays 5.
     */
    public void setChannelTimeout(int channel_timeout, int time_type) {
        if (time_type == 0) {
            this.channelTimeout = channel_timeout * 1000; //默认时间为秒，需要转换成毫秒
        } else {
            this.channelTimeout = channel_timeout;
        }
    }

    public void setHbResponse(AdStrategyError hbResponse) {
        this.hbResponse = hbResponse;
    }

    public void setReadyTime(long time) {
        this.readyTime = time;
    }

    public int getSubExperimentId() {
        return subExperimentId;
    }

    public int getFrequencySecs() {
        return frequencySecs;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public String getECpm() {
        return eCpm;
    }

    public int getChannelTimeout() {
        return channelTimeout;
    }

    public int getGuaranteedAd() {
        return guaranteedAd;
    }

    public String getRuleId() {
        return ruleId;
    }

    public Map<String, String> getDcOptions() {
        return dcOptions;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPrice() {
        return price;
    }

    public String getChannelPlacementId() {
        // Example: channel 19 with placement "p1" gives "19:p1"; a null placement id prints as
        // "null". getSlotKey and getAdapterKey both return this value, so sources with the same
        // channel and placement share one key.
        return channelId + ":" + placementId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkEcpm() {
        return sdkEcpm;
    }

    /**
     * Server-side bidding: hb 1 with bid type 1.
     */
    public boolean isHbBidTypeOne() {
        return hb == 1 && bidType == 1;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCurrency() {
        return currency;
    }

    public int getElementId() {
        return elementId;
    }

    public int getBidType() {
        return bidType;
    }

    public int getAdType() {
        return adType;
    }

    public int getFillType() {
        return fillType;
    }

    public int getHb() {
        return hb;
    }

    public String getWmPlacementId() {
        return wmPlacementId;
    }

    public int getTag() {
        return tag;
    }

    public String getImpressUrl() {
        return impressUrl;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, Object> getAppOptions() {
        return appOptions;
    }

    public boolean getWeightSwitch() {
        return weightSwitch;
    }

    /**
     * Client-side bidding: hb 1 with bid type 0; isClientBidding, isC2S, isCtcStrategy and
     * isWaitPrice all return this.
     */
    public boolean isHbBidTypeZero() {
        return hb == 1 && bidType == 0;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public String getMask() {
        return mask;
    }

    public int getCheckMask() {
        return checkMask;
    }

    public Map<String, Object> getNetworkOption() {
        return networkOption;
    }

    /**
     * True for both bidding kinds, since bidType is not checked.
     */
    public boolean isHb() {
        return hb == 1;
    }

    public boolean getEnableAbTest() {
        return enableAbTest;
    }

    public int getLoadPriority() {
        return loadPriority;
    }

    public boolean getExtraCloseCallBack() {
        return extraCloseCallBack;
    }

    public int getExpiredTimeMillis() {
        // Seconds to milliseconds: 30 gives 30000, and 0 gives 0.
        return expiredTime * 1000;
    }

    public int getTrafficWeight() {
        return trafficWeight;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public boolean getRightObject() {
        return rightObject;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public String getAdClass() {
        return adClass;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    /**
     * Setting 0 makes every later isExpired call true while expiredTime is positive.
     */
    public void clearReadyTime() {
        readyTime = 0;
    }

    @Override
    public String toString() {
        // hbResponse is printed with Object's default toString, since AdStrategyError does not
        // override it; fields such as sign, mask, ecpm and sdkEcpm are not printed here.
        return "{" +
                "adType=" + adType +
                ", wm_placement_id='" + wmPlacementId + '\'' +
                ", strategy_id='" + strategyId + '\'' +
                ", ab_flag=" + abFlag +
                ", experiment_id=" + experimentId +
                ", sub_experiment_id=" + subExperimentId +
                ", enable_ab_test=" + enableAbTest +
                ", name='" + name + '\'' +
                ", appOptions=" + appOptions +
                ", options=" + options +
                ", channel_id=" + channelId +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", placement_id='" + placementId + '\'' +
                ", element_id=" + elementId +
                ", expired_time=" + expiredTime +
                ", isExtraCloseCallBack=" + extraCloseCallBack +
                ", sig_load_id='" + sigLoadId + '\'' +
                ", ready_time=" + readyTime +
                ", isRightObject=" + rightObject +
                ", channel_timeout=" + channelTimeout +
                ", frequency_day=" + frequencyDay +
                ", frequency_hour=" + frequencyHour +
                ", frequency_secs=" + frequencySecs +
                ", eCpm='" + eCpm + '\'' +
                ", price='" + price + '\'' +
                ", hb=" + hb +
                ", bid_type=" + bidType +
                ", playIndex=" + playIndex +
                ", loadPriority=" + loadPriority +
                ", playPriority=" + playPriority +
                ", currency='" + currency + '\'' +
                ", is_custom=" + customFlag +
                ", ad_init_class='" + adInitClass + '\'' +
                ", ad_class='" + adClass + '\'' +
                ", isLoaded=" + loaded +
                ", option=" + option +
                ", hbResponse=" + hbResponse +
                ", rule_id='" + ruleId + '\'' +
                ", bid_floor=" + bidFloor +
                '}';
    }

    public Boolean getCustomFlag() {
        return customFlag;
    }

    public int getFrequencyHour() {
        return frequencyHour;
    }

    public AdStrategyError getHbResponse() {
        return hbResponse;
    }

    public String getSigLoadId() {
        return sigLoadId;
    }

    public int getPlayPriority() {
        return playPriority;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public int getAbFlag() {
        return abFlag;
    }

    public String getAdInitClass() {
        return adInitClass;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getFrequencyDay() {
        return frequencyDay;
    }

    /**
     * Returns the number stored as a String under templateType. A missing key reaches
     * parseInt(null), which throws NumberFormatException, so missing, non-numeric or non-String
     * values all end up as -1; "3" gives 3.
     */
    public final int getTemplateType() {
        try {
            if (options != null) {
                String templateType = (String) options.get("templateType");
                return Integer.parseInt(templateType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // ---- per-load state of this source, kept by the controllers ----
    public boolean notified;
    /**
     * Public and not touched by reset; only notified is cleared there.
     */
    public String notifyEvent;
    public String notifyUrl;
    public String clickUrl;
    /**
     * Public; cleared by stopLoad together with loading.
     */
    public boolean innerLoading;
    private String loadId;
    private int stage;
    private int index;
    private int loadState;
    private int timeoutState;
    private int fillStatus;
    private int bidStatus;
    private boolean loading;
    private boolean loadSuccess;
    private boolean loadFailed;
    private boolean waitingPreload;
    private boolean serialWaiting;
    private boolean parallelWaiting;
    private boolean splitRequest;
    private boolean sourceStatusReported;
    private boolean reported;
    private boolean loadReported;
    private boolean biddingInProgress;
    private boolean adapterCreated;
    private boolean adapterReady;
    private boolean adapterLoaded;
    private boolean retryable;
    private boolean readyBackup;
    private boolean ctcPending;
    private boolean playStarted;
    private boolean firstPlayed;
    private boolean channelMatched;
    private boolean rewardResult;
    private boolean destroyed;
    private long adapterReadyTime;
    /**
     * Held as a plain Object and returned unchanged; this class never reads into it.
     */
    private Object biddingData;

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The network and its placement, for logs and error maps. */
    public String getStrategyName() {
        // Example: name "net" and placement "p1" give "net:p1".
        return name + ":" + placementId;
    }

    /** One source of one load. */
    public String getUniqueKey() {
        // Differs from getStrategyKey only in its first part: the load id here, the placement id
        // there. The same network placement therefore gets a new key for each load.
        return loadId + ":" + channelId + ":" + placementId;
    }

    /** One source of a placement, over loads. */
    public String getStrategyKey() {
        return wmPlacementId + ":" + channelId + ":" + placementId;
    }

    /** The network slot (network and its placement). */
    public String getSlotKey() {
        return getChannelPlacementId();
    }

    /** The adapter that serves this source: one per network slot in a controller. */
    public String getAdapterKey() {
        return getChannelPlacementId();
    }

    public String getUniqueId() {
        return getUniqueKey();
    }

    public boolean isValid() {
        // False until setChannelMatched(true) is called, even with a placement id, because
        // channelMatched defaults to false.
        return channelMatched && !TextUtils.isEmpty(placementId);
    }

    public boolean isInvalid() {
        return !isValid();
    }

    /** 0: a waterfall source; else a special one (kept aside by the config). */
    public int getStrategyType() {
        return guaranteedAd;
    }

    public boolean isCustomAdapter() {
        // A null customFlag counts as false, so this never unboxes null.
        return customFlag != null && customFlag;
    }

    /** hb 1 with bid type 0: client-side bidding (C2S); bid type 1: server-side (S2S). */
    public boolean isClientBidding() {
        return isHbBidTypeZero();
    }

    public boolean isS2sBidding() {
        return isHbBidTypeOne();
    }

    public boolean isHeaderBidding() {
        return isHbBidTypeOne();
    }

    public boolean isBidding() {
        return isHb();
    }

    public boolean isC2S() {
        return isClientBidding();
    }

    public boolean isS2S() {
        return isS2sBidding();
    }

    public boolean isCtcStrategy() {
        return isClientBidding();
    }

    public int getClientBidType() {
        // Maps client-side bidding to 1 and everything else, including server bidding, to 0.
        return isClientBidding() ? 1 : 0;
    }

    public int getHbType() {
        return hb;
    }

    /**
     * Reads bidStatus, the field that setBidStatus writes, not hb.
     */
    public int getHbState() {
        return bidStatus;
    }

    public boolean isWaitPrice() {
        return isClientBidding();
    }

    /** NativeAdLoadController's name for a preloaded source (the other controllers' isPreloadStrategy). */
    public boolean isNormal() {
        return isPreloadStrategy();
    }

    /** NativeAdLoadController's name for the backup (fallback polling) source: isBackupStrategy. */
    public boolean isFallback() {
        return isBackupStrategy();
    }

    public boolean isPreloadStrategy() {
        return preload;
    }

    public boolean isBackupStrategy() {
        return autoPreload;
    }

    public boolean isAbTest() {
        return enableAbTest;
    }

    public int getGroupId() {
        return abFlag;
    }

    public int getSubCategory() {
        return bidType;
    }

    public int getNetworkAdType() {
        // A non-zero subAdType overrides adType: adType 2 with subAdType 0 gives 2, with subAdType
        // 5 gives 5.
        return subAdType != 0 ? subAdType : adType;
    }

    public boolean isNativeRender() {
        // Only render type 1 counts; all other values, including the default 0, are false.
        return renderType == 1;
    }

    public boolean isCustomRender() {
        return isCustomAdapter();
    }

    public int getSubRenderType() {
        return getTemplateType();
    }

    public int getLoadType() {
        // 1 for a preloaded source, else 0; getSourceType returns the same.
        return preload ? 1 : 0;
    }

    public int getSourceType() {
        return getLoadType();
    }

    public int getLoadMode() {
        // 1 when parallelType is set, else 0; getWaitMode returns the same.
        return parallelType ? 1 : 0;
    }

    public int getWaitMode() {
        return getLoadMode();
    }

    public int getLoadStatus() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getTimeoutState() {
        return timeoutState;
    }

    public void setTimeoutState(int timeoutState) {
        this.timeoutState = timeoutState;
    }

    public void setFillStatus(int fillStatus) {
        this.fillStatus = fillStatus;
    }

    public int getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        // Also clears loading, but leaves loadFailed as it was; the two flags are independent and
        // isLoadFinished accepts either.
        this.loadSuccess = loadSuccess;
        this.loading = false;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public boolean isFailed() {
        return loadFailed;
    }

    public boolean isLoadFinished() {
        return loadSuccess || loadFailed;
    }

    /** A load that ended: failed (with its error) or not. */
    public void setLoadResult(boolean failed, WMAdapterError error) {
        // Sets loadFailed to the given value and clears loading. The error replaces any error
        // stored before, including one from setPreloadFail. setLoadError and recordError are plain
        // aliases.
        this.loadFailed = failed;
        this.loading = false;
        this.adapterError = error;
    }

    public void setLoadError(boolean failed, WMAdapterError error) {
        setLoadResult(failed, error);
    }

    public void recordError(boolean failed, WMAdapterError error) {
        setLoadResult(failed, error);
    }

    public WMAdapterError getPreloadError() {
        return adapterError;
    }

    public WMAdapterError getPreloadAdapterError() {
        return adapterError;
    }

    public boolean isWaitingPreload() {
        return waitingPreload;
    }

    public void setWaitingPreload(boolean waitingPreload) {
        this.waitingPreload = waitingPreload;
    }

    public boolean isSerialWaiting() {
        return serialWaiting;
    }

    public void setSerialWaiting(boolean serialWaiting) {
        this.serialWaiting = serialWaiting;
    }

    public boolean isParallelWaiting() {
        return parallelWaiting;
    }

    public void setParallelWaiting(boolean parallelWaiting) {
        this.parallelWaiting = parallelWaiting;
    }

    public boolean isSplitRequest() {
        return splitRequest;
    }

    public void setSplitRequest(boolean splitRequest) {
        this.splitRequest = splitRequest;
    }

    /** Whether the host's source-status listener hears of this source. */
    public boolean isSourceStatusEnabled() {
        // True until setSourceStatusReported or setSourceReported(true) is called; reset makes it
        // true again.
        return !sourceStatusReported;
    }

    public boolean isReportable() {
        return isSourceStatusEnabled();
    }

    public void setSourceStatusReported(boolean reported) {
        this.sourceStatusReported = reported;
    }

    public void setSourceReported(boolean reported) {
        this.sourceStatusReported = reported;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setLoadReported(boolean loadReported) {
        this.loadReported = loadReported;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotifyEnabled() {
        // Inverse of notified: true until setNotified(true), and again after reset.
        return !notified;
    }

    public boolean isBiddingInProgress() {
        return biddingInProgress;
    }

    public void setBiddingInProgress(boolean biddingInProgress) {
        this.biddingInProgress = biddingInProgress;
    }

    public boolean isAdapterCreated() {
        return adapterCreated;
    }

    public void setAdapterCreated(boolean adapterCreated) {
        this.adapterCreated = adapterCreated;
    }

    public void setAdapterReady(boolean adapterReady) {
        this.adapterReady = adapterReady;
    }

    public void setAdapterLoaded(boolean adapterLoaded) {
        // Also writes loaded, so getLoaded and isLoaded follow this setter; setLoaded on its own
        // leaves adapterLoaded as it was.
        this.adapterLoaded = adapterLoaded;
        this.loaded = adapterLoaded;
    }

    public void setAdapterReadyTime(long time) {
        this.adapterReadyTime = time;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public boolean isReadyBackup() {
        return readyBackup;
    }

    public void setReadyBackup(boolean readyBackup) {
        this.readyBackup = readyBackup;
    }

    public boolean isCtcPending() {
        return ctcPending;
    }

    public void setCtcPending(boolean ctcPending) {
        this.ctcPending = ctcPending;
    }

    public boolean isPlayStarted() {
        return playStarted;
    }

    public void setPlayStarted(boolean playStarted) {
        this.playStarted = playStarted;
    }

    public boolean isFirstPlayed() {
        return firstPlayed;
    }

    public void setFirstPlayed(boolean firstPlayed) {
        this.firstPlayed = firstPlayed;
    }

    public void setChannelMatched(boolean channelMatched) {
        this.channelMatched = channelMatched;
    }

    public void setRewardResult(boolean rewardResult) {
        this.rewardResult = rewardResult;
    }

    public Object getBiddingData() {
        return biddingData;
    }

    public void setBiddingData(Object biddingData) {
        this.biddingData = biddingData;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** This source's load is over: no more callbacks are awaited. */
    public void stopLoad() {
        // Touches only the two loading flags; success, failure and error stay as they are.
        loading = false;
        innerLoading = false;
    }

    /** Before a show: the per-load flags start over. */
    public void reset() {
        // Load results, bidding state and errors are kept; only the notify, report and play flags
        // are cleared.
        notified = false;
        reported = false;
        sourceStatusReported = false;
        playStarted = false;
    }

    public void release() {
        // Nothing in this class sets destroyed back to false, so isDestroyed stays true for this
        // object afterwards.
        destroyed = true;
        stopLoad();
    }

    /** The network's price as a number (its eCPM); 0 if none. */
    public int getWinEcpm() {
        try {
            // The fractional part is truncated: "12.9" gives 12. Both the default empty string
            // (NumberFormatException) and null (NullPointerException from parseDouble) fall into
            // the catch and give 0.
            return (int) Double.parseDouble(ecpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The price the network's code answered (client bidding), else empty. */
    public String getThirdCodePrice() {
        // Returns sdkEcpm, which is null until setSdkEcpm is called.
        return sdkEcpm;
    }

    public long getReadyTimeout() {
        // Expiry in milliseconds, the same value as getExpiredTimeMillis.
        return getExpiredTimeMillis();
    }

    /** The server's tracking urls for show and click checks. */
    public String getImpUrlBase() {
        return impressUrl;
    }

    public String getClickUrlBase() {
        // Reads the public clickUrl field, which this class never assigns itself.
        return clickUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    // ---- the names under which the controllers read members this class holds ----
    public boolean isPreload() {
        return getPreload();
    }

    public boolean isPreLoad() {
        return getPreload();
    }

    public boolean isLoaded() {
        return getLoaded();
    }

    public boolean isParallelType() {
        return getParallelType();
    }

    public boolean isPreloadFailed() {
        return getPreloadFail();
    }

    public void setPreloading(boolean preload) {
        setPreload(preload);
    }

    public String getBidPrice() {
        return getPrice();
    }

    public void setBidPrice(String price) {
        setPrice(price);
    }

    public int getDayFrequency() {
        return getFrequencyDay();
    }

    public int getHourFrequency() {
        return getFrequencyHour();
    }

    public int getSecondsFrequency() {
        return getFrequencySecs();
    }

    public String getChannelName() {
        return getName();
    }

    public String getPlatformName() {
        return getName();
    }

    public String getAdnName() {
        return getName();
    }

    public void setChannelName(String name) {
        setName(name);
    }

    public int getAdnId() {
        return getChannelId();
    }

    public int getSceneId() {
        return getChannelId();
    }

    public int getSourceAlias() {
        return getChannelId();
    }

    public String getThirdPlacementId() {
        return getPlacementId();
    }

    public String getAdId() {
        return getPlacementId();
    }

    public String getSourceId() {
        return getPlacementId();
    }

    public String getSubId() {
        return getPlacementId();
    }

    public String getThirdAppId() {
        return getAppId();
    }

    public AdStrategyError getHbInfo() {
        return getHbResponse();
    }

    public AdStrategyError getAdStrategyError() {
        return getHbResponse();
    }

    public void setBidError(AdStrategyError hbResponse) {
        setHbResponse(hbResponse);
    }

    public double getCoefficient() {
        return getCurrencyCoefficient();
    }

    public double getConfiguredCoefficient() {
        return getCurrencyCoefficient();
    }

    public void setAdExpireTime(Integer expiredTime) {
        // A null argument becomes 0, which isExpired treats as never expiring.
        setExpiredTime(expiredTime != null ? expiredTime : 0);
    }

    public int getExpireTime() {
        return getExpiredTimeMillis();
    }

    public void setCustom(Boolean custom) {
        setCustomFlag(custom);
    }

    public void setEnableExtraCloseCallback(Boolean extraCloseCallBack) {
        // A null Boolean counts as false.
        setExtraCloseCallBack(extraCloseCallBack != null && extraCloseCallBack);
    }

    public Map<String, Object> getExtras() {
        // getExtras, getExtraMap, getExtraParams and getExtraInfo all return the live options map,
        // so any change through one shows through the others.
        return getOptions();
    }

    public Map<String, Object> getExtraMap() {
        return getOptions();
    }

    public Map<String, Object> getExtraParams() {
        return getOptions();
    }

    public Map<String, Object> getExtraInfo() {
        return getOptions();
    }

    public void setExtras(Map<String, Object> options) {
        setOptions(options);
    }

    public void setCustomParams(Map<String, Object> options) {
        // Merges into appOptions, not options, unlike setExtras.
        setAppOptions(options);
    }

    public void setApiKey(String appKey) {
        setAppKey(appKey);
    }

    public int getLoadTimeout() {
        return getChannelTimeout();
    }

    public int getTimeout() {
        return getChannelTimeout();
    }

    public int getTimeoutMs() {
        return getChannelTimeout();
    }

    public int getCustomTimeout() {
        return getChannelTimeout();
    }

    public void setTimeConfig(int channelTimeout, int timeType) {
        // Same units rule as setChannelTimeout: timeType 0 means the value is in seconds.
        setChannelTimeout(channelTimeout, timeType);
    }
}
