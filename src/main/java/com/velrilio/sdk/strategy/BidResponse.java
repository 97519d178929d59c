/*
 * Defines a Wire protobuf message for a bid outcome: win and lose URLs, a bid id, a text or binary
 * response body, and an error code with a message. BidResponseAdapter encodes and decodes it field
 * by field under tags 1 to 7. Tags it does not recognise are kept as unknown fields, so decoding
 * and then re-encoding loses nothing. Decoding fills a BidResponseBuilder, whose fields start at
 * the declared defaults, and buildResponse turns that builder into an immutable BidResponse. The
 * same adapter backs the Parcelable CREATOR, so sending the message through an Android Parcel uses
 * the protobuf encoding.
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

public final class BidResponse extends AndroidMessage<BidResponse, BidResponse.BidResponseBuilder> {
    /**
     * Single adapter shared by the constructors (passed to the superclass), by CREATOR and by any
     * caller encoding or decoding. It is declared before CREATOR because CREATOR's initialiser
     * reads it during static initialisation.
     */
    public static final ProtoAdapter<BidResponse> ADAPTER = new BidResponseAdapter();

    /**
     * Lets the message travel in an Android Parcel, with writing and reading done through ADAPTER.
     */
    public static final Parcelable.Creator<BidResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_WIN_URL = "";

    public static final String DEFAULT_LOSE_URL = "";

    public static final String DEFAULT_BID_ID = "";

    public static final String DEFAULT_RESPONSE_STR = "";

    public static final ByteString DEFAULT_RESPONSE_BYTES = ByteString.EMPTY;

    /**
     * A fresh builder starts with this value, so a decoded response that omits tag 6 reports error
     * code 0.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    /**
     * 胜出URL
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String winUrl;

    /**
     * 失败URL
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String loseUrl;

    /**
     * 竞价ID
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bidId;

    /**
     * 文本模式返回
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String responseStr;

    /**
     * Proto模式返回
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString responseBytes;

    /**
     * 错误码
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer errCode;

    /**
     * 错误信息
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errMsg;

    public BidResponse(String win_url, String lose_url, String bid_id, String response_str, ByteString response_bytes, Integer err_code, String err_msg) {
        // Convenience form that passes ByteString.EMPTY rather than null as the unknown-field
        // buffer.
        this(win_url, lose_url, bid_id, response_str, response_bytes, err_code, err_msg, ByteString.EMPTY);
    }

    /**
     * Stores the given values exactly as passed, nulls included. Only BidResponseBuilder
     * substitutes defaults, so a response built here directly can hold null fields, which is why
     * equals, hashCode and toString test each field for null.
     */
    public BidResponse(String win_url, String lose_url, String bid_id, String response_str, ByteString response_bytes, Integer err_code, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.winUrl = win_url;
        this.loseUrl = lose_url;
        this.bidId = bid_id;
        this.responseStr = response_str;
        this.responseBytes = response_bytes;
        this.errCode = err_code;
        this.errMsg = err_msg;
    }

    /**
     * Copies every field and the unknown fields into a fresh builder, so later changes to the
     * builder never alter this instance. newBuilder and redact both start from here.
     */
    public BidResponseBuilder toBuilder() {
        BidResponseBuilder builder = new BidResponseBuilder();
        builder.winUrl = this.winUrl;
        builder.loseUrl = this.loseUrl;
        builder.bidId = this.bidId;
        builder.responseStr = this.responseStr;
        builder.responseBytes = this.responseBytes;
        builder.errCode = this.errCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public BidResponseBuilder newBuilder() {
        return toBuilder();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof BidResponse)) {
            return false;
        } else {
            BidResponse o = (BidResponse)other;
            // Unknown fields take part in equality, so two responses with the same seven values
            // but different unrecognised wire tags are not equal. Internal.equals treats two nulls
            // as equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.winUrl, o.winUrl) && Internal.equals(this.loseUrl, o.loseUrl) && Internal.equals(this.bidId, o.bidId) && Internal.equals(this.responseStr, o.responseStr) && Internal.equals(this.responseBytes, o.responseBytes) && Internal.equals(this.errCode, o.errCode) && Internal.equals(this.errMsg, o.errMsg);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose hash really comes out as 0 is recomputed on every call, which stays
        // correct because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Folds in the fields in declaration order: the running result is multiplied by 37
            // before each field's hash is added, and null adds 0. The order of these lines is
            // therefore part of the resulting value.
            result = result * 37 + (this.winUrl != null ? this.winUrl.hashCode() : 0);
            result = result * 37 + (this.loseUrl != null ? this.loseUrl.hashCode() : 0);
            result = result * 37 + (this.bidId != null ? this.bidId.hashCode() : 0);
            result = result * 37 + (this.responseStr != null ? this.responseStr.hashCode() : 0);
            result = result * 37 + (this.responseBytes != null ? this.responseBytes.hashCode() : 0);
            result = result * 37 + (this.errCode != null ? this.errCode.hashCode() : 0);
            result = result * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each non-null field is appended with a leading ", " separator; empty strings still print
        // as "name=".
        StringBuilder builder = new StringBuilder();
        if (this.winUrl != null) {
            builder.append(", win_url=");
            builder.append(this.winUrl);
        }

        if (this.loseUrl != null) {
            builder.append(", lose_url=");
            builder.append(this.loseUrl);
        }

        if (this.bidId != null) {
            builder.append(", bid_id=");
            builder.append(this.bidId);
        }

        if (this.responseStr != null) {
            builder.append(", response_str=");
            builder.append(this.responseStr);
        }

        if (this.responseBytes != null) {
            builder.append(", response_bytes=");
            builder.append(this.responseBytes);
        }

        if (this.errCode != null) {
            builder.append(", err_code=");
            builder.append(this.errCode);
        }

        if (this.errMsg != null) {
            builder.append(", err_msg=");
            builder.append(this.errMsg);
        }

        // Overwrites the first two characters, the separator before the first field, with the
        // opening label. If every field is null the builder is empty, replace clamps the end index
        // to 0, and the result is just "HBResponse{}".
        return builder.replace(0, 2, "HBResponse{").append('}').toString();
    }

    static final class BidResponseAdapter extends ProtoAdapter<BidResponse> {
        public BidResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BidResponse.class);
        }

        public int encodedSize(BidResponse value) {
            // Must agree with encode byte for byte. The total is the tagged size of each field
            // plus the raw length of the preserved unknown fields, which encode appends unchanged.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.winUrl) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.loseUrl) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.bidId) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.responseStr) + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.responseBytes) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.errCode) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.errMsg) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BidResponse value) throws IOException {
            // Writes known fields in tag order 1 to 7, then copies the unknown-field bytes
            // verbatim, so fields this class does not define survive a round trip.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.winUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.loseUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bidId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.responseStr);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.responseBytes);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.errCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        public BidResponse decode(ProtoReader reader) throws IOException {
            BidResponseBuilder builder = new BidResponseBuilder();

            // The token from beginMessage is handed back to endMessage once nextTag signals the
            // end with -1, and that happens before the builder is built.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildResponse();
                }

                // A tag that appears twice overwrites the earlier value, because each case simply
                // calls the setter again. Tags absent from the input keep the builder defaults.
                switch (tag) {
                    case 1:
                        builder.setWinUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setLoseUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setBidId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setResponseStr(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setResponseBytes(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        // The unsigned 32-bit wire value lands in a Java Integer, so values above
                        // Integer.MAX_VALUE read back as negative numbers.
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:

                        // Tags outside 1 to 7 are read with the raw adapter for their wire
                        // encoding and stored on the builder, so buildUnknownFields can pass them
                        // into the new message.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        ProtoAdapter<?> adapter = fieldEncoding.rawProtoAdapter();
                        builder.addUnknownField(tag, fieldEncoding, adapter.decode(reader));
                        break;
                }
            }
        }

        public BidResponse redact(BidResponse value) {
            // Only unknown fields are dropped. All seven declared fields are copied unchanged by
            // toBuilder, so redaction keeps the URLs, ids and error text.
            BidResponseBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    public static final class BidResponseBuilder extends Message.Builder<BidResponse, BidResponseBuilder> {
        public String winUrl;

        public String loseUrl;

        public String bidId;

        public String responseStr;

        public ByteString responseBytes;

        public Integer errCode;

        public String errMsg;

        /**
         * Starts each field at its declared default: empty strings, an empty byte string and error
         * code 0. A response decoded from input that omits a tag therefore gets that default
         * rather than null.
         */
        public BidResponseBuilder() {
            this.winUrl = "";
            this.loseUrl = "";
            this.bidId = "";
            this.responseStr = "";
            this.responseBytes = BidResponse.DEFAULT_RESPONSE_BYTES;
            this.errCode = BidResponse.DEFAULT_ERR_CODE;
            this.errMsg = "";
        }

        public BidResponseBuilder setWinUrl(String win_url) {
            this.winUrl = win_url;
            return this;
        }

        public BidResponseBuilder setLoseUrl(String lose_url) {
            this.loseUrl = lose_url;
            return this;
        }

        public BidResponseBuilder setBidId(String bid_id) {
            this.bidId = bid_id;
            return this;
        }

        public BidResponseBuilder setResponseStr(String response_str) {
            this.responseStr = response_str;
            return this;
        }

        public BidResponseBuilder setResponseBytes(ByteString response_bytes) {
            this.responseBytes = response_bytes;
            return this;
        }

        public BidResponseBuilder setErrCode(Integer err_code) {
            this.errCode = err_code;
            return this;
        }

        public BidResponseBuilder setErrMsg(String err_msg) {
            this.errMsg = err_msg;
            return this;
        }

        public BidResponse buildResponse() {
            // Passes the accumulated unknown fields along with the seven values. build delegates
            // here, so both methods produce the same message.
            return new BidResponse(this.winUrl, this.loseUrl, this.bidId, this.responseStr, this.responseBytes, this.errCode, this.errMsg, this.buildUnknownFields());
        }

        @Override
        public BidResponse build() {
            return buildResponse();
        }
    }
}
