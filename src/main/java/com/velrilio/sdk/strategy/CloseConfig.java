/*
 * Immutable protobuf message, built on the Wire runtime, that holds three optional unsigned 32-bit
 * settings under tags 1 to 3, along with any unrecognized fields read from the wire. Instances
 * come from the constructors or from Builder, whose fields start at 0. The nested adapter encodes
 * the fields, decodes bytes into a Builder and builds the result from it, and drops unknown fields
 * on redact. CREATOR reuses the same adapter so the message can be passed through an Android
 * Parcel.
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

public final class CloseConfig extends AndroidMessage<CloseConfig, CloseConfig.Builder> {
    public static final ProtoAdapter<CloseConfig> ADAPTER = new ProtoAdapter_TemplateSetting();
    /**
     * Static fields initialize in textual order, so ADAPTER must be declared above this line or
     * newCreator would receive null.
     */
    public static final Parcelable.Creator<CloseConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These three defaults are assigned in the static block at the end of the class, each to 0.
     */
    public static final Integer DEFAULT_CLOSE_POSITION;
    public static final Integer DEFAULT_CLOSE_STYLE;
    public static final Integer DEFAULT_MISTAKE_CLICK_RATE;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer closeStyle;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer closePosition;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer mistakeClickRate;


    /**
     * Starts with no unknown fields. Unlike Builder, this constructor keeps nulls as given.
     */
    public CloseConfig(Integer closeStyle, Integer closePosition, Integer mistakeClickRate) {
        this(closeStyle, closePosition, mistakeClickRate, ByteString.EMPTY);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = toBuilder();
        return builder;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.closeStyle = this.closeStyle;
        builder.closePosition = this.closePosition;
        builder.mistakeClickRate = this.mistakeClickRate;
        // Carries unrecognized tags over so that rebuilding and re-encoding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CloseConfig)) {
            return false;
        }
        CloseConfig that = (CloseConfig) other;
        // Unknown fields count toward equality, so two messages with equal settings but different
        // extra tags are not equal.
        if (!unknownFields().equals(that.unknownFields()) || !Internal.equals(this.closeStyle, that.closeStyle) || !Internal.equals(this.closePosition, that.closePosition) || !Internal.equals(this.mistakeClickRate, that.mistakeClickRate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet. A hash that really is 0 is recomputed on every call, with the same answer.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Computes ((unknown*37 + style)*37 + position)*37 + rate, where a null field contributes
        // 0.
        int hashCode = unknownFields().hashCode() * 37;
        Integer style = this.closeStyle;
        int rateHash = 0;
        int hashCode2 = (hashCode + (style != null ? style.hashCode() : 0)) * 37;
        Integer position = this.closePosition;
        int hashCode3 = (hashCode2 + (position != null ? position.hashCode() : 0)) * 37;
        Integer rate = this.mistakeClickRate;
        if (rate != null) {
            rateHash = rate.hashCode();
        }
        int result = hashCode3 + rateHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.closeStyle != null) {
            sb.append(", close_style=");
            sb.append(this.closeStyle);
        }
        if (this.closePosition != null) {
            sb.append(", close_position=");
            sb.append(this.closePosition);
        }
        if (this.mistakeClickRate != null) {
            sb.append(", mistake_click_rate=");
            sb.append(this.mistakeClickRate);
        }
        // Swaps the leading ", " for the prefix. For example, closeStyle=1 alone gives
        // "TemplateSetting{close_style=1}". With every field null the builder is empty, the
        // replace end is clamped to length 0, and the result is "TemplateSetting{}".
        StringBuilder replace = sb.replace(0, 2, "TemplateSetting{");
        replace.append('}');
        return replace.toString();
    }

    public CloseConfig(Integer closeStyle, Integer closePosition, Integer mistakeClickRate, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.closeStyle = closeStyle;
        this.closePosition = closePosition;
        this.mistakeClickRate = mistakeClickRate;
    }

    public static final class Builder extends Message.Builder<CloseConfig, Builder> {
        public Integer closeStyle;
        public Integer closePosition;
        public Integer mistakeClickRate;

        /**
         * A builder-made message therefore has 0 in any field that was not set, never null, unless
         * a setter is passed null.
         */
        public Builder() {
            this.closeStyle = CloseConfig.DEFAULT_CLOSE_STYLE;
            this.closePosition = CloseConfig.DEFAULT_CLOSE_POSITION;
            this.mistakeClickRate = CloseConfig.DEFAULT_MISTAKE_CLICK_RATE;
        }

        public Builder setCloseStyle(Integer closeStyle) {
            this.closeStyle = closeStyle;
            return this;
        }

        public Builder setClosePosition(Integer closePosition) {
            this.closePosition = closePosition;
            return this;
        }

        public Builder setMistakeClickRate(Integer mistakeClickRate) {
            this.mistakeClickRate = mistakeClickRate;
            return this;
        }

        /**
         * build() delegates here, and the adapter calls it directly. Both paths attach the unknown
         * fields collected by the builder.
         */
        public CloseConfig buildSetting() {
            return new CloseConfig(this.closeStyle, this.closePosition, this.mistakeClickRate, super.buildUnknownFields());
        }

        @Override
        public CloseConfig build() {
            return buildSetting();
        }
    }

    static final class ProtoAdapter_TemplateSetting extends ProtoAdapter<CloseConfig> {
        public ProtoAdapter_TemplateSetting() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseConfig.class);
        }

        @Override
        public int encodedSize(final CloseConfig closeConfig) {
            // Wire counts a null field as 0 bytes, so only non-null settings and the raw unknown
            // bytes add to the size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, closeConfig.closeStyle) + ProtoAdapter.UINT32.encodedSizeWithTag(2, closeConfig.closePosition) + ProtoAdapter.UINT32.encodedSizeWithTag(3, closeConfig.mistakeClickRate) + closeConfig.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter protoWriter, final CloseConfig closeConfig) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, closeConfig.closeStyle);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, closeConfig.closePosition);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, closeConfig.mistakeClickRate);
            // Unknown fields are appended after the known tags, so a decode-encode round trip
            // keeps data this class does not model.
            protoWriter.writeBytes(closeConfig.unknownFields());
        }

        @Override
        public CloseConfig decode(final ProtoReader protoReader) throws IOException {
            final Builder builder = new Builder();
            // The token returned here must be passed to endMessage once all tags are read, which
            // is how the reader confirms the message's length was consumed.
            final long beginMessage = protoReader.beginMessage();
            while (true) {
                final int nextTag = protoReader.nextTag();
                // A tag of -1 marks the end of this message. If a tag repeats, its later value
                // overwrites the earlier one through the setter.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setCloseStyle(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    case 2:
                        builder.setClosePosition(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    case 3:
                        builder.setMistakeClickRate(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    default:
                        final FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // The wire encoding is peeked before reading so the raw value can be
                        // stored together with its encoding and written back unchanged.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        continue;
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.buildSetting();
        }

        @Override
        public CloseConfig redact(final CloseConfig closeConfig) {
            // Only the unknown fields are removed; all three settings are copied as they are.
            final Builder builder = closeConfig.toBuilder();
            builder.clearUnknownFields();
            return builder.buildSetting();
        }
    }

    static {
        // One boxed 0 is shared by all three defaults.
        final Integer value = 0;
        DEFAULT_CLOSE_STYLE = value;
        DEFAULT_CLOSE_POSITION = value;
        DEFAULT_MISTAKE_CLICK_RATE = value;
    }
}
