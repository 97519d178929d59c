/*
 * Bundles a bid request, a strategy response and a signed integer count into one immutable
 * protobuf message, with a builder for construction and an adapter for the wire format. The
 * adapter hands the two nested fields to their own adapters and the count to the INT32 adapter,
 * writing tags 1 to 3 in order and then any unknown fields. Decoding fills a fresh builder tag by
 * tag, so a tag that appears twice keeps only its last value. Redaction passes each nested message
 * through its own redact before dropping unknown fields.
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

public final class WaterfallRequest extends AndroidMessage<WaterfallRequest, WaterfallRequest.Builder> {
    public static final ProtoAdapter<WaterfallRequest> ADAPTER;
    public static final Parcelable.Creator<WaterfallRequest> CREATOR;
    private static final long serialVersionUID = 0L;
    /**
     * Assigned 0 in the static block; the builder starts from it, so an unset count reads 0 while
     * both nested fields start as null.
     */
    public static final Integer DEFAULT_REQUEST_N;
    @WireField(adapter = "com.obbezo.sdk.common.models.BidRequest#ADAPTER", tag = 1)
    public final BidRequest bidRequest;
    @WireField(adapter = "com.velrilio.sdk.models.Waterfall#ADAPTER", tag = 2)
    public final StrategyResponse waterfall;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer requestN;

    /**
     * Fields are public so decode, redact and toBuilder can read and assign them directly.
     */
    public static final class Builder extends Message.Builder<WaterfallRequest, Builder> {
        public BidRequest bidRequest;

        public StrategyResponse waterfall;

        public Integer requestN;

        public Builder() {
            this.requestN = DEFAULT_REQUEST_N;
        }

        public Builder setBidRequest(BidRequest bidRequest) {
            this.bidRequest = bidRequest;
            return this;
        }

        public Builder setWaterfall(StrategyResponse waterfall) {
            this.waterfall = waterfall;
            return this;
        }

        public Builder setRequestN(Integer requestN) {
            this.requestN = requestN;
            return this;
        }

        /**
         * Unknown fields collected during decoding are folded into the bytes passed to the
         * message.
         */
        public WaterfallRequest buildMessage() {
            return new WaterfallRequest(this.bidRequest, this.waterfall, this.requestN, super.buildUnknownFields());
        }

        @Override
        public WaterfallRequest build() {
            return buildMessage();
        }
    }

    static final class ProtoAdapter_WaterfallRequest extends ProtoAdapter<WaterfallRequest> {
        public ProtoAdapter_WaterfallRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, WaterfallRequest.class);
        }

        @Override
        public int encodedSize(WaterfallRequest value) {
            // Each term matches one step of encode. Example: a requestN of -1 is a negative INT32,
            // which protobuf writes sign-extended as ten varint bytes, plus one key byte, 11 bytes
            // in all.
            return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest) +
                    StrategyResponse.ADAPTER.encodedSizeWithTag(2, value.waterfall) +
                    ProtoAdapter.INT32.encodedSizeWithTag(3, value.requestN) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WaterfallRequest value) throws IOException {
            BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
            StrategyResponse.ADAPTER.encodeWithTag(writer, 2, value.waterfall);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.requestN);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WaterfallRequest decode(ProtoReader reader) throws IOException {
            WaterfallRequest.Builder builder = new WaterfallRequest.Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of the bounds set by beginMessage, and endMessage must
            // get the same token.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each occurrence replaces the previous value; a repeated tag 1 or 2 is
                        // not merged.
                        builder.setBidRequest(BidRequest.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setWaterfall(StrategyResponse.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setRequestN(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // For an unrecognized tag, the value is read by its wire encoding alone
                        // and kept so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public WaterfallRequest redact(WaterfallRequest value) {
            WaterfallRequest.Builder builder = value.toBuilder();
            // Null checks skip absent nested fields; present ones are redacted by their own
            // adapters, not just copied.
            if (builder.bidRequest != null) {
                builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
            }

            if (builder.waterfall != null) {
                builder.waterfall = StrategyResponse.ADAPTER.redact(builder.waterfall);
            }

            // Unknown fields are dropped as well, since their content cannot be inspected.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public WaterfallRequest(BidRequest bidRequest, StrategyResponse waterfall, Integer requestN) {
        this(bidRequest, waterfall, requestN, ByteString.EMPTY);
    }

    public WaterfallRequest(BidRequest bidRequest, StrategyResponse waterfall, Integer requestN, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bidRequest = bidRequest;
        this.waterfall = waterfall;
        // Nested messages are stored by reference, not copied.
        this.requestN = requestN;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        // References are shared with this message; replacing them in the builder leaves this
        // message's fields as they were.
        builder.bidRequest = this.bidRequest;
        builder.waterfall = this.waterfall;
        builder.requestN = this.requestN;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof WaterfallRequest)) {
            return false;
        } else {
            WaterfallRequest o = (WaterfallRequest) other;
            // Equal only when unknown bytes and all three fields match; Internal.equals treats two
            // nulls as equal.
            return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.bidRequest, o.bidRequest) || !Internal.equals(this.waterfall, o.waterfall) || !Internal.equals(this.requestN, o.requestN) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 for not yet computed, so a real hash of 0 is recomputed each
        // call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.bidRequest != null ? this.bidRequest.hashCode() : 0);
            result = result * 37 + (this.waterfall != null ? this.waterfall.hashCode() : 0);
            result = result * 37 + (this.requestN != null ? this.requestN.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.bidRequest != null) {
            builder.append(", bidRequest=");
            builder.append(this.bidRequest);
        }

        if (this.waterfall != null) {
            builder.append(", waterfall=");
            builder.append(this.waterfall);
        }

        if (this.requestN != null) {
            builder.append(", request_n=");
            builder.append(this.requestN);
        }

        // The leading ", " is replaced by the prefix; with only requestN 3 the result is
        // "WaterfallRequest{request_n=3}", and with no fields it is "WaterfallRequest{}".
        return builder.replace(0, 2, "WaterfallRequest{").append('}').toString();
    }

    static {
        // CREATOR is built from ADAPTER, so ADAPTER is assigned first.
        ADAPTER = new WaterfallRequest.ProtoAdapter_WaterfallRequest();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
        DEFAULT_REQUEST_N = 0;
    }
}
