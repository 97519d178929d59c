/*
 * Holds one waterfall strategy record as an immutable protobuf message of twenty-one numbered
 * fields, and converts it to and from the wire format. Bytes come in through the nested adapter's
 * decode, which fills a builder tag by tag and then builds the message. The adapter's encode and
 * encodedSize walk the same tags in ascending order, then append any unrecognized fields kept from
 * decoding. The builder is the only mutable step: it starts from the DEFAULT_ constants, takes
 * setter calls, and hands its values to the full constructor, which freezes the element id list.
 * The same adapter also backs Parcelable transport through CREATOR.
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
 * Instances are value objects whose fields may be null when created through the public
 * constructors, because only the builder's constructor fills in defaults; equality covers every
 * known field plus the unknown-field bytes.
 */
public final class StrategyWaterFall extends AndroidMessage {
  /**
   * Single shared codec, used by the superclass for encoding and by CREATOR. Static initializers
   * run in textual order, so it must stay declared before CREATOR, which would otherwise receive
   * null.
   */
  public static final ProtoAdapter<StrategyWaterFall> ADAPTER = new StrategyWaterFallAdapter();

  /**
   * Parcels carry the message in its protobuf-encoded form, so writing and reading a Parcel goes
   * through ADAPTER's encode and decode.
   */
  public static final Parcelable.Creator<StrategyWaterFall> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants are applied by the builder constructor. Decoding always starts from a fresh
   * builder, so any field absent from the input comes out with these values rather than null.
   */
  public static final Integer DEFAULT_AB_FLAG = 0;

  public static final Integer DEFAULT_TRAFFIC_WEIGHT = 0;

  public static final Integer DEFAULT_CONCURRENT_COUNT = 0;

  public static final Integer DEFAULT_LOAD_TIMEOUT = 0;

  public static final Integer DEFAULT_EXPERIMENT_ID = 0;

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_SUB_EXPERIMENT_ID = 0;

  public static final Integer DEFAULT_REFRESH_INTERVAL = 0;

  public static final Integer DEFAULT_BID_FLOOR = 0;

  public static final Boolean DEFAULT_PLAYING_AUTO_LOAD = false;

  public static final Boolean DEFAULT_BID_BOTTOM_LINE_SWITCH = false;

  public static final Integer DEFAULT_BIDDING_TIMEOUT = 0;

  public static final Integer DEFAULT_FREQUENCY_DAY = 0;

  public static final Integer DEFAULT_FREQUENCY_HOUR = 0;

  public static final Integer DEFAULT_FREQUENCY_SECS = 0;

  public static final Integer DEFAULT_FILL_TYPE = 0;

  public static final Boolean DEFAULT_ENABLE_CONCURRENCY = false;

  /**
   * Every other numeric default is zero, but this one is 8, so a decoded message that lacks tag 19
   * reports a max_concurrent_count of 8.
   */
  public static final Integer DEFAULT_MAX_CONCURRENT_COUNT = 8;

  public static final Boolean DEFAULT_NOTIFY_BID_RESULT_SWITCH = false;

  /**
   * UINT32 fields are held in a signed Java Integer, so a wire value above 2147483647 reads back
   * negative; for example 4294967295 decodes as -1 and encodes back to the same wire value.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ab_flag;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer traffic_weight;

  /**
   * 并发数目
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer concurrent_count;

  /**
   * Repeated field: each occurrence of tag 4 on the wire appends one value, so the list keeps wire
   * order. The constructor stores an unmodifiable copy.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> element_ids;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer load_timeout;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer experiment_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer sub_experiment_id;

  /**
   * Signed INT32 rather than UINT32, like bid_floor, so negative values are meaningful here.
   * Protobuf sign-extends negative int32 varints, so each negative value takes ten bytes on the
   * wire.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer refresh_interval;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bid_floor;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean playing_auto_load;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean bid_bottom_line_switch;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer bidding_timeout;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_day;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_hour;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_secs;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer fill_type;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_concurrency;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_concurrent_count;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean notify_bid_result_switch;

  /**
   * The only string field, written under tag 21 as UTF-8 bytes with a length prefix.
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String notify_url;

  public StrategyWaterFall(Integer ab_flag, Integer traffic_weight, Integer concurrent_count,
      List<Integer> element_ids, Integer load_timeout, Integer experiment_id, Integer type,
      Integer sub_experiment_id, Integer refresh_interval, Integer bid_floor,
      Boolean playing_auto_load, Boolean bid_bottom_line_switch, Integer bidding_timeout,
      Integer frequency_day, Integer frequency_hour, Integer frequency_secs, Integer fill_type,
      Boolean enable_concurrency, Integer max_concurrent_count, Boolean notify_bid_result_switch,
      String notify_url) {
    // Convenience form for callers with no unknown fields to carry; it passes an empty ByteString,
    // so encoding adds no extra bytes after the known tags.
    this(ab_flag, traffic_weight, concurrent_count, element_ids, load_timeout, experiment_id, type, sub_experiment_id, refresh_interval, bid_floor, playing_auto_load, bid_bottom_line_switch, bidding_timeout, frequency_day, frequency_hour, frequency_secs, fill_type, enable_concurrency, max_concurrent_count, notify_bid_result_switch, notify_url, ByteString.EMPTY);
  }

  /**
   * Full constructor used by buildMessage and therefore by decode. Scalar arguments are stored
   * exactly as given, including null, and unknownFields is kept so that a decode-then-encode round
   * trip reproduces tags this class does not define.
   */
  public StrategyWaterFall(Integer ab_flag, Integer traffic_weight, Integer concurrent_count,
      List<Integer> element_ids, Integer load_timeout, Integer experiment_id, Integer type,
      Integer sub_experiment_id, Integer refresh_interval, Integer bid_floor,
      Boolean playing_auto_load, Boolean bid_bottom_line_switch, Integer bidding_timeout,
      Integer frequency_day, Integer frequency_hour, Integer frequency_secs, Integer fill_type,
      Boolean enable_concurrency, Integer max_concurrent_count, Boolean notify_bid_result_switch,
      String notify_url, ByteString unknownFields) {
    // The superclass keeps ADAPTER and the unknown-field bytes, which encodedSize, encode, equals
    // and hashCode later read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.ab_flag = ab_flag;
    this.traffic_weight = traffic_weight;
    this.concurrent_count = concurrent_count;
    // Copies into an unmodifiable list, so later changes to the caller's list or a builder's list
    // cannot alter this message.
    this.element_ids = Internal.immutableCopyOf("element_ids", element_ids);
    this.load_timeout = load_timeout;
    this.experiment_id = experiment_id;
    this.type = type;
    this.sub_experiment_id = sub_experiment_id;
    this.refresh_interval = refresh_interval;
    this.bid_floor = bid_floor;
    this.playing_auto_load = playing_auto_load;
    this.bid_bottom_line_switch = bid_bottom_line_switch;
    this.bidding_timeout = bidding_timeout;
    this.frequency_day = frequency_day;
    this.frequency_hour = frequency_hour;
    this.frequency_secs = frequency_secs;
    this.fill_type = fill_type;
    this.enable_concurrency = enable_concurrency;
    this.max_concurrent_count = max_concurrent_count;
    this.notify_bid_result_switch = notify_bid_result_switch;
    this.notify_url = notify_url;
  }

  /**
   * Copies every field into a new builder, so the copy can be edited and rebuilt while this
   * message stays unchanged.
   */
  public StrategyWaterFallBuilder toBuilder() {
    StrategyWaterFallBuilder builder = new StrategyWaterFallBuilder();
    builder.ab_flag = ab_flag;
    builder.traffic_weight = traffic_weight;
    builder.concurrent_count = concurrent_count;
    // A fresh mutable copy is needed because the message's own list is unmodifiable, while the
    // decoder and callers add to builder.element_ids directly.
    builder.element_ids = Internal.copyOf("element_ids", element_ids);
    builder.load_timeout = load_timeout;
    builder.experiment_id = experiment_id;
    builder.type = type;
    builder.sub_experiment_id = sub_experiment_id;
    builder.refresh_interval = refresh_interval;
    builder.bid_floor = bid_floor;
    builder.playing_auto_load = playing_auto_load;
    builder.bid_bottom_line_switch = bid_bottom_line_switch;
    builder.bidding_timeout = bidding_timeout;
    builder.frequency_day = frequency_day;
    builder.frequency_hour = frequency_hour;
    builder.frequency_secs = frequency_secs;
    builder.fill_type = fill_type;
    builder.enable_concurrency = enable_concurrency;
    builder.max_concurrent_count = max_concurrent_count;
    builder.notify_bid_result_switch = notify_bid_result_switch;
    builder.notify_url = notify_url;
    // Carries the unknown-field bytes over, so a message rebuilt from this builder still
    // re-encodes them; redact clears them right after this call.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Lets generic Message code obtain a builder; callers that need the typed setters can use
   * toBuilder and skip the cast.
   */
  @Override
  public Message.Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Internal.equals treats two nulls as equal, so a field left null on both sides matches, while
   * null against a default such as 0 does not.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StrategyWaterFall)) return false;
    StrategyWaterFall o = (StrategyWaterFall) other;
    // Unknown fields are compared first, so two messages with the same known values but different
    // unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ab_flag, o.ab_flag)
        && Internal.equals(traffic_weight, o.traffic_weight)
        && Internal.equals(concurrent_count, o.concurrent_count)
        && element_ids.equals(o.element_ids)
        && Internal.equals(load_timeout, o.load_timeout)
        && Internal.equals(experiment_id, o.experiment_id)
        && Internal.equals(type, o.type)
        && Internal.equals(sub_experiment_id, o.sub_experiment_id)
        && Internal.equals(refresh_interval, o.refresh_interval)
        && Internal.equals(bid_floor, o.bid_floor)
        && Internal.equals(playing_auto_load, o.playing_auto_load)
        && Internal.equals(bid_bottom_line_switch, o.bid_bottom_line_switch)
        && Internal.equals(bidding_timeout, o.bidding_timeout)
        && Internal.equals(frequency_day, o.frequency_day)
        && Internal.equals(frequency_hour, o.frequency_hour)
        && Internal.equals(frequency_secs, o.frequency_secs)
        && Internal.equals(fill_type, o.fill_type)
        && Internal.equals(enable_concurrency, o.enable_concurrency)
        && Internal.equals(max_concurrent_count, o.max_concurrent_count)
        && Internal.equals(notify_url, o.notify_url)
        && Internal.equals(notify_bid_result_switch, o.notify_bid_result_switch);
  }

  /**
   * Folds the unknown fields and twenty of the twenty-one known fields together with the
   * multiplier 37, counting null as 0. Equal messages still get equal hashes, because equals
   * compares everything hashed here and more.
   */
  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is recomputed on every call, and since all fields are final
    // the cached value never goes stale.
    int result = hashCode;
    if (result == 0) {
      // notify_url does not take part in the hash
      result = unknownFields().hashCode();
      result = result * 37 + (ab_flag != null ? ab_flag.hashCode() : 0);
      result = result * 37 + (traffic_weight != null ? traffic_weight.hashCode() : 0);
      result = result * 37 + (concurrent_count != null ? concurrent_count.hashCode() : 0);
      // element_ids is dereferenced without a null check here, and also in equals and toString,
      // relying on the list stored by the constructor.
      result = result * 37 + element_ids.hashCode();
      result = result * 37 + (load_timeout != null ? load_timeout.hashCode() : 0);
      result = result * 37 + (experiment_id != null ? experiment_id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (sub_experiment_id != null ? sub_experiment_id.hashCode() : 0);
      result = result * 37 + (refresh_interval != null ? refresh_interval.hashCode() : 0);
      result = result * 37 + (bid_floor != null ? bid_floor.hashCode() : 0);
      result = result * 37 + (playing_auto_load != null ? playing_auto_load.hashCode() : 0);
      result = result * 37 + (bid_bottom_line_switch != null ? bid_bottom_line_switch.hashCode() : 0);
      result = result * 37 + (bidding_timeout != null ? bidding_timeout.hashCode() : 0);
      result = result * 37 + (frequency_day != null ? frequency_day.hashCode() : 0);
      result = result * 37 + (frequency_hour != null ? frequency_hour.hashCode() : 0);
      result = result * 37 + (frequency_secs != null ? frequency_secs.hashCode() : 0);
      result = result * 37 + (fill_type != null ? fill_type.hashCode() : 0);
      result = result * 37 + (enable_concurrency != null ? enable_concurrency.hashCode() : 0);
      result = result * 37 + (max_concurrent_count != null ? max_concurrent_count.hashCode() : 0);
      result = result * 37 + (notify_bid_result_switch != null ? notify_bid_result_switch.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Appends only non-null fields and a non-empty element_ids, each prefixed with a comma and a
   * space.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ab_flag != null) builder.append(", ab_flag=").append(ab_flag);
    if (traffic_weight != null) builder.append(", traffic_weight=").append(traffic_weight);
    if (concurrent_count != null) builder.append(", concurrent_count=").append(concurrent_count);
    if (!element_ids.isEmpty()) builder.append(", element_ids=").append(element_ids);
    if (load_timeout != null) builder.append(", load_timeout=").append(load_timeout);
    if (experiment_id != null) builder.append(", experiment_id=").append(experiment_id);
    if (type != null) builder.append(", type=").append(type);
    if (sub_experiment_id != null) builder.append(", sub_experiment_id=").append(sub_experiment_id);
    if (refresh_interval != null) builder.append(", refresh_interval=").append(refresh_interval);
    if (bid_floor != null) builder.append(", bid_floor=").append(bid_floor);
    if (playing_auto_load != null) builder.append(", playing_auto_load=").append(playing_auto_load);
    if (bid_bottom_line_switch != null) builder.append(", bid_bottom_line_switch=").append(bid_bottom_line_switch);
    if (bidding_timeout != null) builder.append(", bidding_timeout=").append(bidding_timeout);
    if (frequency_day != null) builder.append(", frequency_day=").append(frequency_day);
    if (frequency_hour != null) builder.append(", frequency_hour=").append(frequency_hour);
    if (frequency_secs != null) builder.append(", frequency_secs=").append(frequency_secs);
    if (fill_type != null) builder.append(", fill_type=").append(fill_type);
    if (enable_concurrency != null) builder.append(", enable_concurrency=").append(enable_concurrency);
    if (max_concurrent_count != null) builder.append(", max_concurrent_count=").append(max_concurrent_count);
    if (notify_bid_result_switch != null) builder.append(", notify_bid_result_switch=").append(notify_bid_result_switch);
    if (notify_url != null) builder.append(", notify_url=").append(notify_url);
    // The first two characters, the leading comma and space, are replaced by the class name and a
    // brace. With only ab_flag = 1 set this returns StrategyWaterFall{ab_flag=1}. With nothing to
    // print, the replace range is clamped to the empty buffer and the result is
    // StrategyWaterFall{}.
    return builder.replace(0, 2, "StrategyWaterFall{").append('}').toString();
  }

  /**
   * Codec for this message as a length-delimited protobuf value. Decoding goes through
   * StrategyWaterFallBuilder, so absent fields take the builder's defaults.
   */
  static final class StrategyWaterFallAdapter extends ProtoAdapter<StrategyWaterFall> {
    public StrategyWaterFallAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StrategyWaterFall.class);
    }

    /**
     * Must stay in step with encode, summing the same tags with the same adapters, because the
     * writer uses this size as the length prefix when the message is nested inside another one.
     */
    @Override
    public int encodedSize(StrategyWaterFall value) {
      // Tags 1 to 15 need one key byte and tags 16 to 21 need two, so ab_flag = 5 costs 2 bytes
      // while frequency_secs = 5 costs 3; a null field adds nothing because the adapter skips it.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ab_flag)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.traffic_weight)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.concurrent_count)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(4, value.element_ids)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.load_timeout)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.experiment_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.sub_experiment_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.refresh_interval)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.bid_floor)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.playing_auto_load)
          + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.bid_bottom_line_switch)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.bidding_timeout)
          + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.frequency_day)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.frequency_hour)
          + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.frequency_secs)
          + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.fill_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.enable_concurrency)
          + ProtoAdapter.UINT32.encodedSizeWithTag(19, value.max_concurrent_count)
          + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.notify_bid_result_switch)
          + ProtoAdapter.STRING.encodedSizeWithTag(21, value.notify_url)
          + value.unknownFields().size();
    }

    /**
     * Writes the known fields in ascending tag order, skipping null ones, and then the kept
     * unknown-field bytes, which therefore land after all known tags whatever their original
     * position was.
     */
    @Override
    public void encode(ProtoWriter writer, StrategyWaterFall value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ab_flag);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.traffic_weight);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.concurrent_count);
      // asRepeated writes every list element as its own tag 4 entry, so an empty list writes
      // nothing.
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 4, value.element_ids);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.load_timeout);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.experiment_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.sub_experiment_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.refresh_interval);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.bid_floor);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.playing_auto_load);
      ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.bid_bottom_line_switch);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.bidding_timeout);
      ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.frequency_day);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.frequency_hour);
      ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.frequency_secs);
      ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.fill_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.enable_concurrency);
      ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.max_concurrent_count);
      ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.notify_bid_result_switch);
      ProtoAdapter.STRING.encodeWithTag(writer, 21, value.notify_url);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until this message ends. A scalar tag seen twice keeps the last value because
     * each setter overwrites, tag 4 appends, and any other tag number is preserved as an unknown
     * field rather than dropped.
     */
    @Override
    public StrategyWaterFall decode(ProtoReader reader) throws IOException {
      StrategyWaterFallBuilder builder = new StrategyWaterFallBuilder();
      // beginMessage and endMessage bracket the loop so the reader knows where this message's
      // bytes stop; the token returned here must be handed back to endMessage.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setAbFlag(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setTrafficWeight(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setConcurrentCount(ProtoAdapter.UINT32.decode(reader)); break;
          // Appends straight into the builder's list, which the builder constructor created as a
          // mutable list.
          case 4: builder.element_ids.add(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setLoadTimeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setExperimentId(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.setSubExperimentId(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.setRefreshInterval(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.setBidFloor(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.setPlayingAutoLoad(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.setBidBottomLineSwitch(ProtoAdapter.BOOL.decode(reader)); break;
          case 13: builder.setBiddingTimeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.setFrequencyDay(ProtoAdapter.UINT32.decode(reader)); break;
          case 15: builder.setFrequencyHour(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.setFrequencySecs(ProtoAdapter.UINT32.decode(reader)); break;
          case 17: builder.setFillType(ProtoAdapter.UINT32.decode(reader)); break;
          case 18: builder.setEnableConcurrency(ProtoAdapter.BOOL.decode(reader)); break;
          case 19: builder.setMaxConcurrentCount(ProtoAdapter.UINT32.decode(reader)); break;
          case 20: builder.setNotifyBidResultSwitch(ProtoAdapter.BOOL.decode(reader)); break;
          case 21: builder.setNotifyUrl(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tag: its wire encoding is peeked so the raw value can be read without
          // knowing the field's type, and then it is stored with its tag for re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }

    /**
     * Redaction here drops only the unknown fields; every known field, notify_url included, is
     * copied unchanged into the result.
     */
    @Override
    public StrategyWaterFall redact(StrategyWaterFall value) {
      StrategyWaterFallBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  /**
   * Mutable staging object whose public fields can be set directly or through the chained setters;
   * buildMessage freezes the current values into a new message.
   */
  public static final class StrategyWaterFallBuilder extends Message.Builder {
    public Integer ab_flag;

    public Integer traffic_weight;

    public Integer concurrent_count;

    public List<Integer> element_ids;

    public Integer load_timeout;

    public Integer experiment_id;

    public Integer type;

    public Integer sub_experiment_id;

    public Integer refresh_interval;

    public Integer bid_floor;

    public Boolean playing_auto_load;

    public Boolean bid_bottom_line_switch;

    public Integer bidding_timeout;

    public Integer frequency_day;

    public Integer frequency_hour;

    public Integer frequency_secs;

    public Integer fill_type;

    public Boolean enable_concurrency;

    public Integer max_concurrent_count;

    public Boolean notify_bid_result_switch;

    public String notify_url;

    /**
     * Starts every field at its DEFAULT_ constant, so a builder that is built without any setter
     * call yields the same values as decoding empty input.
     */
    public StrategyWaterFallBuilder() {
      ab_flag = DEFAULT_AB_FLAG;
      traffic_weight = DEFAULT_TRAFFIC_WEIGHT;
      concurrent_count = DEFAULT_CONCURRENT_COUNT;
      load_timeout = DEFAULT_LOAD_TIMEOUT;
      experiment_id = DEFAULT_EXPERIMENT_ID;
      type = DEFAULT_TYPE;
      sub_experiment_id = DEFAULT_SUB_EXPERIMENT_ID;
      refresh_interval = DEFAULT_REFRESH_INTERVAL;
      bid_floor = DEFAULT_BID_FLOOR;
      playing_auto_load = DEFAULT_PLAYING_AUTO_LOAD;
      bid_bottom_line_switch = DEFAULT_BID_BOTTOM_LINE_SWITCH;
      bidding_timeout = DEFAULT_BIDDING_TIMEOUT;
      frequency_day = DEFAULT_FREQUENCY_DAY;
      frequency_hour = DEFAULT_FREQUENCY_HOUR;
      frequency_secs = DEFAULT_FREQUENCY_SECS;
      fill_type = DEFAULT_FILL_TYPE;
      enable_concurrency = DEFAULT_ENABLE_CONCURRENCY;
      max_concurrent_count = DEFAULT_MAX_CONCURRENT_COUNT;
      notify_bid_result_switch = DEFAULT_NOTIFY_BID_RESULT_SWITCH;
      // notify_url has no DEFAULT_ constant and is set here instead, so it starts non-null unless
      // a caller later sets it to null.
      notify_url = "";
      // A mutable list, so that decode can append tag 4 values one at a time.
      element_ids = Internal.newMutableList();
    }

    public StrategyWaterFallBuilder setAbFlag(Integer ab_flag) {
      this.ab_flag = ab_flag;
      return this;
    }

    public StrategyWaterFallBuilder setTrafficWeight(Integer traffic_weight) {
      this.traffic_weight = traffic_weight;
      return this;
    }

    public StrategyWaterFallBuilder setConcurrentCount(Integer concurrent_count) {
      this.concurrent_count = concurrent_count;
      return this;
    }

    /**
     * Rejects a list that holds null elements, then keeps the caller's list itself rather than a
     * copy. The copy is made only when buildMessage reaches the constructor, so edits to that list
     * before building still take effect.
     */
    public StrategyWaterFallBuilder setElementIds(List<Integer> element_ids) {
      Internal.checkElementsNotNull(element_ids);
      this.element_ids = element_ids;
      return this;
    }

    public StrategyWaterFallBuilder setLoadTimeout(Integer load_timeout) {
      this.load_timeout = load_timeout;
      return this;
    }

    public StrategyWaterFallBuilder setExperimentId(Integer experiment_id) {
      this.experiment_id = experiment_id;
      return this;
    }

    public StrategyWaterFallBuilder setType(Integer type) {
      this.type = type;
      return this;
    }

    public StrategyWaterFallBuilder setSubExperimentId(Integer sub_experiment_id) {
      this.sub_experiment_id = sub_experiment_id;
      return this;
    }

    public StrategyWaterFallBuilder setRefreshInterval(Integer refresh_interval) {
      this.refresh_interval = refresh_interval;
      return this;
    }

    public StrategyWaterFallBuilder setBidFloor(Integer bid_floor) {
      this.bid_floor = bid_floor;
      return this;
    }

    public StrategyWaterFallBuilder setPlayingAutoLoad(Boolean playing_auto_load) {
      this.playing_auto_load = playing_auto_load;
      return this;
    }

    public StrategyWaterFallBuilder setBidBottomLineSwitch(Boolean bid_bottom_line_switch) {
      this.bid_bottom_line_switch = bid_bottom_line_switch;
      return this;
    }

    public StrategyWaterFallBuilder setBiddingTimeout(Integer bidding_timeout) {
      this.bidding_timeout = bidding_timeout;
      return this;
    }

    public StrategyWaterFallBuilder setFrequencyDay(Integer frequency_day) {
      this.frequency_day = frequency_day;
      return this;
    }

    public StrategyWaterFallBuilder setFrequencyHour(Integer frequency_hour) {
      this.frequency_hour = frequency_hour;
      return this;
    }

    public StrategyWaterFallBuilder setFrequencySecs(Integer frequency_secs) {
      this.frequency_secs = frequency_secs;
      return this;
    }

    public StrategyWaterFallBuilder setFillType(Integer fill_type) {
      this.fill_type = fill_type;
      return this;
    }

    public StrategyWaterFallBuilder setEnableConcurrency(Boolean enable_concurrency) {
      this.enable_concurrency = enable_concurrency;
      return this;
    }

    public StrategyWaterFallBuilder setMaxConcurrentCount(Integer max_concurrent_count) {
      this.max_concurrent_count = max_concurrent_count;
      return this;
    }

    public StrategyWaterFallBuilder setNotifyBidResultSwitch(Boolean notify_bid_result_switch) {
      this.notify_bid_result_switch = notify_bid_result_switch;
      return this;
    }

    public StrategyWaterFallBuilder setNotifyUrl(String notify_url) {
      this.notify_url = notify_url;
      return this;
    }

    /**
     * Each call constructs a new message from the builder's current values, including any null a
     * caller assigned, together with the unknown fields gathered so far.
     */
    public StrategyWaterFall buildMessage() {
      return new StrategyWaterFall(ab_flag, traffic_weight, concurrent_count, element_ids, load_timeout, experiment_id, type, sub_experiment_id, refresh_interval, bid_floor, playing_auto_load, bid_bottom_line_switch, bidding_timeout, frequency_day, frequency_hour, frequency_secs, fill_type, enable_concurrency, max_concurrent_count, notify_bid_result_switch, notify_url, super.buildUnknownFields());
    }

    /**
     * Generic entry point required by Message.Builder; it returns the same kind of object as
     * buildMessage, typed only as Message.
     */
    @Override
    public Message build() {
      return buildMessage();
    }
  }
}
