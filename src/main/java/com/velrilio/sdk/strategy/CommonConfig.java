/*
 * Defines a protobuf message, built on the Square Wire runtime, that carries SDK configuration
 * values, together with its adapter and builder. Decoding runs through CommonConfigAdapter.decode,
 * which fills a CommonConfigBuilder tag by tag and then calls buildConfig. Encoding and size
 * calculation walk the same fields with the same tags, then append any unknown fields. The builder
 * starts each scalar at a default (the DEFAULT_ constants, or FALSE for checkCheat), so a field
 * absent from the input bytes comes out with that default rather than null, while endpoints stays
 * null. To change a message, which has only final fields, call toBuilder, edit the builder, then
 * call buildConfig.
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

/**
 * Value type with one public final field per wire tag, 1 through 14. The wrapper types let a
 * scalar field be null, meaning absent. equals, hashCode and toString call the repeated list
 * directly, so the code treats it as non-null.
 */
public final class CommonConfig extends AndroidMessage {
  /**
   * A single shared codec. Every constructor hands it to the superclass, and it must already be
   * set before any instance is created.
   */
  public static final ProtoAdapter<CommonConfig> ADAPTER = new CommonConfigAdapter();

  /**
   * Declared after ADAPTER so that static initialisation passes a non-null adapter. Parceling an
   * instance therefore goes through the same protobuf encoding and decoding.
   */
  public static final Parcelable.Creator<CommonConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are copied into each new builder. They apply only when a message is built
   * through CommonConfigBuilder; the constructors store whatever is passed, null included.
   */
  public static final Integer DEFAULT_CONFIGREFRESH = 0;

  public static final Boolean DEFAULT_IS_GDPR_REGION = false;

  public static final Integer DEFAULT_MAX_SEND_LOG_RECORDS = 100;

  public static final Integer DEFAULT_SEND_LOG_INTERVAL = 3;

  public static final Boolean DEFAULT_ENABLE_DEBUG_LEVEL = false;

  public static final Integer DEFAULT_READY_EXPIRE_TIMESTAMP = 900;

  public static final Integer DEFAULT_LOAD_INTERVAL = 0;

  public static final Boolean DEFAULT_DISABLE_UP_LOCATION = false;

  public static final Boolean DEFAULT_LOG_ENC = false;

  public static final Integer DEFAULT_TRACKING_EXPIRATION_TIME = 0;

  public static final Integer DEFAULT_TRACKING_RETRY_INTERVAL = 0;

  /**
   * Nested message on tag 1. It has no DEFAULT_ constant, so the builder leaves it null until it
   * is set or decoded.
   */
  @WireField(
      tag = 1,
      adapter = "com.velrilio.sdk.models.CommonEndpointsConfig#ADAPTER"
  )
  public final ApiUrls endpoints;

  /**
   * An unsigned 32-bit varint held in a signed Integer, so wire values above 2147483647 come back
   * negative. For example, 3000000000 reads as -1294967296. The same holds for each UINT32 field
   * here.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer configRefresh;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_gdpr_region;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_send_log_records;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer send_log_interval;

  /**
   * Repeated field. Each element travels as its own tag-6 entry, and decode appends them in the
   * order they arrive.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> dclog_blacklist;

  /**
   * Whether to enable Debug level logging
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_debug_level;

  /**
   * ready expire duration
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ready_expire_timestamp;

  /**
   * load interval
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer load_interval;

  /**
   * disable to upload user device location info
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean disable_up_location;

  /**
   * whether encrypt log or not
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean log_enc;

  /**
   * track的数据保存的时间
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tracking_expiration_time;

  /**
   * track的重传间隔
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tracking_retry_interval;

  /**
   * Tag 8 is declared after tags 9 to 14; field order in the class does not matter because every
   * value is tagged on the wire. The builder has no setter for it, so it is set only by direct
   * assignment to the builder field or through the fifteen-argument constructor.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean checkCheat;

  public CommonConfig(ApiUrls endpoints, Integer configRefresh, Boolean is_gdpr_region,
      Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist,
      Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval,
      Boolean disable_up_location, Boolean log_enc, Integer tracking_expiration_time,
      Integer tracking_retry_interval) {
    // Fills checkCheat with FALSE and the unknown fields with empty bytes, so a message built this
    // way carries no unknown tags.
    this(endpoints, configRefresh, is_gdpr_region, max_send_log_records, send_log_interval, dclog_blacklist, enable_debug_level, ready_expire_timestamp, load_interval, disable_up_location, log_enc, tracking_expiration_time, tracking_retry_interval, Boolean.FALSE, ByteString.EMPTY);
  }

  public CommonConfig(ApiUrls endpoints, Integer configRefresh, Boolean is_gdpr_region,
      Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist,
      Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval,
      Boolean disable_up_location, Boolean log_enc, Integer tracking_expiration_time,
      Integer tracking_retry_interval, Boolean checkCheat, ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which unknownFields() later returns for
    // encoding, equality and hashing.
    super(ADAPTER, unknownFields);
    this.endpoints = endpoints;
    this.configRefresh = configRefresh;
    this.is_gdpr_region = is_gdpr_region;
    this.max_send_log_records = max_send_log_records;
    this.send_log_interval = send_log_interval;
    // Wire's Internal helper stores an immutable copy, so later edits to the caller's or the
    // builder's list do not show through in this message.
    this.dclog_blacklist = Internal.immutableCopyOf("dclog_blacklist", dclog_blacklist);
    this.enable_debug_level = enable_debug_level;
    this.ready_expire_timestamp = ready_expire_timestamp;
    this.load_interval = load_interval;
    this.disable_up_location = disable_up_location;
    this.log_enc = log_enc;
    this.tracking_expiration_time = tracking_expiration_time;
    this.tracking_retry_interval = tracking_retry_interval;
    this.checkCheat = checkCheat;
  }

  /**
   * Copies every field, checkCheat and the unknown fields included, into a new builder. Edit it
   * and call buildConfig to get a changed message; this one stays as it is.
   */
  public CommonConfigBuilder toBuilder() {
    CommonConfigBuilder builder = new CommonConfigBuilder();
    builder.endpoints = endpoints;
    builder.configRefresh = configRefresh;
    builder.isGdprRegion = is_gdpr_region;
    builder.maxSendLogRecords = max_send_log_records;
    builder.sendLogInterval = send_log_interval;
    // Internal.copyOf gives the builder a mutable list of its own, so appending to
    // builder.dclogBlacklist cannot reach this message's immutable list.
    builder.dclogBlacklist = Internal.copyOf("dclog_blacklist", dclog_blacklist);
    builder.enableDebugLevel = enable_debug_level;
    builder.readyExpireTimestamp = ready_expire_timestamp;
    builder.loadInterval = load_interval;
    builder.disableUpLocation = disable_up_location;
    builder.logEnc = log_enc;
    builder.trackingExpirationTime = tracking_expiration_time;
    builder.trackingRetryInterval = tracking_retry_interval;
    builder.checkCheat = checkCheat;
    // Carrying the unknown bytes over lets a decode, toBuilder, buildConfig round trip still
    // re-emit tags this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Wire's generic entry point. It returns the concrete builder, typed as Message.Builder.
   */
  @Override
  public Message.Builder newBuilder() {
    return toBuilder();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonConfig)) return false;
    CommonConfig o = (CommonConfig) other;
    // Unknown fields are compared first, so two messages whose known fields match but whose
    // unrecognised tags differ are unequal. Internal.equals accepts null on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(endpoints, o.endpoints)
        && Internal.equals(configRefresh, o.configRefresh)
        && Internal.equals(is_gdpr_region, o.is_gdpr_region)
        && Internal.equals(max_send_log_records, o.max_send_log_records)
        && Internal.equals(send_log_interval, o.send_log_interval)
        && dclog_blacklist.equals(o.dclog_blacklist)
        && Internal.equals(enable_debug_level, o.enable_debug_level)
        && Internal.equals(ready_expire_timestamp, o.ready_expire_timestamp)
        && Internal.equals(load_interval, o.load_interval)
        && Internal.equals(disable_up_location, o.disable_up_location)
        && Internal.equals(log_enc, o.log_enc)
        && Internal.equals(tracking_expiration_time, o.tracking_expiration_time)
        && Internal.equals(tracking_retry_interval, o.tracking_retry_interval);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means not yet computed. Caching
    // holds because all fields are final and the list is immutable. A result that happens to be 0
    // is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null counting
      // as 0. For example, a running value of 5 and a null endpoints give 185.
      result = result * 37 + (endpoints != null ? endpoints.hashCode() : 0);
      result = result * 37 + (configRefresh != null ? configRefresh.hashCode() : 0);
      result = result * 37 + (is_gdpr_region != null ? is_gdpr_region.hashCode() : 0);
      result = result * 37 + (max_send_log_records != null ? max_send_log_records.hashCode() : 0);
      result = result * 37 + (send_log_interval != null ? send_log_interval.hashCode() : 0);
      result = result * 37 + dclog_blacklist.hashCode();
      result = result * 37 + (enable_debug_level != null ? enable_debug_level.hashCode() : 0);
      result = result * 37 + (ready_expire_timestamp != null ? ready_expire_timestamp.hashCode() : 0);
      result = result * 37 + (load_interval != null ? load_interval.hashCode() : 0);
      result = result * 37 + (disable_up_location != null ? disable_up_location.hashCode() : 0);
      result = result * 37 + (log_enc != null ? log_enc.hashCode() : 0);
      result = result * 37 + (tracking_expiration_time != null ? tracking_expiration_time.hashCode() : 0);
      result = result * 37 + (tracking_retry_interval != null ? tracking_retry_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ". Null fields and an empty list are left
    // out.
    StringBuilder builder = new StringBuilder();
    if (endpoints != null) builder.append(", endpoints=").append(endpoints);
    if (configRefresh != null) builder.append(", configRefresh=").append(configRefresh);
    if (is_gdpr_region != null) builder.append(", is_gdpr_region=").append(is_gdpr_region);
    if (max_send_log_records != null) builder.append(", max_send_log_records=").append(max_send_log_records);
    if (send_log_interval != null) builder.append(", send_log_interval=").append(send_log_interval);
    if (!dclog_blacklist.isEmpty()) builder.append(", dclog_blacklist=").append(dclog_blacklist);
    if (enable_debug_level != null) builder.append(", enable_debug_level=").append(enable_debug_level);
    if (ready_expire_timestamp != null) builder.append(", ready_expire_timestamp=").append(ready_expire_timestamp);
    if (load_interval != null) builder.append(", load_interval=").append(load_interval);
    if (disable_up_location != null) builder.append(", disable_up_location=").append(disable_up_location);
    if (log_enc != null) builder.append(", log_enc=").append(log_enc);
    if (tracking_expiration_time != null) builder.append(", tracking_expiration_time=").append(tracking_expiration_time);
    if (tracking_retry_interval != null) builder.append(", tracking_retry_interval=").append(tracking_retry_interval);
    // Replacing the first two characters swaps the first field's leading ", " for "Common{". For
    // example, ", configRefresh=0" becomes "Common{configRefresh=0}". With nothing appended, the
    // replace works on an empty buffer and gives "Common{}".
    return builder.replace(0, 2, "Common{").append('}').toString();
  }

  /**
   * Protobuf codec for the message, length-delimited when nested inside another message.
   * encodedSize, encode and decode must all agree on the same tags and types.
   */
  static final class CommonConfigAdapter extends ProtoAdapter<CommonConfig> {
    public CommonConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonConfig.class);
    }

    @Override
    public int encodedSize(CommonConfig value) {
      // Sums each field's tagged size in the same order and with the same tags as encode, then
      // adds the raw unknown-field bytes. A change to one of the two methods needs the matching
      // change in the other.
      return ApiUrls.ADAPTER.encodedSizeWithTag(1, value.endpoints)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.configRefresh)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_gdpr_region)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.max_send_log_records)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.send_log_interval)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, value.dclog_blacklist)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_debug_level)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.ready_expire_timestamp)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.load_interval)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.disable_up_location)
          + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.log_enc)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.tracking_expiration_time)
          + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.tracking_retry_interval)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.checkCheat)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonConfig value) throws IOException {
      ApiUrls.ADAPTER.encodeWithTag(writer, 1, value.endpoints);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.configRefresh);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_gdpr_region);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.max_send_log_records);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.send_log_interval);
      // Writes one tag-6 entry per list element rather than one packed block, which matches how
      // decode reads them one at a time.
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 6, value.dclog_blacklist);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_debug_level);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.ready_expire_timestamp);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.load_interval);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.disable_up_location);
      ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.log_enc);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.tracking_expiration_time);
      ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.tracking_retry_interval);
      // Tag 8 is written after tag 14. Protobuf readers accept fields in any order, and the decode
      // below does not depend on order.
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.checkCheat);
      // Unknown fields gathered during decode are written back unchanged at the end, so tags this
      // class does not know survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonConfig decode(ProtoReader reader) throws IOException {
      // A fresh builder supplies the defaults, so any tag missing from the input keeps its default
      // value.
      CommonConfigBuilder builder = new CommonConfigBuilder();
      // The token from beginMessage must be handed to endMessage after the loop; it marks where
      // this message's bytes end within the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. If a single-valued tag appears
      // more than once, each read overwrites the earlier one, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // checkCheat has no builder setter, so the decoded value is assigned to the field
          // directly.
          case 8: {
            builder.checkCheat = ProtoAdapter.BOOL.decode(reader);
            break;
          }
          case 1: {
            builder.setEndpoints(ApiUrls.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            builder.setConfigRefresh(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 3: {
            builder.setIsGdprRegion(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 4: {
            builder.setMaxSendLogRecords(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 5: {
            builder.setSendLogInterval(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 6: {
            // Appends to the mutable list that the builder's constructor created, one element per
            // tag-6 entry.
            builder.dclogBlacklist.add(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 7: {
            builder.setEnableDebugLevel(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 9: {
            builder.setReadyExpireTimestamp(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 10: {
            builder.setLoadInterval(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 11: {
            builder.setDisableUpLocation(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 12: {
            builder.setLogEnc(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 13: {
            builder.setTrackingExpirationTime(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 14: {
            builder.setTrackingRetryInterval(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          // Any tag not handled above is read with the raw adapter for its wire encoding. It is
          // then kept in the builder's unknown fields rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildConfig();
    }

    /**
     * Returns a copy in which the nested endpoints is redacted by its own adapter and all unknown
     * fields are removed. The scalars and the list pass through unchanged, since none carries a
     * redaction mark.
     */
    @Override
    public CommonConfig redact(CommonConfig value) {
      CommonConfigBuilder builder = value.toBuilder();
      if (builder.endpoints != null) builder.endpoints = ApiUrls.ADAPTER.redact(builder.endpoints);
      builder.clearUnknownFields();
      return builder.buildConfig();
    }
  }

  /**
   * Mutable holder used by decode, by toBuilder and by callers. Values go in through public fields
   * or chained setters, and buildConfig then creates the message.
   */
  public static final class CommonConfigBuilder extends Message.Builder {
    public ApiUrls endpoints;

    public Integer configRefresh;

    public Boolean isGdprRegion;

    public Integer maxSendLogRecords;

    public Integer sendLogInterval;

    public Boolean enableDebugLevel;

    public Integer readyExpireTimestamp;

    public Integer loadInterval;

    public Boolean disableUpLocation;

    public Boolean logEnc;

    public Integer trackingExpirationTime;

    public Integer trackingRetryInterval;

    /**
     * Defaults to FALSE here rather than through a DEFAULT_ constant. With no setter, this field
     * is assigned directly.
     */
    public Boolean checkCheat = Boolean.FALSE;

    public List<Integer> dclogBlacklist;

    /**
     * Starts every field except endpoints and checkCheat at its DEFAULT_ constant. For example, a
     * decoded message with no tag 4 reports maxSendLogRecords as 100, and one with no tag 9
     * reports readyExpireTimestamp as 900.
     */
    public CommonConfigBuilder() {
      this.configRefresh = DEFAULT_CONFIGREFRESH;
      this.isGdprRegion = DEFAULT_IS_GDPR_REGION;
      this.maxSendLogRecords = DEFAULT_MAX_SEND_LOG_RECORDS;
      this.sendLogInterval = DEFAULT_SEND_LOG_INTERVAL;
      this.enableDebugLevel = DEFAULT_ENABLE_DEBUG_LEVEL;
      this.readyExpireTimestamp = DEFAULT_READY_EXPIRE_TIMESTAMP;
      this.loadInterval = DEFAULT_LOAD_INTERVAL;
      this.disableUpLocation = DEFAULT_DISABLE_UP_LOCATION;
      this.logEnc = DEFAULT_LOG_ENC;
      this.trackingExpirationTime = DEFAULT_TRACKING_EXPIRATION_TIME;
      this.trackingRetryInterval = DEFAULT_TRACKING_RETRY_INTERVAL;
      // A fresh mutable list, so that decode can append tag-6 values one by one.
      this.dclogBlacklist = Internal.newMutableList();
    }

    public CommonConfigBuilder setEndpoints(ApiUrls endpoints) {
      this.endpoints = endpoints;
      return this;
    }

    public CommonConfigBuilder setConfigRefresh(Integer configRefresh) {
      this.configRefresh = configRefresh;
      return this;
    }

    public CommonConfigBuilder setIsGdprRegion(Boolean is_gdpr_region) {
      this.isGdprRegion = is_gdpr_region;
      return this;
    }

    public CommonConfigBuilder setMaxSendLogRecords(Integer max_send_log_records) {
      this.maxSendLogRecords = max_send_log_records;
      return this;
    }

    public CommonConfigBuilder setSendLogInterval(Integer send_log_interval) {
      this.sendLogInterval = send_log_interval;
      return this;
    }

    /**
     * Stores the given list itself rather than a copy; buildConfig makes the immutable copy later.
     */
    public CommonConfigBuilder setDclogBlacklist(List<Integer> dclog_blacklist) {
      // Wire's element check throws on a null entry, so a bad list fails at this call.
      Internal.checkElementsNotNull(dclog_blacklist);
      this.dclogBlacklist = dclog_blacklist;
      return this;
    }

    public CommonConfigBuilder setEnableDebugLevel(Boolean enable_debug_level) {
      this.enableDebugLevel = enable_debug_level;
      return this;
    }

    public CommonConfigBuilder setReadyExpireTimestamp(Integer ready_expire_timestamp) {
      this.readyExpireTimestamp = ready_expire_timestamp;
      return this;
    }

    public CommonConfigBuilder setLoadInterval(Integer load_interval) {
      this.loadInterval = load_interval;
      return this;
    }

    public CommonConfigBuilder setDisableUpLocation(Boolean disable_up_location) {
      this.disableUpLocation = disable_up_location;
      return this;
    }

    public CommonConfigBuilder setLogEnc(Boolean log_enc) {
      this.logEnc = log_enc;
      return this;
    }

    public CommonConfigBuilder setTrackingExpirationTime(Integer tracking_expiration_time) {
      this.trackingExpirationTime = tracking_expiration_time;
      return this;
    }

    public CommonConfigBuilder setTrackingRetryInterval(Integer tracking_retry_interval) {
      this.trackingRetryInterval = tracking_retry_interval;
      return this;
    }

    /**
     * Creates the message from the current field values plus any unknown fields added through
     * addUnknownField or addUnknownFields.
     */
    public CommonConfig buildConfig() {
      return new CommonConfig(endpoints, configRefresh, isGdprRegion, maxSendLogRecords, sendLogInterval, dclogBlacklist, enableDebugLevel, readyExpireTimestamp, loadInterval, disableUpLocation, logEnc, trackingExpirationTime, trackingRetryInterval, checkCheat, super.buildUnknownFields());
    }

    /**
     * The generic build required by Message.Builder. It forwards to buildConfig, so both paths
     * produce the same message.
     */
    @Override
    public Message build() {
      return buildConfig();
    }
  }
}
