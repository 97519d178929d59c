/*
 * Defines an immutable protobuf message for a strategy request: a nested BidRequest (tag 1), a
 * sign (tag 2), a string map (tag 3), a uint32 request type (tag 4), a bool flag (tag 5) and an
 * int32 count (tag 6). StrategyRequestAdapter turns instances into wire bytes and back.
 * StrategyRequestBuilder gathers values for build(). Fields are final, so a change means
 * newBuilder(), setters, then build(). Unrecognised tags are kept and written back on encode.
 */
package com.velrilio.sdk.strategy;

import android.os.Parcelable;

import com.obbezo.sdk.common.models.BidRequest;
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
import java.util.Map;

/**
 * 策略接口请求协议
 */
public final class StrategyRequest2 extends AndroidMessage<StrategyRequest2, StrategyRequest2.StrategyRequestBuilder> {
    /**
     * One codec shared by every instance; the constructor hands it to the parent, and encodedSize,
     * encode, decode and redact below are what it runs.
     */
    public static final ProtoAdapter<StrategyRequest2> ADAPTER = new StrategyRequestAdapter();

    public static final Parcelable.Creator<StrategyRequest2> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SIGN = "";

    public static final Integer DEFAULT_REQUEST_TYPE = 0;

    public static final Boolean DEFAULT_AUTO_REQUEST = false;

    /**
     * Aliases DEFAULT_REQUEST_TYPE, so both defaults are 0.
     */
    public static final Integer DEFAULT_REQUEST_N = DEFAULT_REQUEST_TYPE;

    /**
     * 请求数据参数
     */
    @WireField(
            tag = 1,
            adapter = "com.obbezo.sdk.common.models.BidRequest#ADAPTER"
    )
    public final BidRequest bidRequest;

    /**
     * The builder starts this at DEFAULT_SIGN, so a decoded message without tag 2 holds the empty
     * string rather than null.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    /**
     * 广告位参数信息
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> slotGroup;

    /**
     * Sent as an unsigned varint: 300 costs one key byte plus two value bytes, 3 in all, while a
     * negative Integer is treated as a large unsigned value and takes five value bytes.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer requestType;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean autoRequest;

    /**
     * Signed int32 on the wire: -1 is sign-extended to a ten-byte varint, where 5 takes one byte.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer requestN;

    public StrategyRequest2(BidRequest bidRequest, String sign, Map<String, String> slotGroup, Integer requestType, Boolean autoRequest, Integer requestN) {
        this(bidRequest, sign, slotGroup, requestType, autoRequest, requestN, ByteString.EMPTY);
    }

    /**
     * Every construction path ends here, including build() and decode. slotGroup goes through
     * Internal.immutableCopyOf, and equals, hashCode and toString then use it without a null
     * check. Other fields are stored as given, so a direct caller can leave them null; only the
     * builder supplies defaults.
     */
    public StrategyRequest2(BidRequest bidRequest, String sign, Map<String, String> slotGroup, Integer requestType, Boolean autoRequest, Integer requestN, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bidRequest = bidRequest;
        this.sign = sign;
        this.slotGroup = Internal.immutableCopyOf("slot_group", slotGroup);
        this.requestType = requestType;
        this.autoRequest = autoRequest;
        this.requestN = requestN;
    }

    /**
     * Carries every field and the unknown bytes into a fresh builder so a caller can change some
     * values and build a new message; slotGroup is passed through Internal.copyOf.
     */
    @Override
    public StrategyRequestBuilder newBuilder() {
        StrategyRequestBuilder builder = new StrategyRequestBuilder();
        builder.bidRequest = bidRequest;
        builder.sign = sign;
        builder.slotGroup = Internal.copyOf("slot_group", slotGroup);
        builder.requestType = requestType;
        builder.autoRequest = autoRequest;
        builder.requestN = requestN;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown bytes and all six fields match; nullable fields go through
     * Internal.equals, slotGroup is compared directly.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StrategyRequest2)) return false;
        StrategyRequest2 o = (StrategyRequest2) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bidRequest, o.bidRequest)
                && Internal.equals(sign, o.sign)
                && slotGroup.equals(o.slotGroup)
                && Internal.equals(requestType, o.requestType)
                && Internal.equals(autoRequest, o.autoRequest)
                && Internal.equals(requestN, o.requestN);
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed, so a hash that
     * really is 0 is recomputed each call. Each step is result * 37 + field hash, null counting as
     * 0: a running 1 then a field hashing to 5 gives 42.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (bidRequest != null ? bidRequest.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + slotGroup.hashCode();
            result = result * 37 + (requestType != null ? requestType.hashCode() : 0);
            result = result * 37 + (autoRequest != null ? autoRequest.hashCode() : 0);
            result = result * 37 + (requestN != null ? requestN.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended after a ", " separator and the first two characters are then
     * replaced by the prefix: only sign "ab" set gives StrategyRequest{sign=ab}. With nothing
     * present the buffer is empty and the result is StrategyRequest{}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (bidRequest != null) builder.append(", bidRequest=").append(bidRequest);
        if (sign != null) builder.append(", sign=").append(sign);
        if (!slotGroup.isEmpty()) builder.append(", slot_group=").append(slotGroup);
        if (requestType != null) builder.append(", request_type=").append(requestType);
        if (autoRequest != null) builder.append(", auto_request=").append(autoRequest);
        if (requestN != null) builder.append(", request_n=").append(requestN);
        return builder.replace(0, 2, "StrategyRequest{").append('}').toString();
    }

    public static final class StrategyRequestBuilder extends Message.Builder<StrategyRequest2, StrategyRequestBuilder> {
        public BidRequest bidRequest;

        public String sign;

        public Map<String, String> slotGroup;

        public Integer requestType;

        public Boolean autoRequest;

        public Integer requestN;

        /**
         * Pre-fills defaults and an empty map so decode can putAll into slotGroup and absent tags
         * end up as 0, false or the empty string; only bidRequest starts null.
         */
        public StrategyRequestBuilder() {
            sign = DEFAULT_SIGN;
            requestType = DEFAULT_REQUEST_TYPE;
            autoRequest = DEFAULT_AUTO_REQUEST;
            requestN = DEFAULT_REQUEST_N;
            slotGroup = Internal.newMutableMap();
        }

        public StrategyRequestBuilder setBidRequest(BidRequest bidRequest) {
            this.bidRequest = bidRequest;
            return this;
        }

        public StrategyRequestBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Internal.checkElementsNotNull inspects the map, which is then kept by reference until
         * build() hands it to the constructor.
         */
        public StrategyRequestBuilder setSlotGroup(Map<String, String> slotGroup) {
            Internal.checkElementsNotNull(slotGroup);
            this.slotGroup = slotGroup;
            return this;
        }

        public StrategyRequestBuilder setRequestType(Integer requestType) {
            this.requestType = requestType;
            return this;
        }

        public StrategyRequestBuilder setAutoRequest(Boolean autoRequest) {
            this.autoRequest = autoRequest;
            return this;
        }

        public StrategyRequestBuilder setRequestN(Integer requestN) {
            this.requestN = requestN;
            return this;
        }

        @Override
        public StrategyRequest2 build() {
            return new StrategyRequest2(bidRequest, sign, slotGroup, requestType, autoRequest, requestN, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited codec: when this message is nested, its encodedSize is written as the
     * length prefix before its bytes.
     */
    static final class StrategyRequestAdapter extends ProtoAdapter<StrategyRequest2> {
        /**
         * Built once and reused for tag 3; protobuf carries each map entry as its own key/value
         * record under that tag.
         */
        private final ProtoAdapter<Map<String, String>> slotGroupAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public StrategyRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StrategyRequest2.class);
        }

        /**
         * Must add up exactly the tags and adapters encode writes, plus the raw unknown bytes, or
         * a nested length prefix would not match. Example: requestType 300 contributes 3 bytes,
         * autoRequest false 2 bytes.
         */
        @Override
        public int encodedSize(StrategyRequest2 value) {
            return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sign) + slotGroupAdapter.encodedSizeWithTag(3, value.slotGroup) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.requestType) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.autoRequest) + ProtoAdapter.INT32.encodedSizeWithTag(6, value.requestN) + value.unknownFields().size();
        }

        /**
         * Writes tags 1 to 6 in ascending order, then appends the unknown bytes untouched so data
         * this class does not model survives decode and re-encode.
         */
        @Override
        public void encode(ProtoWriter writer, StrategyRequest2 value) throws IOException {
            BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sign);
            slotGroupAdapter.encodeWithTag(writer, 3, value.slotGroup);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.requestType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.autoRequest);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.requestN);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from a defaulted builder, so missing tags leave 0, false, the empty string or an
         * empty map, and bidRequest null.
         */
        @Override
        public StrategyRequest2 decode(ProtoReader reader) throws IOException {
            StrategyRequestBuilder builder = new StrategyRequestBuilder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; setters replace earlier values, so
            // for a repeated tag the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setBidRequest(BidRequest.ADAPTER.decode(reader));
                        break;

                    case 2:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;

                    // Merged, not set, because each entry arrives as a separate tag-3 record:
                    // three entries mean three passes here, and a repeated key keeps the later
                    // value.
                    case 3:
                        builder.slotGroup.putAll(slotGroupAdapter.decode(reader));
                        break;

                    case 4:
                        builder.setRequestType(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 5:
                        builder.setAutoRequest(ProtoAdapter.BOOL.decode(reader));
                        break;

                    case 6:
                        builder.setRequestN(ProtoAdapter.INT32.decode(reader));
                        break;

                    // A tag outside 1 to 6 is read raw with the encoding the reader reports and
                    // stored as an unknown field instead of failing.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * The nested BidRequest is redacted through its own adapter and unknown fields are
         * dropped; the other fields are kept as they are.
         */
        @Override
        public StrategyRequest2 redact(StrategyRequest2 value) {
            StrategyRequestBuilder builder = value.newBuilder();
            if (builder.bidRequest != null)
                builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
