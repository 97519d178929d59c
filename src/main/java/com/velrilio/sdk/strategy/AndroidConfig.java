/*
 * Holds a Wire protocol-buffer message of nine optional scalar settings: four unsigned 32-bit
 * integers and five booleans, tagged 1 to 9. ConfigBuilder fills in the declared defaults and
 * builds instances. ConfigAdapter converts instances to and from wire bytes, and keeps any
 * unrecognised tags as unknown fields so they survive a decode and re-encode. The Parcelable
 * CREATOR sends instances through that same adapter. Instances can be built through the
 * constructors with nulls, or through the builder, whose fields start at the defaults.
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

public final class AndroidConfig extends AndroidMessage<AndroidConfig, AndroidConfig.ConfigBuilder> {

    /**
     * Must be declared before CREATOR: static fields initialise in source order, and newCreator
     * reads ADAPTER, so swapping them would hand it null.
     */
    public static final ProtoAdapter<AndroidConfig> ADAPTER = new ConfigAdapter();
    /**
     * Parcels are written and read as the protobuf bytes produced by ADAPTER, so any field added
     * to the adapter is carried by parcelling as well.
     */
    public static final Parcelable.Creator<AndroidConfig> CREATOR = newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are applied only by ConfigBuilder's field initialisers; the constructors keep
     * whatever they are given, nulls included.
     */
    public static final Integer DEFAULT_REPORT_LOG = 0;
    public static final Integer DEFAULT_DISABLE_UP_OAID = 0;
    public static final Boolean DEFAULT_ENABLE_PERMISSION = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLE_REPORT_CRASH = Boolean.FALSE;
    public static final Boolean DEFAULT_OAID_API_IS_DISABLE = Boolean.FALSE;
    public static final Boolean DEFAULT_DISABLE_BOOT_MARK = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLE_REWARD_NDK = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLE_NDK_CRASH = Boolean.FALSE;
    public static final Integer DEFAULT_INIT_SYNC_TIMEOUT = 2000;
    /**
     * Every field is a nullable box; null means absent, and the adapter then leaves the tag out
     * when encoding.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 1
    )
    public final Integer reportLog;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public final Integer disableUpOaid;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 3
    )
    public final Boolean enablePermission;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 4
    )
    public final Boolean enableReportCrash;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 5
    )
    public final Boolean oaidApiIsDisable;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 6
    )
    public Boolean disableBootMark;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 7
    )
    public Boolean enableRewardNdk;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 8
    )
    public Boolean enableNdkCrash;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 9
    )
    public final Integer initSyncTimeout;

    /**
     * Convenience form with no unknown fields; arguments are stored as given, with no defaults
     * filled in for nulls.
     */
    public AndroidConfig(Integer reportLog, Integer disableUpOaid, Boolean enablePermission, Boolean enableReportCrash, Boolean oaidApiIsDisable, Boolean disableBootMark, Boolean enableRewardNdk, Boolean enableNdkCrash, Integer initSyncTimeout) {
        this(reportLog, disableUpOaid, enablePermission, enableReportCrash, oaidApiIsDisable, disableBootMark, enableRewardNdk, enableNdkCrash, initSyncTimeout, ByteString.EMPTY);
    }

    public AndroidConfig(Integer reportLog, Integer disableUpOaid, Boolean enablePermission, Boolean enableReportCrash, Boolean oaidApiIsDisable, Boolean disableBootMark, Boolean enableRewardNdk, Boolean enableNdkCrash, Integer initSyncTimeout, ByteString unknownFields) {
        // The adapter passed to super is what the inherited message machinery uses to encode this
        // instance.
        super(ADAPTER, unknownFields);
        this.reportLog = reportLog;
        this.disableUpOaid = disableUpOaid;
        this.enablePermission = enablePermission;
        this.enableReportCrash = enableReportCrash;
        this.oaidApiIsDisable = oaidApiIsDisable;
        this.disableBootMark = disableBootMark;
        this.enableRewardNdk = enableRewardNdk;
        this.enableNdkCrash = enableNdkCrash;
        this.initSyncTimeout = initSyncTimeout;
    }


    /**
     * Returns a fresh copy, so changes to the builder never touch this instance.
     */
    @Override
    public ConfigBuilder newBuilder() {
        return toBuilder();
    }

    public ConfigBuilder toBuilder() {
        ConfigBuilder builder = new ConfigBuilder();
        builder.reportLog = this.reportLog;
        builder.disableUpOaid = this.disableUpOaid;
        builder.enablePermission = this.enablePermission;
        builder.enableReportCrash = this.enableReportCrash;
        builder.oaidApiIsDisable = this.oaidApiIsDisable;
        builder.disableBootMark = this.disableBootMark;
        builder.enableRewardNdk = this.enableRewardNdk;
        builder.enableNdkCrash = this.enableNdkCrash;
        builder.initSyncTimeout = this.initSyncTimeout;
        // Copies the unknown tags too, so a toBuilder().build() round trip re-encodes the same
        // bytes.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof AndroidConfig)) {
            return false;
        } else {
            AndroidConfig o = (AndroidConfig) other;
            // Checks unknown fields first, then each field in tag order through Internal.equals,
            // which treats two nulls as equal; the first mismatch returns false.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.reportLog, o.reportLog) ? false : (!Internal.equals(this.disableUpOaid, o.disableUpOaid) ? false : (!Internal.equals(this.enablePermission, o.enablePermission) ? false : (!Internal.equals(this.enableReportCrash, o.enableReportCrash) ? false : (!Internal.equals(this.oaidApiIsDisable, o.oaidApiIsDisable) ? false : (!Internal.equals(this.disableBootMark, o.disableBootMark) ? false : (!Internal.equals(this.enableRewardNdk, o.enableRewardNdk) ? false : (!Internal.equals(this.enableNdkCrash, o.enableNdkCrash) ? false : Internal.equals(this.initSyncTimeout, o.initSyncTimeout)))))))));
        }
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
        // that really comes out as 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null, so field order
            // affects the result.
            result = result * 37 + (this.reportLog != null ? this.reportLog.hashCode() : 0);
            result = result * 37 + (this.disableUpOaid != null ? this.disableUpOaid.hashCode() : 0);
            result = result * 37 + (this.enablePermission != null ? this.enablePermission.hashCode() : 0);
            result = result * 37 + (this.enableReportCrash != null ? this.enableReportCrash.hashCode() : 0);
            result = result * 37 + (this.oaidApiIsDisable != null ? this.oaidApiIsDisable.hashCode() : 0);
            result = result * 37 + (this.disableBootMark != null ? this.disableBootMark.hashCode() : 0);
            result = result * 37 + (this.enableRewardNdk != null ? this.enableRewardNdk.hashCode() : 0);
            result = result * 37 + (this.enableNdkCrash != null ? this.enableNdkCrash.hashCode() : 0);
            result = result * 37 + (this.initSyncTimeout != null ? this.initSyncTimeout.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " and null fields are skipped.
        StringBuilder builder = new StringBuilder();
        if (this.reportLog != null) {
            builder.append(", report_log=").append(this.reportLog);
        }

        if (this.disableUpOaid != null) {
            builder.append(", disable_up_oaid=").append(this.disableUpOaid);
        }

        if (this.enablePermission != null) {
            builder.append(", enable_permission=").append(this.enablePermission);
        }

        if (this.enableReportCrash != null) {
            builder.append(", enable_report_crash=").append(this.enableReportCrash);
        }

        if (this.oaidApiIsDisable != null) {
            builder.append(", oaid_api_is_disable=").append(this.oaidApiIsDisable);
        }

        if (this.disableBootMark != null) {
            builder.append(", disable_boot_mark=").append(this.disableBootMark);
        }

        if (this.enableRewardNdk != null) {
            builder.append(", enable_reward_ndk=").append(this.enableRewardNdk);
        }

        if (this.enableNdkCrash != null) {
            builder.append(", enable_ndk_crash=").append(this.enableNdkCrash);
        }

        if (this.initSyncTimeout != null) {
            builder.append(", init_sync_timeout=").append(this.initSyncTimeout);
        }

        // Replaces the first ", " with the prefix; with reportLog 0 and initSyncTimeout 2000 this
        // gives "Android{report_log=0, init_sync_timeout=2000}". If every field is null the buffer
        // is empty, the end index is clamped, and the result is "Android{}".
        return builder.replace(0, 2, "Android{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED is how the whole message is framed when nested inside another message.
     */
    static final class ConfigAdapter extends ProtoAdapter<AndroidConfig> {
        public ConfigAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AndroidConfig.class);
        }

        @Override
        public int encodedSize(AndroidConfig value) {
            // Must add up to exactly the bytes encode writes, with the same tags and adapters; a
            // null field contributes 0 because its tag is omitted. The unknown-field bytes are
            // added as they are, since they already hold their own tags.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.reportLog) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.disableUpOaid) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enablePermission) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enableReportCrash) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.oaidApiIsDisable) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.disableBootMark) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enableRewardNdk) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enableNdkCrash) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.initSyncTimeout) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AndroidConfig value) throws IOException {
            // Fields are written in ascending tag order; each null value is skipped by
            // encodeWithTag.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.reportLog);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.disableUpOaid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enablePermission);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enableReportCrash);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.oaidApiIsDisable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.disableBootMark);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enableRewardNdk);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enableNdkCrash);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.initSyncTimeout);
            // Unknown tags are written last, unchanged, after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AndroidConfig decode(ProtoReader reader) throws IOException {
            // The builder starts at the defaults, so a tag missing from the input keeps its
            // default instead of null: decoding zero bytes gives reportLog 0 and initSyncTimeout
            // 2000.
            ConfigBuilder builder = new ConfigBuilder();
            // The token from beginMessage must be passed to endMessage so the reader can check the
            // message bounds.
            long token = reader.beginMessage();

            int tag;
            FieldEncoding fieldEncoding;
            // nextTag returns -1 once the message bytes are used up. If a tag appears twice, the
            // later value overwrites the earlier one through the setter.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setReportLog(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setDisableUpOaid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setEnablePermission(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setEnableReportCrash(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setOaidApiIsDisable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setDisableBootMark(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setEnableRewardNdk(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setEnableNdkCrash(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setInitSyncTimeout(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept,
                        // so encode can write it back unchanged.
                        fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // Goes through the builder so the unknown fields gathered above are attached.
            return builder.buildConfig();
        }

        @Override
        public AndroidConfig redact(AndroidConfig value) {
            // No field is marked redacted, so redaction only removes the unknown tags and keeps
            // all nine values.
            ConfigBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildConfig();
        }
    }

    public static final class ConfigBuilder extends Message.Builder<AndroidConfig, ConfigBuilder> {
        /**
         * Fields are public and can be set directly as well as through the setters; the defaults
         * here also decide what decode produces for absent tags.
         */
        public Integer reportLog = DEFAULT_REPORT_LOG;
        public Integer disableUpOaid = DEFAULT_DISABLE_UP_OAID;
        public Boolean enablePermission = DEFAULT_ENABLE_PERMISSION;
        public Boolean enableReportCrash = DEFAULT_ENABLE_REPORT_CRASH;
        public Boolean oaidApiIsDisable = DEFAULT_OAID_API_IS_DISABLE;
        public Boolean disableBootMark = DEFAULT_DISABLE_BOOT_MARK;
        public Boolean enableRewardNdk = DEFAULT_ENABLE_REWARD_NDK;
        public Boolean enableNdkCrash = DEFAULT_ENABLE_NDK_CRASH;
        public Integer initSyncTimeout = DEFAULT_INIT_SYNC_TIMEOUT;

        public ConfigBuilder() {
        }

        /**
         * Each setter stores the value as given, null included, and returns this for chaining.
         */
        public ConfigBuilder setReportLog(Integer reportLog) {
            this.reportLog = reportLog;
            return this;
        }

        public ConfigBuilder setDisableUpOaid(Integer disableUpOaid) {
            this.disableUpOaid = disableUpOaid;
            return this;
        }

        public ConfigBuilder setOaidApiIsDisable(Boolean oaidApiIsDisable) {
            this.oaidApiIsDisable = oaidApiIsDisable;
            return this;
        }

        public ConfigBuilder setEnablePermission(Boolean enablePermission) {
            this.enablePermission = enablePermission;
            return this;
        }

        public ConfigBuilder setEnableReportCrash(Boolean enableReportCrash) {
            this.enableReportCrash = enableReportCrash;
            return this;
        }

        public ConfigBuilder setInitSyncTimeout(Integer initSyncTimeout) {
            this.initSyncTimeout = initSyncTimeout;
            return this;
        }


        public AndroidConfig buildConfig() {
            // buildUnknownFields gathers every unknown field added so far, including those copied
            // in by toBuilder.
            return new AndroidConfig(this.reportLog, this.disableUpOaid, this.enablePermission, this.enableReportCrash, this.oaidApiIsDisable, this.disableBootMark, this.enableRewardNdk, this.enableNdkCrash, this.initSyncTimeout, super.buildUnknownFields());
        }


        public ConfigBuilder setDisableBootMark(Boolean disableBootMark) {
            this.disableBootMark = disableBootMark;
            return this;
        }

        /**
         * Delegates so that build and buildConfig always yield the same result.
         */
        @Override
        public AndroidConfig build() {
            return this.buildConfig();
        }


        public ConfigBuilder setEnableNdkCrash(Boolean enableNdkCrash) {
            this.enableNdkCrash = enableNdkCrash;
            return this;
        }

        public ConfigBuilder setEnableRewardNdk(Boolean enableRewardNdk) {
            this.enableRewardNdk = enableRewardNdk;
            return this;
        }
    }
}
