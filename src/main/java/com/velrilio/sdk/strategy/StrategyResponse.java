/*
 * Represents one strategy reply as an immutable Wire protobuf message with 25 tagged fields: four
 * repeated lists, two nested messages, three string-keyed maps, and assorted flags, timeouts, ids
 * and URLs. StrategyAdapter.decode fills a StrategyBuilder that starts from the DEFAULT_
 * constants. build() then hands that state to the constructor, which freezes every list and map.
 * toBuilder goes the other way with mutable collections, which redact depends on for in-place
 * replacement. Tags this class does not know are kept as unknown fields and written back after the
 * known ones, so a decode-then-encode round trip keeps them.
 */
package com.velrilio.sdk.strategy;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 响应数据
 */
public final class StrategyResponse extends AndroidMessage<StrategyResponse, StrategyResponse.StrategyBuilder> {
    /**
     * Shared codec used by the constructor's super call, the Parcel creator, and all encode and
     * decode paths. Static fields initialize in textual order, so this must stay above CREATOR,
     * which reads it.
     */
    public static final ProtoAdapter<StrategyResponse> ADAPTER = new StrategyAdapter();

    /**
     * Parcels carry the protobuf bytes produced by ADAPTER and are rebuilt by decoding them, so
     * Parcel support needs no per-field code.
     */
    public static final Parcelable.Creator<StrategyResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * The other Integer defaults chain back to this one (expire timestamp, then time type, then
     * check mask), so all four resolve to 0. Editing this value moves them together.
     */
    public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

    /**
     * The other Boolean defaults chain from this one in turn (use mediation, forbid plugin update,
     * realtime refresh, client bidding), so all five are false. Changing it changes every one of
     * them.
     */
    public static final Boolean DEFAULT_ENABLE_AB_TEST = false;

    public static final String DEFAULT_STRATEGY_ID = "";

    public static final String DEFAULT_RULE_ID = "";

    public static final String DEFAULT_RV_CALLBACK_URL = "";

    public static final Integer DEFAULT_STRATEGY_EXPIRE_TIMESTAMP = DEFAULT_SINGLE_CHANNEL_TIMEOUT;

    public static final String DEFAULT_PRIVACY_URL = "";

    public static final Boolean DEFAULT_USE_MEDIATION = DEFAULT_ENABLE_AB_TEST;

    public static final Boolean DEFAULT_FORBID_PLUGIN_UPDATE = DEFAULT_USE_MEDIATION;

    public static final Boolean DEFAULT_STRATEGY_REALTIME_REFRESH = DEFAULT_FORBID_PLUGIN_UPDATE;

    public static final Boolean DEFAULT_CLIENT_BIDDING_SWITCH = DEFAULT_STRATEGY_REALTIME_REFRESH;

    public static final Integer DEFAULT_TIME_TYPE = DEFAULT_STRATEGY_EXPIRE_TIMESTAMP;

    /**
     * The only Long default; it is 0L on its own and not tied to the Integer chain.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Integer DEFAULT_CHECK_MASK = DEFAULT_TIME_TYPE;

    public static final String DEFAULT_MABC_URL = "";

    /**
     * Default for the field stored as extra (tag 25). Its constructor parameter and toString label
     * are both m.
     */
    public static final String DEFAULT_M = "";

    private static final long serialVersionUID = 0L;

    /**
     * 广告平台
     */
    @WireField(
            tag = 1,
            adapter = "com.velrilio.sdk.models.MediationElement#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationElement> elements;

    /**
     * App列表
     */
    @WireField(
            tag = 2,
            adapter = "com.velrilio.sdk.models.MediationApp#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<AppConfig> apps;

    /**
     * 单渠道广告请求超时时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer singleChannelTimeout;

    /**
     * Repeated field. Each tag-4 record read by decode appends one channel in wire order. After
     * construction it is an immutable list and never null, only possibly empty.
     */
    @WireField(
            tag = 4,
            adapter = "com.velrilio.sdk.models.MediationChannel#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationChannel> channels;

    /**
     * 是否打开AB测试
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enableAbTest;

    /**
     * The builder gives this nested message no default, so it is null whenever tag 6 is absent. A
     * null value adds no bytes when encoding and is skipped by redact.
     */
    @WireField(
            tag = 6,
            adapter = "com.velrilio.sdk.models.StrategyWaterFall#ADAPTER"
    )
    public final StrategyWaterFall strategyWaterfall;

    /**
     * 策略ID
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String strategyId;

    /**
     * A decoded message holds the empty string here when tag 8 is missing, because the builder
     * starts from DEFAULT_RULE_ID. Only a direct constructor call or setRuleId(null) leaves it
     * null.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ruleId;

    /**
     * RewardView 奖励视频的回调信息Url;
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rvCallbackUrl;

    /**
     * UINT32 on the wire but held in a signed Integer, so values of 2^31 or more appear negative.
     * For example, 3000000000 decodes as -1294967296. The same applies to singleChannelTimeout at
     * tag 3.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer strategyExpireTimestamp;

    /**
     * 事件监测 url 集合
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> trackUrl;

    /**
     * Like strategyWaterfall, this has no builder default and is null when tag 12 is absent.
     * redact rebuilds it through CloseConfig.ADAPTER when present.
     */
    @WireField(
            tag = 12,
            adapter = "com.velrilio.sdk.models.TemplateSetting#ADAPTER"
    )
    public final CloseConfig templateSetting;

    /**
     * Empty string by default on the decode path. It is encoded and compared like the other
     * optional strings.
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String privacyUrl;

    /**
     * 是否开启中介
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean useMediation;

    /**
     * 广告平台Option
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> sspOptions;

    /**
     * 禁止插件更新
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean forbidPluginUpdate;

    /**
     * 策略是否开启实时刷新
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean strategyRealtimeRefresh;

    /**
     * 是否开启客户端竞价
     */
    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean clientBiddingSwitch;

    /**
     * 多货币配置
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, Float> currencySetting;

    /**
     * Signed INT32, unlike the UINT32 fields at tags 3 and 10, so negative values pass through
     * unchanged. On the protobuf wire a negative INT32 occupies a ten-byte varint.
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer timeType;

    /**
     * 其他配置信息
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> customSetting;

    /**
     * 下发时间戳
     */
    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    /**
     * 校验位
     */
    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer checkMask;

    /**
     * Optional string at tag 24, empty by default on the decode path. toString labels it mabc_url.
     */
    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mabcUrl;

    /**
     * Holds the value of tag 25. Every place that reads or writes it outside this class uses the
     * name m or setExtra.
     */
    @WireField(
            tag = 25,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extra;

    /**
     * For callers with no unknown fields. Passing ByteString.EMPTY means re-encoding writes only
     * the 25 known tags.
     */
    public StrategyResponse(List<MediationElement> elements, List<AppConfig> apps, Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test, StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id, String rv_callback_url, Integer strategy_expire_timestamp, List<String> track_url, CloseConfig template_setting, String privacy_url, Boolean useMediation, Map<String, String> ssp_options, Boolean forbidPluginUpdate, Boolean strategy_realtime_refresh, Boolean client_bidding_switch, Map<String, Float> currency_setting, Integer time_type, Map<String, String> custom_setting, Long timestamp, Integer check_mask, String mabc_url, String m) {
        this(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, ByteString.EMPTY);
    }

    /**
     * Every list and map argument must be non-null, with no null entries; Internal.immutableCopyOf
     * rejects either case and reports the proto-style name given to it. Scalars and nested
     * messages are stored as passed, so they may be null.
     */
    public StrategyResponse(List<MediationElement> elements, List<AppConfig> apps, Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test, StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id, String rv_callback_url, Integer strategy_expire_timestamp, List<String> track_url, CloseConfig template_setting, String privacy_url, Boolean useMediation, Map<String, String> ssp_options, Boolean forbidPluginUpdate, Boolean strategy_realtime_refresh, Boolean client_bidding_switch, Map<String, Float> currency_setting, Integer time_type, Map<String, String> custom_setting, Long timestamp, Integer check_mask, String mabc_url, String m, ByteString unknownFields) {
        // The base class keeps unknownFields; equals, hashCode, encodedSize, encode and toBuilder
        // all read it back.
        super(ADAPTER, unknownFields);
        this.elements = Internal.immutableCopyOf("elements", elements);
        this.apps = Internal.immutableCopyOf("apps", apps);
        this.singleChannelTimeout = single_channel_timeout;
        this.channels = Internal.immutableCopyOf("channels", channels);
        this.enableAbTest = enable_ab_test;
        this.strategyWaterfall = strategy_waterfall;
        this.strategyId = strategy_id;
        this.ruleId = rule_id;
        this.rvCallbackUrl = rv_callback_url;
        this.strategyExpireTimestamp = strategy_expire_timestamp;
        // The name strings passed here are the proto-style names (track_url, ssp_options), so
        // failure messages use those rather than the Java field names.
        this.trackUrl = Internal.immutableCopyOf("track_url", track_url);
        this.templateSetting = template_setting;
        this.privacyUrl = privacy_url;
        this.useMediation = useMediation;
        this.sspOptions = Internal.immutableCopyOf("ssp_options", ssp_options);
        this.forbidPluginUpdate = forbidPluginUpdate;
        this.strategyRealtimeRefresh = strategy_realtime_refresh;
        this.clientBiddingSwitch = client_bidding_switch;
        this.currencySetting = Internal.immutableCopyOf("currency_setting", currency_setting);
        this.timeType = time_type;
        this.customSetting = Internal.immutableCopyOf("custom_setting", custom_setting);
        this.timestamp = timestamp;
        this.checkMask = check_mask;
        this.mabcUrl = mabc_url;
        // The parameter m ends up in extra, tag 25.
        this.extra = m;
    }

    /**
     * Delegates so both builder entry points produce the same mutable snapshot.
     */
    @Override
    public StrategyBuilder newBuilder() {
        return toBuilder();
    }

    /**
     * Lists and maps go through Internal.copyOf so the builder gets mutable collections.
     * Appending, removing, or redact's in-place element replacement then cannot reach this
     * immutable message. Nested messages and scalars are shared by reference.
     */
    public StrategyBuilder toBuilder() {
        StrategyBuilder builder = new StrategyBuilder();
        builder.elements = Internal.copyOf("elements", this.elements);
        builder.apps = Internal.copyOf("apps", this.apps);
        builder.singleChannelTimeout = this.singleChannelTimeout;
        builder.channels = Internal.copyOf("channels", this.channels);
        builder.enableAbTest = this.enableAbTest;
        builder.strategyWaterfall = this.strategyWaterfall;
        builder.strategyId = this.strategyId;
        builder.ruleId = this.ruleId;
        builder.rvCallbackUrl = this.rvCallbackUrl;
        builder.strategyExpireTimestamp = this.strategyExpireTimestamp;
        builder.trackUrl = Internal.copyOf("track_url", this.trackUrl);
        builder.templateSetting = this.templateSetting;
        builder.privacyUrl = this.privacyUrl;
        builder.useMediation = this.useMediation;
        builder.sspOptions = Internal.copyOf("ssp_options", this.sspOptions);
        builder.forbidPluginUpdate = this.forbidPluginUpdate;
        builder.strategyRealtimeRefresh = this.strategyRealtimeRefresh;
        builder.clientBiddingSwitch = this.clientBiddingSwitch;
        builder.currencySetting = Internal.copyOf("currency_setting", this.currencySetting);
        builder.timeType = this.timeType;
        builder.customSetting = Internal.copyOf("custom_setting", this.customSetting);
        builder.timestamp = this.timestamp;
        builder.checkMask = this.checkMask;
        builder.mabcUrl = this.mabcUrl;
        builder.extra = this.extra;
        // Carrying unknown fields over means a message rebuilt from this builder still re-encodes
        // the tags this class does not model.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields count toward equality. Two messages with identical known fields but
        // different unknown bytes are not equal.
        if (other == this) return true;
        if (!(other instanceof StrategyResponse)) return false;
        StrategyResponse o = (StrategyResponse) other;
        // Lists and maps are never null after construction, so their equals is called directly.
        // Nullable scalars go through Internal.equals, which treats two nulls as equal. Any field
        // added here must also be added to hashCode.
        return unknownFields().equals(o.unknownFields())
                && elements.equals(o.elements)
                && apps.equals(o.apps)
                && Internal.equals(singleChannelTimeout, o.singleChannelTimeout)
                && channels.equals(o.channels)
                && Internal.equals(enableAbTest, o.enableAbTest)
                && Internal.equals(strategyWaterfall, o.strategyWaterfall)
                && Internal.equals(strategyId, o.strategyId)
                && Internal.equals(ruleId, o.ruleId)
                && Internal.equals(rvCallbackUrl, o.rvCallbackUrl)
                && Internal.equals(strategyExpireTimestamp, o.strategyExpireTimestamp)
                && trackUrl.equals(o.trackUrl)
                && Internal.equals(templateSetting, o.templateSetting)
                && Internal.equals(privacyUrl, o.privacyUrl)
                && Internal.equals(useMediation, o.useMediation)
                && sspOptions.equals(o.sspOptions)
                && Internal.equals(forbidPluginUpdate, o.forbidPluginUpdate)
                && Internal.equals(strategyRealtimeRefresh, o.strategyRealtimeRefresh)
                && Internal.equals(clientBiddingSwitch, o.clientBiddingSwitch)
                && currencySetting.equals(o.currencySetting)
                && Internal.equals(timeType, o.timeType)
                && customSetting.equals(o.customSetting)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(checkMask, o.checkMask)
                && Internal.equals(mabcUrl, o.mabcUrl)
                && Internal.equals(extra, o.extra);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A
        // message whose hash really is 0 is recomputed on every call, but the value stays the
        // same.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step folds the next field as result * 37 + fieldHash. With unknown-field hash h
            // and elements hash e, the value after this line is h * 37 + e; the apps step then
            // gives (h * 37 + e) * 37 + a. Null scalars contribute 0.
            result = result * 37 + elements.hashCode();
            result = result * 37 + apps.hashCode();
            result = result * 37 + (singleChannelTimeout != null ? singleChannelTimeout.hashCode() : 0);
            result = result * 37 + channels.hashCode();
            result = result * 37 + (enableAbTest != null ? enableAbTest.hashCode() : 0);
            result = result * 37 + (strategyWaterfall != null ? strategyWaterfall.hashCode() : 0);
            result = result * 37 + (strategyId != null ? strategyId.hashCode() : 0);
            result = result * 37 + (ruleId != null ? ruleId.hashCode() : 0);
            result = result * 37 + (rvCallbackUrl != null ? rvCallbackUrl.hashCode() : 0);
            result = result * 37 + (strategyExpireTimestamp != null ? strategyExpireTimestamp.hashCode() : 0);
            result = result * 37 + trackUrl.hashCode();
            result = result * 37 + (templateSetting != null ? templateSetting.hashCode() : 0);
            result = result * 37 + (privacyUrl != null ? privacyUrl.hashCode() : 0);
            result = result * 37 + (useMediation != null ? useMediation.hashCode() : 0);
            result = result * 37 + sspOptions.hashCode();
            result = result * 37 + (forbidPluginUpdate != null ? forbidPluginUpdate.hashCode() : 0);
            result = result * 37 + (strategyRealtimeRefresh != null ? strategyRealtimeRefresh.hashCode() : 0);
            result = result * 37 + (clientBiddingSwitch != null ? clientBiddingSwitch.hashCode() : 0);
            result = result * 37 + currencySetting.hashCode();
            result = result * 37 + (timeType != null ? timeType.hashCode() : 0);
            result = result * 37 + customSetting.hashCode();
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (checkMask != null ? checkMask.hashCode() : 0);
            result = result * 37 + (mabcUrl != null ? mabcUrl.hashCode() : 0);
            result = result * 37 + (extra != null ? extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field appends ", label=value" using proto-style labels. Empty collections
        // and null scalars are left out. Default values such as the empty string are still
        // printed, because they are non-null.
        if (!elements.isEmpty()) builder.append(", elements=").append(elements);
        if (!apps.isEmpty()) builder.append(", apps=").append(apps);
        if (singleChannelTimeout != null)
            builder.append(", single_channel_timeout=").append(singleChannelTimeout);
        if (!channels.isEmpty()) builder.append(", channels=").append(channels);
        if (enableAbTest != null) builder.append(", enable_ab_test=").append(enableAbTest);
        if (strategyWaterfall != null)
            builder.append(", strategy_waterfall=").append(strategyWaterfall);
        if (strategyId != null) builder.append(", strategy_id=").append(strategyId);
        if (ruleId != null) builder.append(", rule_id=").append(ruleId);
        if (rvCallbackUrl != null) builder.append(", rv_callback_url=").append(rvCallbackUrl);
        if (strategyExpireTimestamp != null) builder.append(", strategy_expire_timestamp=").append(strategyExpireTimestamp);
        if (!trackUrl.isEmpty()) builder.append(", track_url=").append(trackUrl);
        if (templateSetting != null) builder.append(", template_setting=").append(templateSetting);
        if (privacyUrl != null) builder.append(", privacy_url=").append(privacyUrl);
        if (useMediation != null) builder.append(", useMediation=").append(useMediation);
        if (!sspOptions.isEmpty()) builder.append(", ssp_options=").append(sspOptions);
        if (forbidPluginUpdate != null)
            builder.append(", forbidPluginUpdate=").append(forbidPluginUpdate);
        if (strategyRealtimeRefresh != null)
            builder.append(", strategy_realtime_refresh=").append(strategyRealtimeRefresh);
        if (clientBiddingSwitch != null)
            builder.append(", client_bidding_switch=").append(clientBiddingSwitch);
        if (!currencySetting.isEmpty()) builder.append(", currency_setting=").append(currencySetting);
        if (timeType != null) builder.append(", time_type=").append(timeType);
        if (!customSetting.isEmpty()) builder.append(", custom_setting=").append(customSetting);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (checkMask != null) builder.append(", check_mask=").append(checkMask);
        if (mabcUrl != null) builder.append(", mabc_url=").append(mabcUrl);
        if (extra != null) builder.append(", m=").append(extra);
        // Swaps the leading ", " for "Waterfall{". For example, with only strategyId "s1" set, ",
        // strategy_id=s1" becomes "Waterfall{strategy_id=s1}". With nothing set,
        // StringBuilder.replace clamps the end to length 0, so the result is "Waterfall{}".
        return builder.replace(0, 2, "Waterfall{").append('}').toString();
    }

    /**
     * Mutable staging area whose public fields decode writes directly. Every list and map field
     * must be non-null when build() runs, because the constructor rejects null collections.
     */
    public static final class StrategyBuilder extends Message.Builder<StrategyResponse, StrategyBuilder> {
        public List<MediationElement> elements;

        public List<AppConfig> apps;

        public Integer singleChannelTimeout;

        public List<MediationChannel> channels;

        public Boolean enableAbTest;

        public StrategyWaterFall strategyWaterfall;

        public String strategyId;

        public String ruleId;

        public String rvCallbackUrl;

        public Integer strategyExpireTimestamp;

        public List<String> trackUrl;

        public CloseConfig templateSetting;

        public String privacyUrl;

        public Boolean useMediation;

        public Map<String, String> sspOptions;

        public Boolean forbidPluginUpdate;

        public Boolean strategyRealtimeRefresh;

        public Boolean clientBiddingSwitch;

        public Map<String, Float> currencySetting;

        public Integer timeType;

        public Map<String, String> customSetting;

        public Long timestamp;

        public Integer checkMask;

        public String mabcUrl;

        public String extra;

        /**
         * Collections start as fresh mutable containers, so decode can append to them without
         * checks. strategyWaterfall and templateSetting are not assigned and remain null until a
         * setter or decode fills them.
         */
        public StrategyBuilder() {
            elements = Internal.newMutableList();
            singleChannelTimeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
            apps = Internal.newMutableList();
            channels = Internal.newMutableList();
            enableAbTest = DEFAULT_ENABLE_AB_TEST;
            strategyId = DEFAULT_STRATEGY_ID;
            ruleId = DEFAULT_RULE_ID;
            rvCallbackUrl = DEFAULT_RV_CALLBACK_URL;
            strategyExpireTimestamp = DEFAULT_STRATEGY_EXPIRE_TIMESTAMP;
            trackUrl = Internal.newMutableList();
            privacyUrl = DEFAULT_PRIVACY_URL;
            useMediation = DEFAULT_USE_MEDIATION;
            sspOptions = Internal.newMutableMap();
            forbidPluginUpdate = DEFAULT_FORBID_PLUGIN_UPDATE;
            strategyRealtimeRefresh = DEFAULT_STRATEGY_REALTIME_REFRESH;
            clientBiddingSwitch = DEFAULT_CLIENT_BIDDING_SWITCH;
            currencySetting = Internal.newMutableMap();
            timeType = DEFAULT_TIME_TYPE;
            customSetting = Internal.newMutableMap();
            timestamp = DEFAULT_TIMESTAMP;
            checkMask = DEFAULT_CHECK_MASK;
            mabcUrl = DEFAULT_MABC_URL;
            extra = DEFAULT_M;
        }

        /**
         * 广告平台
         */
        public StrategyBuilder setElements(List<MediationElement> elements) {
            // Rejects a list containing null, then keeps the caller's list by reference. Changes
            // the caller makes before build() are therefore visible; build() freezes whatever the
            // list holds at that moment.
            Internal.checkElementsNotNull(elements);
            this.elements = elements;
            return this;
        }

        /**
         * Same contract as setElements: null entries are rejected, and the list is held by
         * reference until build().
         */
        public StrategyBuilder setTrackUrl(List<String> track_url) {
            Internal.checkElementsNotNull(track_url);
            this.trackUrl = track_url;
            return this;
        }

        /**
         * App列表
         */
        public StrategyBuilder setApps(List<AppConfig> apps) {
            Internal.checkElementsNotNull(apps);
            this.apps = apps;
            return this;
        }

        public StrategyBuilder setChannels(List<MediationChannel> channels) {
            Internal.checkElementsNotNull(channels);
            this.channels = channels;
            return this;
        }

        /**
         * Scalar setters check nothing and accept null. A null kept through build() is omitted by
         * encode and toString and hashes as 0.
         */
        public StrategyBuilder setClientBiddingSwitch(Boolean client_bidding_switch) {
            this.clientBiddingSwitch = client_bidding_switch;
            return this;
        }

        public StrategyBuilder setMabcUrl(String mabc_url) {
            this.mabcUrl = mabc_url;
            return this;
        }

        /**
         * 单渠道广告请求超时时间
         */
        public StrategyBuilder setSingleChannelTimeout(Integer single_channel_timeout) {
            this.singleChannelTimeout = single_channel_timeout;
            return this;
        }

        public StrategyBuilder setPrivacyUrl(String privacy_url) {
            this.privacyUrl = privacy_url;
            return this;
        }

        public StrategyBuilder setRuleId(String rule_id) {
            this.ruleId = rule_id;
            return this;
        }

        public StrategyBuilder setRvCallbackUrl(String rv_callback_url) {
            this.rvCallbackUrl = rv_callback_url;
            return this;
        }

        /**
         * 是否打开AB测试
         */
        public StrategyBuilder setEnableAbTest(Boolean enable_ab_test) {
            this.enableAbTest = enable_ab_test;
            return this;
        }

        public StrategyBuilder setStrategyRealtimeRefresh(Boolean strategy_realtime_refresh) {
            this.strategyRealtimeRefresh = strategy_realtime_refresh;
            return this;
        }

        public StrategyBuilder setStrategyExpireTimestamp(Integer strategy_expire_timestamp) {
            this.strategyExpireTimestamp = strategy_expire_timestamp;
            return this;
        }

        public StrategyBuilder setForbidPluginUpdate(Boolean forbidPluginUpdate) {
            this.forbidPluginUpdate = forbidPluginUpdate;
            return this;
        }

        /**
         * The nested message is stored by reference; redact later replaces it with a redacted
         * instance rather than changing it.
         */
        public StrategyBuilder setStrategyWaterfall(StrategyWaterFall strategy_waterfall) {
            this.strategyWaterfall = strategy_waterfall;
            return this;
        }

        public StrategyBuilder setCheckMask(Integer check_mask) {
            this.checkMask = check_mask;
            return this;
        }

        /**
         * 是否开启中介
         */
        public StrategyBuilder setUseMediation(Boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public StrategyBuilder setTimeType(Integer time_type) {
            this.timeType = time_type;
            return this;
        }

        /**
         * 策略ID
         */
        public StrategyBuilder setStrategyId(String strategy_id) {
            this.strategyId = strategy_id;
            return this;
        }

        /**
         * For maps the check covers both keys and values. The map is then held by reference like
         * the list setters do.
         */
        public StrategyBuilder setCurrencySetting(Map<String, Float> currency_setting) {
            Internal.checkElementsNotNull(currency_setting);
            this.currencySetting = currency_setting;
            return this;
        }

        public StrategyBuilder setCustomSetting(Map<String, String> custom_setting) {
            Internal.checkElementsNotNull(custom_setting);
            this.customSetting = custom_setting;
            return this;
        }

        public StrategyBuilder setTemplateSetting(CloseConfig template_setting) {
            this.templateSetting = template_setting;
            return this;
        }

        /**
         * 广告平台Option
         */
        public StrategyBuilder setSspOptions(Map<String, String> ssp_options) {
            Internal.checkElementsNotNull(ssp_options);
            this.sspOptions = ssp_options;
            return this;
        }

        /**
         * 下发时间戳
         */
        public StrategyBuilder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * buildUnknownFields gathers whatever addUnknownField(s) collected. Because the
         * constructor freezes the collections, later edits to this builder do not change a message
         * already built.
         */
        @Override
        public StrategyResponse build() {
            return new StrategyResponse(elements, apps, singleChannelTimeout, channels, enableAbTest, strategyWaterfall, strategyId, ruleId, rvCallbackUrl, strategyExpireTimestamp, trackUrl, templateSetting, privacyUrl, useMediation, sspOptions, forbidPluginUpdate, strategyRealtimeRefresh, clientBiddingSwitch, currencySetting, timeType, customSetting, timestamp, checkMask, mabcUrl, extra, super.buildUnknownFields());
        }

        /**
         * Stores tag 25; decode calls this for every tag-25 record, so the last one read wins.
         */
        public StrategyBuilder setExtra(String m) {
            this.extra = m;
            return this;
        }
    }

    /**
     * Protobuf codec for StrategyResponse. encodedSize and encode must walk the same fields with
     * the same adapters and tags, in the same order, and decode must map each tag back to the
     * matching builder field.
     */
    static final class StrategyAdapter extends ProtoAdapter<StrategyResponse> {
        public StrategyAdapter() {
            // LENGTH_DELIMITED because, when nested inside another message, this message is
            // written as a length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, StrategyResponse.class);
        }

        /**
         * Built once per adapter instance and reused for tag 15. Each map entry travels as a small
         * key/value record of its own, the same layout the other two map adapters use.
         */
        private final ProtoAdapter<Map<String,String>> sspOptionsAdapter = ProtoAdapter.newMapAdapter(STRING, STRING);

        private final ProtoAdapter<Map<String,Float>> currencySettingAdapter = ProtoAdapter.newMapAdapter(STRING, FLOAT);

        private final ProtoAdapter<Map<String,String>> customSettingAdapter = ProtoAdapter.newMapAdapter(STRING, STRING);

        /**
         * Sums the exact bytes encode will emit, including tags and length prefixes. A null field
         * adds 0. Wire relies on this number for length prefixes, so any mismatch with encode
         * corrupts the output.
         */
        @Override
        public int encodedSize(StrategyResponse value) {
            return MediationElement.ADAPTER.asRepeated().encodedSizeWithTag(1, value.elements)
                    + AppConfig.ADAPTER.asRepeated().encodedSizeWithTag(2, value.apps)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.singleChannelTimeout)
                    + MediationChannel.ADAPTER.asRepeated().encodedSizeWithTag(4, value.channels)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.enableAbTest)
                    + StrategyWaterFall.ADAPTER.encodedSizeWithTag(6, value.strategyWaterfall)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.strategyId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.ruleId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.rvCallbackUrl)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.strategyExpireTimestamp)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.trackUrl)
                    + CloseConfig.ADAPTER.encodedSizeWithTag(12, value.templateSetting)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.privacyUrl)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.useMediation)
                    + sspOptionsAdapter.encodedSizeWithTag(15, value.sspOptions)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.forbidPluginUpdate)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.strategyRealtimeRefresh)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.clientBiddingSwitch)
                    + currencySettingAdapter.encodedSizeWithTag(19, value.currencySetting)
                    + ProtoAdapter.INT32.encodedSizeWithTag(20, value.timeType)
                    + customSettingAdapter.encodedSizeWithTag(21, value.customSetting)
                    + ProtoAdapter.INT64.encodedSizeWithTag(22, value.timestamp)
                    + ProtoAdapter.INT32.encodedSizeWithTag(23, value.checkMask)
                    + ProtoAdapter.STRING.encodedSizeWithTag(24, value.mabcUrl)
                    + ProtoAdapter.STRING.encodedSizeWithTag(25, value.extra)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StrategyResponse value) throws IOException {
            // Repeated adapters write one tagged record per element. An empty list writes nothing,
            // so an empty list and an absent tag decode to the same result.
            MediationElement.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.elements);
            AppConfig.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.apps);
            // encodeWithTag writes nothing for a null value. Non-null defaults such as 0 or the
            // empty string are written like any other value.
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.singleChannelTimeout);
            MediationChannel.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.channels);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.enableAbTest);
            StrategyWaterFall.ADAPTER.encodeWithTag(writer, 6, value.strategyWaterfall);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.strategyId);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.ruleId);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.rvCallbackUrl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.strategyExpireTimestamp);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.trackUrl);
            CloseConfig.ADAPTER.encodeWithTag(writer, 12, value.templateSetting);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.privacyUrl);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.useMediation);
            sspOptionsAdapter.encodeWithTag(writer, 15, value.sspOptions);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.forbidPluginUpdate);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.strategyRealtimeRefresh);
            ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.clientBiddingSwitch);
            currencySettingAdapter.encodeWithTag(writer, 19, value.currencySetting);
            ProtoAdapter.INT32.encodeWithTag(writer, 20, value.timeType);
            customSettingAdapter.encodeWithTag(writer, 21, value.customSetting);
            ProtoAdapter.INT64.encodeWithTag(writer, 22, value.timestamp);
            ProtoAdapter.INT32.encodeWithTag(writer, 23, value.checkMask);
            ProtoAdapter.STRING.encodeWithTag(writer, 24, value.mabcUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 25, value.extra);
            // Unknown fields are already complete tag-plus-value bytes, so they are appended raw
            // after tag 25. A decoder reading this output puts them back into unknownFields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StrategyResponse redact(StrategyResponse value) {
            // Works on a toBuilder copy, so the original message is left untouched.
            StrategyBuilder builder = value.toBuilder();
            // Internal.redactElements replaces each list element in place with its redacted form.
            // This needs the mutable lists that toBuilder creates through Internal.copyOf.
            // trackUrl and the maps hold plain strings and floats and are not passed through it.
            Internal.redactElements(builder.elements, MediationElement.ADAPTER);
            Internal.redactElements(builder.apps, AppConfig.ADAPTER);
            Internal.redactElements(builder.channels, MediationChannel.ADAPTER);
            // Nested messages are redacted only when present; null stays null.
            if (builder.strategyWaterfall != null)
                builder.strategyWaterfall = StrategyWaterFall.ADAPTER.redact(builder.strategyWaterfall);
            if (builder.templateSetting != null)
                builder.templateSetting = CloseConfig.ADAPTER.redact(builder.templateSetting);
            // Unknown fields are dropped entirely, since their content cannot be inspected for
            // redaction. Scalars, strings and maps are kept as they are, because none of these
            // fields is redacted here.
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public StrategyResponse decode(ProtoReader reader) throws IOException {
            // Starting from the builder defaults means any tag missing from the input ends up as
            // 0, false, "" or an empty collection. The exceptions are the two nested messages,
            // which stay null.
            StrategyBuilder strategyBuilder = new StrategyBuilder();
            // beginMessage and endMessage(start) must pair. They bound this message's bytes so
            // nested decoding stops at the right place.
            long start = reader.beginMessage();
            int tag;
            // nextTag returns -1 once this message's bytes are used up, which ends the loop.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each tag-1 record adds one element; three records in the input give
                        // three elements, in order.
                        strategyBuilder.elements.add(MediationElement.ADAPTER.decode(reader));
                        break;
                    case 2:
                        strategyBuilder.apps.add(AppConfig.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // A repeated scalar tag overwrites the previous value. For example, tag 3
                        // read as 500 and then 800 leaves 800.
                        strategyBuilder.setSingleChannelTimeout(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        strategyBuilder.channels.add(MediationChannel.ADAPTER.decode(reader));
                        break;
                    case 5:
                        strategyBuilder.setEnableAbTest(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        strategyBuilder.setStrategyWaterfall(StrategyWaterFall.ADAPTER.decode(reader));
                        break;
                    case 7:
                        strategyBuilder.setStrategyId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        strategyBuilder.setRuleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        strategyBuilder.setRvCallbackUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        strategyBuilder.setStrategyExpireTimestamp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        strategyBuilder.trackUrl.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        strategyBuilder.setTemplateSetting(CloseConfig.ADAPTER.decode(reader));
                        break;
                    case 13:
                        strategyBuilder.setPrivacyUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        strategyBuilder.setUseMediation(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 15:
                        // The map adapter returns one entry per record, so putAll merges entries
                        // across records. When a key repeats, the later value replaces the earlier
                        // one.
                        strategyBuilder.sspOptions.putAll(sspOptionsAdapter.decode(reader));
                        break;
                    case 16:
                        strategyBuilder.setForbidPluginUpdate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 17:
                        strategyBuilder.setStrategyRealtimeRefresh(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 18:
                        strategyBuilder.setClientBiddingSwitch(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 19:
                        strategyBuilder.currencySetting.putAll(currencySettingAdapter.decode(reader));
                        break;
                    case 20:
                        strategyBuilder.setTimeType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 21:
                        strategyBuilder.customSetting.putAll(customSettingAdapter.decode(reader));
                        break;
                    case 22:
                        strategyBuilder.setTimestamp(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 23:
                        strategyBuilder.setCheckMask(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 24:
                        strategyBuilder.setMabcUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 25:
                        strategyBuilder.setExtra(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 25 is decoded by its wire encoding and stored as an
                        // unknown field, so encode can write it back out unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        strategyBuilder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Confirms the reader consumed exactly this message's bytes before the builder is
            // frozen.
            reader.endMessage(start);
            // build() freezes the collected lists and maps and attaches the unknown fields
            // gathered in the default branch.
            return strategyBuilder.build();
        }
    }
}
