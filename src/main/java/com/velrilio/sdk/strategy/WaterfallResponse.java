/*
 * Defines an immutable protobuf message for a strategy reply: a uint32 code (tag 1), error text
 * (tag 2), a uid (tag 3), a sign (tag 5), a nested StrategyResponse (tag 6) and a string map (tag
 * 7). WaterfallResponseAdapter reads and writes the wire form, and WaterfallResponseBuilder
 * gathers values that build() turns into a new instance. Tag 4 has no field, so tag-4 input is
 * kept with other unrecognised tags and written back unchanged.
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
import java.util.Map;

public final class WaterfallResponse extends AndroidMessage<WaterfallResponse, WaterfallResponse.WaterfallResponseBuilder> {
    /**
     * Shared codec; the constructor gives it to the parent and CREATOR is built from it, so Parcel
     * and byte encoding follow one field layout.
     */
    public static final ProtoAdapter<WaterfallResponse> ADAPTER = new WaterfallResponseAdapter();

    public static final Parcelable.Creator<WaterfallResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Builder default, so a decoded reply that omits tag 1 reports 0 rather than null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERROR_MESSAGE = "";

    public static final String DEFAULT_UID = "";

    public static final String DEFAULT_SIGN = "";

    /**
     * Unsigned varint: a code of 200 takes one key byte plus two value bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer code;

    /**
     * 错误信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errorMessage;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String uid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    /**
     * Sized, encoded, decoded and redacted through StrategyResponse.ADAPTER below; the builder
     * leaves it null, so a reply without tag 6 has none.
     */
    @WireField(
            tag = 6,
            adapter = "com.velrilio.sdk.models.Waterfall#ADAPTER"
    )
    public final StrategyResponse waterfall;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> dcOptions;

    public WaterfallResponse(Integer code, String errorMessage, String uid, String sign, StrategyResponse waterfall, Map<String, String> dcOptions) {
        this(code, errorMessage, uid, sign, waterfall, dcOptions, ByteString.EMPTY);
    }

    /**
     * dcOptions passes through Internal.immutableCopyOf; the rest are kept as passed, so a direct
     * caller can leave code or strings null while builder-made replies get defaults.
     */
    public WaterfallResponse(Integer code, String errorMessage, String uid, String sign, StrategyResponse waterfall, Map<String, String> dcOptions, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.errorMessage = errorMessage;
        this.uid = uid;
        this.sign = sign;
        this.waterfall = waterfall;
        this.dcOptions = Internal.immutableCopyOf("dc_options", dcOptions);
    }

    /**
     * Fills a builder with this reply's values and unknown bytes so edits start from the current
     * state; dcOptions goes through Internal.copyOf.
     */
    @Override
    public WaterfallResponseBuilder newBuilder() {
        WaterfallResponseBuilder builder = new WaterfallResponseBuilder();
        builder.code = code;
        builder.errorMessage = errorMessage;
        builder.uid = uid;
        builder.sign = sign;
        builder.waterfall = waterfall;
        builder.dcOptions = Internal.copyOf("dc_options", dcOptions);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part, so replies with equal known fields but different unrecognised data
     * are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WaterfallResponse)) return false;
        WaterfallResponse o = (WaterfallResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(errorMessage, o.errorMessage)
                && Internal.equals(uid, o.uid)
                && Internal.equals(sign, o.sign)
                && Internal.equals(waterfall, o.waterfall)
                && dcOptions.equals(o.dcOptions);
    }

    /**
     * Lazily cached in the inherited hashCode field, with 0 as the not-computed marker. Fields
     * fold in declaration order as result * 37 + hash, so reordering these lines changes the
     * values produced.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (errorMessage != null ? errorMessage.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (waterfall != null ? waterfall.hashCode() : 0);
            result = result * 37 + dcOptions.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only non-null fields and a non-empty map, each led by ", "; replace(0, 2, ...) turns
     * the first separator into the prefix. A reply holding just code 0 prints
     * WaterfallResponse{code=0}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (errorMessage != null) builder.append(", error_message=").append(errorMessage);
        if (uid != null) builder.append(", uid=").append(uid);
        if (sign != null) builder.append(", sign=").append(sign);
        if (waterfall != null) builder.append(", waterfall=").append(waterfall);
        if (!dcOptions.isEmpty()) builder.append(", dc_options=").append(dcOptions);
        return builder.replace(0, 2, "WaterfallResponse{").append('}').toString();
    }

    /**
     * Public fields let decode add to dcOptions in place; setters return this for chaining.
     */
    public static final class WaterfallResponseBuilder extends Message.Builder<WaterfallResponse, WaterfallResponseBuilder> {
        public Integer code;

        public String errorMessage;

        public String uid;

        public String sign;

        public StrategyResponse waterfall;

        public Map<String, String> dcOptions;

        /**
         * Strings and code start at their defaults and dcOptions at an empty mutable map, which
         * decode's putAll needs; waterfall starts null.
         */
        public WaterfallResponseBuilder() {
            code = DEFAULT_CODE;
            errorMessage = DEFAULT_ERROR_MESSAGE;
            uid = DEFAULT_UID;
            sign = DEFAULT_SIGN;
            dcOptions = Internal.newMutableMap();
        }

        public WaterfallResponseBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public WaterfallResponseBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public WaterfallResponseBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public WaterfallResponseBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WaterfallResponseBuilder setWaterfall(StrategyResponse waterfall) {
            this.waterfall = waterfall;
            return this;
        }

        /**
         * Internal.checkElementsNotNull inspects the map, which is then kept by reference until
         * build().
         */
        public WaterfallResponseBuilder setDcOptions(Map<String, String> dcOptions) {
            Internal.checkElementsNotNull(dcOptions);
            this.dcOptions = dcOptions;
            return this;
        }

        /**
         * Combines the set values with unknown fields collected during decode into a new reply.
         */
        @Override
        public WaterfallResponse build() {
            return new WaterfallResponse(code, errorMessage, uid, sign, waterfall, dcOptions, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited codec, so a nested reply is preceded by its encodedSize as length prefix.
     */
    static final class WaterfallResponseAdapter extends ProtoAdapter<WaterfallResponse> {
        /**
         * Reused for tag 7; each map entry travels as one key/value record.
         */
        private final ProtoAdapter<Map<String, String>> mapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public WaterfallResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WaterfallResponse.class);
        }

        /**
         * Must match encode tag for tag or nested length prefixes break. Example: code 200 adds 3
         * bytes, errorMessage "ok" adds 4 (key, length, two characters).
         */
        @Override
        public int encodedSize(WaterfallResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errorMessage) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sign) + StrategyResponse.ADAPTER.encodedSizeWithTag(6, value.waterfall) + mapAdapter.encodedSizeWithTag(7, value.dcOptions) + value.unknownFields().size();
        }

        /**
         * Emits tags in ascending order with 4 absent, then appends the unknown bytes verbatim,
         * which is where tag-4 data read earlier goes back out.
         */
        @Override
        public void encode(ProtoWriter writer, WaterfallResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errorMessage);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sign);
            StrategyResponse.ADAPTER.encodeWithTag(writer, 6, value.waterfall);
            mapAdapter.encodeWithTag(writer, 7, value.dcOptions);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Absent tags leave code 0, empty strings and an empty map; only waterfall can come back
         * null.
         */
        @Override
        public WaterfallResponse decode(ProtoReader reader) throws IOException {
            WaterfallResponseBuilder builder = new WaterfallResponseBuilder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1; setters overwrite, so the last occurrence of a
            // repeated tag wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 2:
                        builder.setErrorMessage(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 3:
                        builder.setUid(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 5:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 6:
                        builder.setWaterfall(StrategyResponse.ADAPTER.decode(reader));
                        break;

                    // Accumulates because every entry arrives under its own tag 7; two entries
                    // with the same key leave the later value.
                    case 7:
                        builder.dcOptions.putAll(mapAdapter.decode(reader));
                        break;

                    // Tag 4 and any other tag outside the switch is decoded raw by its wire
                    // encoding and kept as an unknown field.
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
         * The nested waterfall goes through its adapter's redact and unknown fields are cleared;
         * code, strings and dcOptions pass through unchanged.
         */
        @Override
        public WaterfallResponse redact(WaterfallResponse value) {
            WaterfallResponseBuilder builder = value.newBuilder();
            if (builder.waterfall != null)
                builder.waterfall = StrategyResponse.ADAPTER.redact(builder.waterfall);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
