/*
 * Defines an immutable protobuf message with twenty-one tagged fields (tags 1 to 21), a mutable
 * builder for it, and the Wire adapter that turns it into bytes and back. Decoding goes through
 * the adapter. It fills a fresh builder tag by tag, keeps unrecognized tags as unknown fields, and
 * then calls build, which hands everything to the full constructor. Encoding writes the known tags
 * in ascending order and then appends the saved unknown bytes, so unrecognized data survives a
 * decode-then-encode round trip. The Parcelable creator and ADAPTER share one adapter instance,
 * and the nested tag 8 value is read and written by BidResponse's own adapter.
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

public final class MediationElement extends AndroidMessage<MediationElement, MediationElement.MediationElementBuilder> {
  /**
   * Single codec for this message, used by the constructors, by the Parcelable creator and by any
   * caller that encodes or decodes. It must stay declared above CREATOR, because Java runs static
   * initializers in textual order and CREATOR reads ADAPTER when it is built.
   */
  public static final ProtoAdapter<MediationElement> ADAPTER = new MediationElementAdapter();

  /**
   * Parcel support goes through ADAPTER, so a parcelled message carries exactly the protobuf
   * bytes, unknown fields included.
   */
  public static final Parcelable.Creator<MediationElement> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the builder's constructor assigns these defaults. A message from the builder or from
   * decode therefore holds 0 or false for an unset numeric or boolean field. Either constructor
   * called directly keeps a null exactly as passed.
   */
  public static final Integer DEFAULT_ELEMENT_ID = 0;

  public static final Integer DEFAULT_MEDIATION_APP_ID = 0;

  public static final Integer DEFAULT_FREQUENCY_DAY = 0;

  public static final Integer DEFAULT_FREQUENCY_HOUR = 0;

  public static final Integer DEFAULT_FREQUENCY_SECS = 0;

  public static final Integer DEFAULT_ECPM = 0;

  public static final Integer DEFAULT_PRICE = 0;

  public static final Integer DEFAULT_HB = 0;

  public static final Integer DEFAULT_BID_TYPE = 0;

  public static final Integer DEFAULT_TAG = 0;

  public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

  public static final Boolean DEFAULT_WEIGHT_SWITCH = false;

  public static final Integer DEFAULT_RENDER_TYPE = 0;

  public static final Integer DEFAULT_BID_FLOOR = 0;

  public static final Integer DEFAULT_NO_HB_PRELOAD = 0;

  public static final Integer DEFAULT_SUB_AD_TYPE = 0;

  public static final Integer DEFAULT_REWARD_TYPE = 0;

  public static final Integer DEFAULT_ORDER = 0;

  public static final String DEFAULT_MASK = "";

  /**
   * Encoded as an unsigned varint but held in a signed Integer. A wire value above 2147483647
   * therefore reads back as a negative number, and the same applies to every UINT32 field below.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer element_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer mediation_app_id;

  /**
   * Each map entry goes on the wire as its own tag-3 record holding a string key and a string
   * value. Decoding merges these records into one map.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_day;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_hour;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_secs;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ecpm;

  /**
   * Nested message with no builder default, so it stays null unless tag 8 is present or a caller
   * sets it. Encoding, decoding and redaction all delegate to BidResponse.ADAPTER.
   */
  @WireField(
      tag = 8,
      adapter = "com.velrilio.sdk.models.HBResponse#ADAPTER"
  )
  public final BidResponse hb_response;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer price;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer hb;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer bid_type;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tag;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer single_channel_timeout;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean weight_switch;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer render_type;

  /**
   * Tags 16 to 20 use signed INT32 instead of UINT32. A negative value such as -1 is sign-extended
   * by protobuf varint rules and takes ten bytes on the wire, while small positive values take
   * one.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bid_floor;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer no_hb_preload;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sub_ad_type;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer reward_type;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer order;

  /**
   * The builder does not apply DEFAULT_MASK, so mask stays null when tag 21 is absent, unlike the
   * numeric fields, which come out as 0.
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mask;

  public MediationElement(Integer element_id, Integer mediation_app_id,
      Map<String, String> options, Integer frequency_day, Integer frequency_hour,
      Integer frequency_secs, Integer ecpm, BidResponse hb_response, Integer price, Integer hb,
      Integer bid_type, Integer tag, Integer single_channel_timeout, Boolean weight_switch,
      Integer render_type, Integer bid_floor, Integer no_hb_preload, Integer sub_ad_type,
      Integer reward_type, Integer order, String mask) {
    // Convenience constructor for a message with no unknown fields. It delegates with an empty
    // ByteString so the full constructor does all the assignment.
    this(element_id, mediation_app_id, options, frequency_day, frequency_hour, frequency_secs, ecpm, hb_response, price, hb, bid_type, tag, single_channel_timeout, weight_switch, render_type, bid_floor, no_hb_preload, sub_ad_type, reward_type, order, mask, ByteString.EMPTY);
  }

  public MediationElement(Integer element_id, Integer mediation_app_id,
      Map<String, String> options, Integer frequency_day, Integer frequency_hour,
      Integer frequency_secs, Integer ecpm, BidResponse hb_response, Integer price, Integer hb,
      Integer bid_type, Integer tag, Integer single_channel_timeout, Boolean weight_switch,
      Integer render_type, Integer bid_floor, Integer no_hb_preload, Integer sub_ad_type,
      Integer reward_type, Integer order, String mask, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes. Those bytes are what
    // unknownFields() later returns to equals, hashCode, toBuilder and the adapter's encode.
    super(ADAPTER, unknownFields);
    this.element_id = element_id;
    this.mediation_app_id = mediation_app_id;
    // Stores an immutable copy instead of the caller's map, so later changes to the passed map
    // cannot reach this message. equals, hashCode and toString call methods on options without a
    // null check and rely on this field being set here.
    this.options = Internal.immutableCopyOf("options", options);
    this.frequency_day = frequency_day;
    this.frequency_hour = frequency_hour;
    this.frequency_secs = frequency_secs;
    this.ecpm = ecpm;
    this.hb_response = hb_response;
    this.price = price;
    this.hb = hb;
    this.bid_type = bid_type;
    this.tag = tag;
    this.single_channel_timeout = single_channel_timeout;
    this.weight_switch = weight_switch;
    this.render_type = render_type;
    this.bid_floor = bid_floor;
    this.no_hb_preload = no_hb_preload;
    this.sub_ad_type = sub_ad_type;
    this.reward_type = reward_type;
    this.order = order;
    this.mask = mask;
  }

  @Override
  public MediationElement.MediationElementBuilder newBuilder() {
    // Delegates to toBuilder, so both entry points give the same independent, prefilled builder.
    return toBuilder();
  }

  public MediationElement.MediationElementBuilder toBuilder() {
    MediationElement.MediationElementBuilder builder = new MediationElement.MediationElementBuilder();
    builder.element_id = this.element_id;
    builder.mediation_app_id = this.mediation_app_id;
    // Gives the builder a mutable copy of the map, so putAll or edits on the builder cannot touch
    // this message's immutable map.
    builder.options = Internal.copyOf("options", this.options);
    builder.frequency_day = this.frequency_day;
    builder.frequency_hour = this.frequency_hour;
    builder.frequency_secs = this.frequency_secs;
    builder.ecpm = this.ecpm;
    builder.hb_response = this.hb_response;
    builder.price = this.price;
    builder.hb = this.hb;
    builder.bid_type = this.bid_type;
    builder.tag = this.tag;
    builder.single_channel_timeout = this.single_channel_timeout;
    builder.weight_switch = this.weight_switch;
    builder.render_type = this.render_type;
    builder.bid_floor = this.bid_floor;
    builder.no_hb_preload = this.no_hb_preload;
    builder.sub_ad_type = this.sub_ad_type;
    builder.reward_type = this.reward_type;
    builder.order = this.order;
    builder.mask = this.mask;
    // Carries the unknown bytes over, so a message rebuilt from this builder still re-encodes tags
    // it did not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediationElement)) return false;
    MediationElement o = (MediationElement) other;
    // Unknown fields are compared first. Two messages with identical known fields but different
    // unrecognized bytes are therefore unequal, and hashCode mixes in the same bytes to stay
    // consistent with this.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(element_id, o.element_id)
        && Internal.equals(mediation_app_id, o.mediation_app_id)
        && options.equals(o.options)
        && Internal.equals(frequency_day, o.frequency_day)
        && Internal.equals(frequency_hour, o.frequency_hour)
        && Internal.equals(frequency_secs, o.frequency_secs)
        && Internal.equals(ecpm, o.ecpm)
        && Internal.equals(hb_response, o.hb_response)
        && Internal.equals(price, o.price)
        && Internal.equals(hb, o.hb)
        && Internal.equals(bid_type, o.bid_type)
        && Internal.equals(tag, o.tag)
        && Internal.equals(single_channel_timeout, o.single_channel_timeout)
        && Internal.equals(weight_switch, o.weight_switch)
        && Internal.equals(render_type, o.render_type)
        && Internal.equals(bid_floor, o.bid_floor)
        && Internal.equals(no_hb_preload, o.no_hb_preload)
        && Internal.equals(sub_ad_type, o.sub_ad_type)
        && Internal.equals(reward_type, o.reward_type)
        && Internal.equals(order, o.order)
        && Internal.equals(mask, o.mask);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from the Wire message base, with 0 meaning not yet
    // computed. A message whose computed hash happens to be 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
      // null. For example, a running value r followed by element_id 5 becomes r*37+5, so field
      // order affects the result.
      result = unknownFields().hashCode();
      result = result * 37 + (element_id != null ? element_id.hashCode() : 0);
      result = result * 37 + (mediation_app_id != null ? mediation_app_id.hashCode() : 0);
      result = result * 37 + options.hashCode();
      result = result * 37 + (frequency_day != null ? frequency_day.hashCode() : 0);
      result = result * 37 + (frequency_hour != null ? frequency_hour.hashCode() : 0);
      result = result * 37 + (frequency_secs != null ? frequency_secs.hashCode() : 0);
      result = result * 37 + (ecpm != null ? ecpm.hashCode() : 0);
      result = result * 37 + (hb_response != null ? hb_response.hashCode() : 0);
      result = result * 37 + (price != null ? price.hashCode() : 0);
      result = result * 37 + (hb != null ? hb.hashCode() : 0);
      result = result * 37 + (bid_type != null ? bid_type.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + (single_channel_timeout != null ? single_channel_timeout.hashCode() : 0);
      result = result * 37 + (weight_switch != null ? weight_switch.hashCode() : 0);
      result = result * 37 + (render_type != null ? render_type.hashCode() : 0);
      result = result * 37 + (bid_floor != null ? bid_floor.hashCode() : 0);
      result = result * 37 + (no_hb_preload != null ? no_hb_preload.hashCode() : 0);
      result = result * 37 + (sub_ad_type != null ? sub_ad_type.hashCode() : 0);
      result = result * 37 + (reward_type != null ? reward_type.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      result = result * 37 + (mask != null ? mask.hashCode() : 0);
      // The cache remains valid because every field is final and options is an immutable copy, so
      // the inputs cannot change after construction.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Appends ", name=value" only for non-null fields and for a non-empty options map. This leaves
    // a leading ", " that the final replace removes.
    StringBuilder builder = new StringBuilder();
    if (element_id != null) builder.append(", element_id=").append(element_id);
    if (mediation_app_id != null) builder.append(", mediation_app_id=").append(mediation_app_id);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    if (frequency_day != null) builder.append(", frequency_day=").append(frequency_day);
    if (frequency_hour != null) builder.append(", frequency_hour=").append(frequency_hour);
    if (frequency_secs != null) builder.append(", frequency_secs=").append(frequency_secs);
    if (ecpm != null) builder.append(", ecpm=").append(ecpm);
    if (hb_response != null) builder.append(", hb_response=").append(hb_response);
    if (price != null) builder.append(", price=").append(price);
    if (hb != null) builder.append(", hb=").append(hb);
    if (bid_type != null) builder.append(", bid_type=").append(bid_type);
    if (tag != null) builder.append(", tag=").append(tag);
    if (single_channel_timeout != null) builder.append(", single_channel_timeout=").append(single_channel_timeout);
    if (weight_switch != null) builder.append(", weight_switch=").append(weight_switch);
    if (render_type != null) builder.append(", render_type=").append(render_type);
    if (bid_floor != null) builder.append(", bid_floor=").append(bid_floor);
    if (no_hb_preload != null) builder.append(", no_hb_preload=").append(no_hb_preload);
    if (sub_ad_type != null) builder.append(", sub_ad_type=").append(sub_ad_type);
    if (reward_type != null) builder.append(", reward_type=").append(reward_type);
    if (order != null) builder.append(", order=").append(order);
    if (mask != null) builder.append(", mask=").append(mask);
    // Swaps the first two characters for the opening text. For example, ", element_id=5" becomes
    // "MediationElement{element_id=5}". With nothing appended, replace clamps the range to the
    // empty buffer and the result is "MediationElement{}".
    return builder.replace(0, 2, "MediationElement{").append('}').toString();
  }

  /**
   * Mutable staging area for a message. Its public fields are written directly by the adapter's
   * decode and redact and by toBuilder, and its setters return the builder for chaining.
   */
  public static final class MediationElementBuilder extends Message.Builder<MediationElement, MediationElement.MediationElementBuilder> {
    public Integer element_id;

    public Integer mediation_app_id;

    public Map<String, String> options;

    public Integer frequency_day;

    public Integer frequency_hour;

    public Integer frequency_secs;

    public Integer ecpm;

    public BidResponse hb_response;

    public Integer price;

    public Integer hb;

    public Integer bid_type;

    public Integer tag;

    public Integer single_channel_timeout;

    public Boolean weight_switch;

    public Integer render_type;

    public Integer bid_floor;

    public Integer no_hb_preload;

    public Integer sub_ad_type;

    public Integer reward_type;

    public Integer order;

    public String mask;

    /**
     * Numeric and boolean fields start at their defaults, but hb_response and mask start null.
     * options starts as an empty mutable map because decode calls putAll on it directly and needs
     * a non-null target.
     */
    public MediationElementBuilder() {
      element_id = DEFAULT_ELEMENT_ID;
      mediation_app_id = DEFAULT_MEDIATION_APP_ID;
      frequency_day = DEFAULT_FREQUENCY_DAY;
      frequency_hour = DEFAULT_FREQUENCY_HOUR;
      frequency_secs = DEFAULT_FREQUENCY_SECS;
      ecpm = DEFAULT_ECPM;
      price = DEFAULT_PRICE;
      hb = DEFAULT_HB;
      bid_type = DEFAULT_BID_TYPE;
      tag = DEFAULT_TAG;
      single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
      weight_switch = DEFAULT_WEIGHT_SWITCH;
      render_type = DEFAULT_RENDER_TYPE;
      bid_floor = DEFAULT_BID_FLOOR;
      no_hb_preload = DEFAULT_NO_HB_PRELOAD;
      sub_ad_type = DEFAULT_SUB_AD_TYPE;
      reward_type = DEFAULT_REWARD_TYPE;
      order = DEFAULT_ORDER;
      options = Internal.newMutableMap();
    }

    public MediationElement.MediationElementBuilder setElementId(Integer element_id) {
      this.element_id = element_id;
      return this;
    }

    public MediationElement.MediationElementBuilder setMediationAppId(Integer mediation_app_id) {
      this.mediation_app_id = mediation_app_id;
      return this;
    }

    /**
     * Rejects a map that contains null keys or values before storing it. The reference is kept as
     * given, and build makes the immutable copy.
     */
    public MediationElement.MediationElementBuilder setOptions(Map<String, String> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    public MediationElement.MediationElementBuilder setFrequencyDay(Integer frequency_day) {
      this.frequency_day = frequency_day;
      return this;
    }

    public MediationElement.MediationElementBuilder setFrequencyHour(Integer frequency_hour) {
      this.frequency_hour = frequency_hour;
      return this;
    }

    public MediationElement.MediationElementBuilder setFrequencySecs(Integer frequency_secs) {
      this.frequency_secs = frequency_secs;
      return this;
    }

    public MediationElement.MediationElementBuilder setEcpm(Integer ecpm) {
      this.ecpm = ecpm;
      return this;
    }

    public MediationElement.MediationElementBuilder setHbResponse(BidResponse hb_response) {
      this.hb_response = hb_response;
      return this;
    }

    public MediationElement.MediationElementBuilder setPrice(Integer price) {
      this.price = price;
      return this;
    }

    public MediationElement.MediationElementBuilder setHb(Integer hb) {
      this.hb = hb;
      return this;
    }

    public MediationElement.MediationElementBuilder setBidType(Integer bid_type) {
      this.bid_type = bid_type;
      return this;
    }

    public MediationElement.MediationElementBuilder setTag(Integer tag) {
      this.tag = tag;
      return this;
    }

    public MediationElement.MediationElementBuilder setSingleChannelTimeout(
        Integer single_channel_timeout) {
      this.single_channel_timeout = single_channel_timeout;
      return this;
    }

    public MediationElement.MediationElementBuilder setWeightSwitch(Boolean weight_switch) {
      this.weight_switch = weight_switch;
      return this;
    }

    public MediationElement.MediationElementBuilder setRenderType(Integer render_type) {
      this.render_type = render_type;
      return this;
    }

    public MediationElement.MediationElementBuilder setBidFloor(Integer bid_floor) {
      this.bid_floor = bid_floor;
      return this;
    }

    public MediationElement.MediationElementBuilder setNoHbPreload(Integer no_hb_preload) {
      this.no_hb_preload = no_hb_preload;
      return this;
    }

    public MediationElement.MediationElementBuilder setSubAdType(Integer sub_ad_type) {
      this.sub_ad_type = sub_ad_type;
      return this;
    }

    public MediationElement.MediationElementBuilder setRewardType(Integer reward_type) {
      this.reward_type = reward_type;
      return this;
    }

    public MediationElement.MediationElementBuilder setOrder(Integer order) {
      this.order = order;
      return this;
    }

    public MediationElement.MediationElementBuilder setMask(String mask) {
      this.mask = mask;
      return this;
    }

    @Override
    public MediationElement build() {
      // Passes the accumulated unknown fields along. Because the constructor copies options,
      // building again from the same builder gives a separate message.
      return new MediationElement(element_id, mediation_app_id, options, frequency_day, frequency_hour, frequency_secs, ecpm, hb_response, price, hb, bid_type, tag, single_channel_timeout, weight_switch, render_type, bid_floor, no_hb_preload, sub_ad_type, reward_type, order, mask, super.buildUnknownFields());
    }
  }

  /**
   * Package-private codec reached through ADAPTER. It owns one map adapter for tag 3 and otherwise
   * uses Wire's built-in scalar adapters and BidResponse.ADAPTER.
   */
  static final class MediationElementAdapter extends ProtoAdapter<MediationElement> {
    private final ProtoAdapter<Map<String, String>> options;

    public MediationElementAdapter() {
      // Declares the message as length-delimited, so when it is nested in another message it is
      // framed by a byte length that comes from encodedSize.
      super(FieldEncoding.LENGTH_DELIMITED, MediationElement.class);
      // Built once per adapter instance and reused by encodedSize, encode and decode for every
      // tag-3 record.
      this.options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    @Override
    public int encodedSize(MediationElement value) {
      // Must match encode byte for byte: the same tags, the same adapters and the unknown bytes at
      // the end. If the two disagree, any enclosing message writes a wrong length prefix. A null
      // field adds nothing here, just as it writes nothing in encode.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.element_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediation_app_id)
          + this.options.encodedSizeWithTag(3, value.options)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.frequency_day)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.frequency_hour)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.frequency_secs)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.ecpm)
          + BidResponse.ADAPTER.encodedSizeWithTag(8, value.hb_response)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.price)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.hb)
          + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.bid_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.tag)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.single_channel_timeout)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.weight_switch)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.render_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(16, value.bid_floor)
          + ProtoAdapter.INT32.encodedSizeWithTag(17, value.no_hb_preload)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.sub_ad_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(19, value.reward_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(20, value.order)
          + ProtoAdapter.STRING.encodedSizeWithTag(21, value.mask)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediationElement value) throws IOException {
      // Writes the fields in ascending tag order, 1 to 21. A field holding null is skipped by
      // Wire's encodeWithTag, so only fields that are present reach the output.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.element_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediation_app_id);
      this.options.encodeWithTag(writer, 3, value.options);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.frequency_day);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.frequency_hour);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.frequency_secs);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.ecpm);
      BidResponse.ADAPTER.encodeWithTag(writer, 8, value.hb_response);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.price);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.hb);
      ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.bid_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.tag);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.single_channel_timeout);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.weight_switch);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.render_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 16, value.bid_floor);
      ProtoAdapter.INT32.encodeWithTag(writer, 17, value.no_hb_preload);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.sub_ad_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 19, value.reward_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 20, value.order);
      ProtoAdapter.STRING.encodeWithTag(writer, 21, value.mask);
      // Unknown bytes are written back raw after all the known tags. Together with the decode
      // default branch, this is how unrecognized data passes through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediationElement decode(ProtoReader reader) throws IOException {
      // A fresh builder means a field absent from the input comes out as its default of 0 or
      // false, not null. The exceptions are hb_response and mask, which stay null.
      MediationElement.MediationElementBuilder builder = new MediationElement.MediationElementBuilder();
      // The token returned here must be handed to endMessage once all the tags are read. The pair
      // marks where this message's bytes start and end inside the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up, which ends the loop. A tag may
      // appear more than once or in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each scalar case calls a setter, so if a tag repeats, the last occurrence wins.
          case 1: builder.setElementId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setMediationAppId(ProtoAdapter.UINT32.decode(reader)); break;
          // Each tag-3 record decodes to a map holding one entry, and putAll merges it in. If a
          // key repeats, the later value replaces the earlier one.
          case 3: builder.options.putAll(this.options.decode(reader)); break;
          case 4: builder.setFrequencyDay(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setFrequencyHour(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setFrequencySecs(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.setEcpm(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.setHbResponse(BidResponse.ADAPTER.decode(reader)); break;
          case 9: builder.setPrice(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.setHb(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.setBidType(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.setTag(ProtoAdapter.UINT32.decode(reader)); break;
          case 13: builder.setSingleChannelTimeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.setWeightSwitch(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.setRenderType(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.setBidFloor(ProtoAdapter.INT32.decode(reader)); break;
          case 17: builder.setNoHbPreload(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.setSubAdType(ProtoAdapter.INT32.decode(reader)); break;
          case 19: builder.setRewardType(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.setOrder(ProtoAdapter.INT32.decode(reader)); break;
          case 21: builder.setMask(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag other than 1 to 21 is read according to its wire type and stored as an
            // unknown field, not dropped, so encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the frame opened by beginMessage before the builder is turned into the message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MediationElement redact(MediationElement value) {
      // Starts from a full copy of the message, so every scalar field and the options map are kept
      // as they are.
      MediationElement.MediationElementBuilder builder = value.toBuilder();
      // Only the nested message is passed through its own redaction. None of this message's own
      // fields is removed.
      if (builder.hb_response != null) builder.hb_response = BidResponse.ADAPTER.redact(builder.hb_response);
      // Unknown fields are dropped, because the adapter cannot tell what their bytes hold.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
