/*
 * Holds an app's two unsigned ids and a string-to-string option map as an immutable protobuf
 * message, with a nested builder for construction and a nested adapter for the wire format.
 * Decoding reads tags one by one into a fresh builder and keeps unrecognized fields as raw bytes,
 * so encoding can write them back after the known fields. Values pass between builder and message
 * in both directions, and the options map is copied at each crossing so a message never shares a
 * mutable map. The static adapter must exist before any instance is made, because every
 * constructor hands it to the superclass.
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

public final class AppConfig extends AndroidMessage<AppConfig, AppConfig.MediationAppBuilder> {
    public static final ProtoAdapter<AppConfig> ADAPTER;
    public static final Parcelable.Creator<AppConfig> CREATOR;
    private static final long serialVersionUID = 0L;
    /**
     * Defaults copied into every new builder, so an id that is never set comes out as 0 rather
     * than null; the setters can still store null.
     */
    public static final Integer DEFAULT_APP_ID = 0;

    public static final Integer DEFAULT_MEDIATION_CHANNEL_ID = 0;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer appId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer mediationChannelId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final Map<String, String> options;

    /**
     * Fields are public so decode and toBuilder can assign them directly, and options starts as an
     * empty mutable map so decode can putAll into it.
     */
    public static final class MediationAppBuilder extends Message.Builder<AppConfig, MediationAppBuilder> {
        public Integer appId;

        public Integer mediationChannelId;

        public Map<String, String> options;

        public MediationAppBuilder() {
            this.appId = DEFAULT_APP_ID;
            this.mediationChannelId = DEFAULT_MEDIATION_CHANNEL_ID;
            this.options = Internal.newMutableMap();
        }

        public MediationAppBuilder setAppId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public MediationAppBuilder setMediationChannelId(Integer mediationChannelId) {
            this.mediationChannelId = mediationChannelId;
            return this;
        }

        /**
         * The map is checked for null entries and then kept by reference; the copy is made only
         * when the message constructor runs.
         */
        public MediationAppBuilder setOptions(Map<String, String> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        /**
         * Unknown fields collected through addUnknownField are folded into the bytes handed to the
         * message.
         */
        public AppConfig buildMessage() {
            return new AppConfig(this.appId, mediationChannelId, this.options, super.buildUnknownFields());
        }

        @Override
        public AppConfig build() {
            return buildMessage();
        }
    }

    static final class MediationAppAdapter extends ProtoAdapter<AppConfig> {
        /**
         * Map adapter for string keys and values; protobuf carries a map as repeated tag-3
         * records, one entry per record.
         */
        private final ProtoAdapter<Map<String, String>> options = ProtoAdapter.newMapAdapter(STRING, STRING);

        public MediationAppAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AppConfig.class);
        }

        /**
         * Must add up to exactly what encode writes, since this size becomes the length prefix
         * when the message is nested. Example: appId 300 takes one key byte (tag 1, varint type)
         * plus two varint bytes, 3 bytes in all.
         */
        @Override
        public int encodedSize(AppConfig value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.appId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediationChannelId)
                    + options.encodedSizeWithTag(3, value.options)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AppConfig value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.appId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediationChannelId);
            this.options.encodeWithTag(writer, 3, value.options);
            // Unknown fields are appended raw after the known ones, so a decode and re-encode
            // round trip keeps fields this class does not define.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AppConfig decode(ProtoReader reader) throws IOException {
            AppConfig.MediationAppBuilder builder = new AppConfig.MediationAppBuilder();
            // The token marks this message's bounds; nextTag returns -1 once they are reached, and
            // endMessage must get the same token back.
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setAppId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMediationChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Entries from each tag-3 record accumulate in the builder's map; a key
                        // seen again replaces the earlier value through putAll.
                        builder.options.putAll(this.options.decode(reader));
                        break;
                    default:
                        // For an unrecognized tag, the value is read by its wire encoding alone
                        // and kept so it can be written out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public AppConfig redact(AppConfig value) {
            // Only unknown fields are dropped; the three declared fields pass through unchanged.
            AppConfig.MediationAppBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public AppConfig(Integer appId, Integer mediationChannelId, Map<String, String> options) {
        this(appId, mediationChannelId, options, ByteString.EMPTY);
    }

    public AppConfig(Integer appId, Integer mediationChannelId, Map<String, String> options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.mediationChannelId = mediationChannelId;
        // An immutable copy is stored, so later changes to the builder's or caller's map do not
        // reach the message.
        this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public MediationAppBuilder newBuilder() {
        return toBuilder();
    }

    public MediationAppBuilder toBuilder() {
        MediationAppBuilder builder = new MediationAppBuilder();
        builder.appId = this.appId;
        builder.mediationChannelId = this.mediationChannelId;
        // A mutable copy, so edits to the builder's map leave this message unchanged.
        builder.options = Internal.copyOf("options", this.options);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof AppConfig)) {
            return false;
        } else {
            AppConfig o = (AppConfig) other;
            // Equal only when the unknown bytes and all three fields match; Internal.equals treats
            // two null ids as equal.
            return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.appId, o.appId) || !Internal.equals(this.mediationChannelId, o.mediationChannelId) || !this.options.equals(o.options) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 to mean not yet computed, so a hash that really is 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.mediationChannelId != null ? this.mediationChannelId.hashCode() : 0);
            result = result * 37 + this.options.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.appId != null) {
            builder.append(", app_id=");
            builder.append(this.appId);
        }
        if (this.mediationChannelId != null) {
            builder.append(", mediation_channel_id=");
            builder.append(this.mediationChannelId);
        }

        if (!this.options.isEmpty()) {
            builder.append(", options=");
            builder.append(this.options);
        }

        // Each part begins with ", ", and replacing the first two characters swaps the leading
        // separator for the prefix. With only appId 7: ", app_id=7" becomes
        // "MediationApp{app_id=7}"; with nothing appended the result is "MediationApp{}".
        return builder.replace(0, 2, "MediationApp{").append('}').toString();
    }

    static {
        // ADAPTER is assigned first because CREATOR is built from it.
        ADAPTER = new AppConfig.MediationAppAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }
}
