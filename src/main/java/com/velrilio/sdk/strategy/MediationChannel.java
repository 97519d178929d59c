/*
 * Immutable Wire protobuf message describing one mediation channel, with ten optional tagged
 * fields, plus its binary adapter and a mutable builder. MediationChannelAdapter turns bytes into
 * a message by reading tags into a MediationChannelBuilder and calling buildChannel. It turns a
 * message into bytes by writing each non-null field in tag order, followed by any retained unknown
 * fields. Edits go through toBuilder, then the setters, then buildChannel. The Android Parcelable
 * CREATOR reuses the same adapter, so parcelling and the wire format share one encoding.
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

public final class MediationChannel extends AndroidMessage {
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_AD_INIT_CLASS = "";
    public static final String DEFAULT_AD_CLASS = "";
    public static final String DEFAULT_CUR = "";
    /**
     * ADAPTER must be declared before CREATOR because static fields initialise in textual order,
     * and newCreator(ADAPTER) would otherwise receive null.
     */
    public static final ProtoAdapter<MediationChannel> ADAPTER = new MediationChannelAdapter();
    public static final Parcelable.Creator<MediationChannel> CREATOR = newCreator(ADAPTER);
    /**
     * These defaults are the protobuf zero values. The builder's constructor seeds its fields from
     * them, so decoded messages report 0 or false for absent numeric and boolean tags rather than
     * null.
     */
    public static final Integer DEFAULT_AD_EXPIRE_TIME = 0;
    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final Integer DEFAULT_FILL_TYPE = 0;
    public static final Boolean DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK = false;
    public static final Boolean DEFAULT_IS_CUSTOM = false;
    public static final Integer DEFAULT_RATIO = 0;
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers and adapter names here must match the adapter's encode, decode and encodedSize;
     * changing one without the others breaks the wire format.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer channelId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String channelName;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer adExpireTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean enableExtraCloseCallback;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean isCustom;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String adInitClass;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String adClass;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 8)
    public final Integer fillType;

    /**
     * Serialised under tag 9 and printed as cur; the builder field and its setter use the name cur
     * for this value.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String currency;

    /**
     * The only signed field: INT32 keeps negative values, which protobuf writes as ten-byte
     * varints, while the UINT32 fields above treat their bits as unsigned.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 10)
    public final Integer ratio;


    /**
     * Constructs a message with no unknown fields. Any argument may be null, and a null field is
     * skipped when encoding and when printing.
     */
    public MediationChannel(Integer channelId, String channelName, Integer adExpireTime, Boolean enableExtraCloseCallback,
                  Boolean isCustom, String adInitClass, String adClass, Integer fillType,
                  String currency, Integer ratio) {
        this(channelId, channelName, adExpireTime, enableExtraCloseCallback, isCustom,
                adInitClass, adClass, fillType, currency, ratio, ByteString.EMPTY);
    }

    public MediationChannel(Integer channelId, String channelName, Integer adExpireTime, Boolean enableExtraCloseCallback,
                  Boolean isCustom, String adInitClass, String adClass, Integer fillType,
                  String currency, Integer ratio, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes, which equals, hashCode,
        // encoding and toBuilder all read back.
        super(ADAPTER, unknownFields);
        this.channelId = channelId;
        this.channelName = channelName;
        this.adExpireTime = adExpireTime;
        this.enableExtraCloseCallback = enableExtraCloseCallback;
        this.isCustom = isCustom;
        this.adInitClass = adInitClass;
        this.adClass = adClass;
        this.fillType = fillType;
        this.currency = currency;
        this.ratio = ratio;
    }


    public MediationChannelBuilder toBuilder() {
        MediationChannelBuilder mediationChannelBuilder = new MediationChannelBuilder();
        mediationChannelBuilder.channelId = this.channelId;
        mediationChannelBuilder.channelName = this.channelName;
        mediationChannelBuilder.adExpireTime = this.adExpireTime;
        mediationChannelBuilder.enableExtraCloseCallback = this.enableExtraCloseCallback;
        mediationChannelBuilder.isCustom = this.isCustom;
        mediationChannelBuilder.adInitClass = this.adInitClass;
        mediationChannelBuilder.adClass = this.adClass;
        mediationChannelBuilder.fillType = this.fillType;
        // The builder names this field cur, so the currency value is copied across under that
        // name.
        mediationChannelBuilder.cur = this.currency;
        mediationChannelBuilder.ratio = this.ratio;
        // Carrying unknown fields over keeps tags this class does not know intact through a
        // toBuilder and buildChannel round trip.
        mediationChannelBuilder.addUnknownFields(unknownFields());
        return mediationChannelBuilder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MediationChannel)) {
            return false;
        }
        MediationChannel that = (MediationChannel) other;
        // Unknown fields count toward equality, so two messages with equal known fields but
        // different retained unknown tags are unequal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(that.unknownFields()) &&
                Internal.equals(channelId, that.channelId) &&
                Internal.equals(channelName, that.channelName) &&
                Internal.equals(adExpireTime, that.adExpireTime) &&
                Internal.equals(enableExtraCloseCallback, that.enableExtraCloseCallback) &&
                Internal.equals(isCustom, that.isCustom) &&
                Internal.equals(adInitClass, that.adInitClass) &&
                Internal.equals(adClass, that.adClass) &&
                Internal.equals(fillType, that.fillType) &&
                Internal.equals(currency, that.currency) &&
                Internal.equals(ratio, that.ratio);
    }

    @Override
    public int hashCode() {
        // The result is memoised in the inherited hashCode field, with 0 meaning not yet computed.
        // A message whose hash really is 0 is recomputed on each call, which still gives the same
        // answer because every field is final.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null contributing 0, so the same fields in the same order give the same hash.
            result = unknownFields().hashCode() * 37 +
                    (channelId != null ? channelId.hashCode() : 0);
            result = result * 37 + (channelName != null ? channelName.hashCode() : 0);
            result = result * 37 + (adExpireTime != null ? adExpireTime.hashCode() : 0);
            result = result * 37 + (enableExtraCloseCallback != null ?
                    enableExtraCloseCallback.hashCode() : 0);
            result = result * 37 + (isCustom != null ? isCustom.hashCode() : 0);
            result = result * 37 + (adInitClass != null ? adInitClass.hashCode() : 0);
            result = result * 37 + (adClass != null ? adClass.hashCode() : 0);
            result = result * 37 + (fillType != null ? fillType.hashCode() : 0);
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (ratio != null ? ratio.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma and space; absent ones are left out
        // entirely.
        StringBuilder sb = new StringBuilder();
        if (channelId != null) {
            sb.append(", channel_id=");
            sb.append(channelId);
        }
        if (channelName != null) {
            sb.append(", name=");
            sb.append(channelName);
        }
        if (adExpireTime != null) {
            sb.append(", ad_expire_time=");
            sb.append(adExpireTime);
        }
        if (enableExtraCloseCallback != null) {
            sb.append(", enable_extra_close_callback=");
            sb.append(enableExtraCloseCallback);
        }
        if (isCustom != null) {
            sb.append(", is_custom=");
            sb.append(isCustom);
        }
        if (adInitClass != null) {
            sb.append(", ad_init_class=");
            sb.append(adInitClass);
        }
        if (adClass != null) {
            sb.append(", ad_class=");
            sb.append(adClass);
        }
        if (fillType != null) {
            sb.append(", fill_type=");
            sb.append(fillType);
        }
        if (currency != null) {
            sb.append(", cur=");
            sb.append(currency);
        }
        if (ratio != null) {
            sb.append(", ratio=");
            sb.append(ratio);
        }
        // Replacing the first two characters swaps the leading comma for the class name. For
        // example, channelId 5 and ratio 2 give ", channel_id=5, ratio=2", which becomes
        // "MediationChannel{channel_id=5, ratio=2}". With every field null the builder is empty,
        // replace clamps the end to length 0, and the result is "MediationChannel{}".
        return sb.replace(0, 2, "MediationChannel{").append('}').toString();
    }

    @Override
    public Message.Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Converts MediationChannel to and from protobuf bytes; LENGTH_DELIMITED is the encoding used
     * when this message is nested inside another.
     */
    static final class MediationChannelAdapter extends ProtoAdapter<MediationChannel> {
        public MediationChannelAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MediationChannel.class);
        }

        @Override
        public int encodedSize(MediationChannel value) {
            // Must sum exactly what encode writes, since Wire sizes the length prefix from it.
            // Null fields contribute 0 bytes, and the unknown-field bytes are added raw.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channelId) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.channelName) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, value.adExpireTime) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enableExtraCloseCallback) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isCustom) +
                    ProtoAdapter.STRING.encodedSizeWithTag(6, value.adInitClass) +
                    ProtoAdapter.STRING.encodedSizeWithTag(7, value.adClass) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(8, value.fillType) +
                    ProtoAdapter.STRING.encodedSizeWithTag(9, value.currency) +
                    ProtoAdapter.INT32.encodedSizeWithTag(10, value.ratio) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MediationChannel value) throws IOException {
            // Fields go out in tag order and a null field writes nothing. A message built directly
            // with nulls therefore encodes smaller than one from the builder with defaults.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channelId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channelName);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.adExpireTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enableExtraCloseCallback);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isCustom);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.adInitClass);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.adClass);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.fillType);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.currency);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.ratio);
            // Unknown fields are appended verbatim after the known ones, so tags not declared here
            // survive re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MediationChannel decode(ProtoReader reader) throws IOException {
            MediationChannelBuilder builder = new MediationChannelBuilder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // -1, which closes this message's length scope.
            long token = reader.beginMessage();
            while (true) {
                // Tags may arrive in any order or repeat; each case overwrites the builder field,
                // so the last occurrence of a tag wins.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case 1:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setChannelName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAdExpireTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setEnableExtraCloseCallback(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setIsCustom(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setAdInitClass(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setAdClass(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setFillType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setCur(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setRatio(ProtoAdapter.INT32.decode(reader));
                        break;
                    case -1:
                        reader.endMessage(token);
                        // Fields never seen on the wire keep the builder's default values, so a
                        // decoded message has no null fields.
                        return builder.buildChannel();
                    default:
                        // Unknown tags are read as raw values of their wire type and stored on the
                        // builder, then re-emitted by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MediationChannel redact(MediationChannel value) {
            // No field is marked redacted, so redaction keeps every known field and drops only the
            // unknown ones.
            MediationChannelBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildChannel();
        }
    }

    /**
     * Mutable builder whose setters all return this for chaining. Each setter accepts null, which
     * then leaves that field out of the encoded bytes.
     */
    public static final class MediationChannelBuilder extends Message.Builder {
        public Integer channelId;
        public String channelName;
        public Integer adExpireTime;
        public Boolean enableExtraCloseCallback;
        public Boolean isCustom;
        public String adInitClass;
        public String adClass;
        public Integer fillType;
        public String cur;
        public Integer ratio;

        /**
         * Seeds every field with its protobuf default, so a builder that is never touched builds
         * an all-zero, all-empty, all-false channel.
         */
        public MediationChannelBuilder() {
            this.channelId = MediationChannel.DEFAULT_CHANNEL_ID;
            this.channelName = "";
            this.adExpireTime = MediationChannel.DEFAULT_AD_EXPIRE_TIME;
            this.enableExtraCloseCallback = MediationChannel.DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
            this.isCustom = MediationChannel.DEFAULT_IS_CUSTOM;
            this.adInitClass = "";
            this.adClass = "";
            this.fillType = MediationChannel.DEFAULT_FILL_TYPE;
            this.cur = "";
            this.ratio = MediationChannel.DEFAULT_RATIO;
        }

        public MediationChannelBuilder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        public MediationChannelBuilder setCur(String cur) {
            this.cur = cur;
            return this;
        }

        public MediationChannelBuilder setAdExpireTime(Integer adExpireTime) {
            this.adExpireTime = adExpireTime;
            return this;
        }

        public MediationChannelBuilder setAdClass(String adClass) {
            this.adClass = adClass;
            return this;
        }

        public MediationChannelBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public MediationChannelBuilder setRatio(Integer ratio) {
            this.ratio = ratio;
            return this;
        }

        public MediationChannelBuilder setIsCustom(Boolean isCustom) {
            this.isCustom = isCustom;
            return this;
        }

        public MediationChannelBuilder setFillType(Integer fillType) {
            this.fillType = fillType;
            return this;
        }

        public MediationChannelBuilder setEnableExtraCloseCallback(Boolean enableExtraCloseCallback) {
            this.enableExtraCloseCallback = enableExtraCloseCallback;
            return this;
        }

        public MediationChannelBuilder setAdInitClass(String adInitClass) {
            this.adInitClass = adInitClass;
            return this;
        }


        @Override
        public Message build() {
            return buildChannel();
        }

        public MediationChannel buildChannel() {
            // Unknown fields gathered by decode or by addUnknownFields reach the message through
            // buildUnknownFields.
            return new MediationChannel(this.channelId, this.channelName, this.adExpireTime,
                    this.enableExtraCloseCallback, this.isCustom, this.adInitClass, this.adClass,
                    this.fillType, this.cur, this.ratio, super.buildUnknownFields());
        }
    }
}
