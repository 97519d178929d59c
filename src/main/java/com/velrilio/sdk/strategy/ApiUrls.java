/*
 * Holds four string endpoints (log, strategy, bidding URL, config) as an immutable Wire protobuf
 * message that can also travel through an Android Parcel. The nested adapter writes and reads the
 * fields by tags 1 to 4. Any tag it does not know is kept as a raw unknown field, so it survives a
 * decode and re-encode. Decoding fills an ApiUrlsBuilder, which starts every field at an empty
 * string, then builds the message; toBuilder goes the other way, so a copy can be edited and
 * rebuilt. Equality and the cached hash cover the four strings plus the unknown-field bytes.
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

public final class ApiUrls extends AndroidMessage {
  /**
   * One adapter instance is shared by the parcel creator and every constructor call. It must be
   * initialised before CREATOR, which the declaration order ensures, because newCreator receives
   * its value.
   */
  public static final ProtoAdapter<ApiUrls> ADAPTER = new CommonEndpointsConfigAdapter();

  /**
   * Parcels carry the message in its protobuf encoding, produced and read back through ADAPTER.
   */
  public static final Parcelable.Creator<ApiUrls> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The defaults are empty strings rather than null, and the builder starts from them, so a
   * decoded message that lacks a tag reports an empty string.
   */
  public static final String DEFAULT_LOG = "";

  public static final String DEFAULT_STRATEGY = "";

  public static final String DEFAULT_BIDDING_URL = "";

  public static final String DEFAULT_CONFIG = "";

  /**
   * The tag numbers are the wire contract: changing one makes previously encoded bytes land in a
   * different field or among the unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategy;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String biddingUrl;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config;

  /**
   * This constructor has no unknown fields; unlike the builder defaults, it passes nulls through
   * unchanged.
   */
  public ApiUrls(String log, String strategy, String bidding_url, String config) {
    this(log, strategy, bidding_url, config, ByteString.EMPTY);
  }

  public ApiUrls(String log, String strategy, String bidding_url, String config,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.log = log;
    this.strategy = strategy;
    this.biddingUrl = bidding_url;
    this.config = config;
  }

  @Override
  public Message.Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Copies all four fields and the unknown-field bytes, so building the result without edits gives
   * a message equal to this one.
   */
  public ApiUrlsBuilder toBuilder() {
    ApiUrlsBuilder builder = new ApiUrlsBuilder();
    builder.log = log;
    builder.strategy = strategy;
    builder.biddingUrl = biddingUrl;
    builder.config = config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApiUrls)) return false;
    ApiUrls o = (ApiUrls) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(log, o.log)
        && Internal.equals(strategy, o.strategy)
        && Internal.equals(biddingUrl, o.biddingUrl)
        && Internal.equals(config, o.config);
  }

  @Override
  public int hashCode() {
    // hashCode is the base class's cache, where 0 means not yet computed, so a message whose real
    // hash is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (log != null ? log.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      result = result * 37 + (biddingUrl != null ? biddingUrl.hashCode() : 0);
      result = result * 37 + (config != null ? config.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (log != null) builder.append(", log=").append(log);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    if (biddingUrl != null) builder.append(", bidding_url=").append(biddingUrl);
    if (config != null) builder.append(", config=").append(config);
    // The first field appended always begins with ", ", and replacing those two characters turns
    // it into the prefix. For example, log "a" alone gives ", log=a" and then
    // CommonEndpointsConfig{log=a}. With every field null the buffer is empty, the replace only
    // inserts the prefix, and the result is CommonEndpointsConfig{}.
    return builder.replace(0, 2, "CommonEndpointsConfig{").append('}').toString();
  }

  static final class CommonEndpointsConfigAdapter extends ProtoAdapter<ApiUrls> {
    CommonEndpointsConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ApiUrls.class);
    }

    @Override
    public int encodedSize(ApiUrls value) {
      // This must agree byte for byte with encode; a null field adds 0, and the unknown fields
      // count at their stored length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.log)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.strategy)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.biddingUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.config)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApiUrls value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.log);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.strategy);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.biddingUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.config);
      // Unknown fields go last, after the known tags in ascending order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApiUrls decode(ProtoReader reader) throws IOException {
      ApiUrlsBuilder builder = new ApiUrlsBuilder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage; a repeated tag overwrites
      // the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setLog(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setStrategy(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setBiddingUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setConfig(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Reading by the peeked wire type consumes the field even though its meaning is
            // unknown, which keeps the reader aligned for the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildConfig();
    }

    @Override
    public ApiUrls redact(ApiUrls value) {
      // Only the unknown fields are dropped; all four strings stay in the redacted copy.
      ApiUrlsBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildConfig();
    }
  }

  public static final class ApiUrlsBuilder extends Message.Builder {
    public String log;

    public String strategy;

    public String biddingUrl;

    public String config;

    public ApiUrlsBuilder() {
      this.log = DEFAULT_LOG;
      this.strategy = DEFAULT_STRATEGY;
      this.biddingUrl = DEFAULT_BIDDING_URL;
      this.config = DEFAULT_CONFIG;
    }

    public ApiUrlsBuilder setLog(String log) {
      this.log = log;
      return this;
    }

    public ApiUrlsBuilder setStrategy(String strategy) {
      this.strategy = strategy;
      return this;
    }

    public ApiUrlsBuilder setBiddingUrl(String biddingUrl) {
      this.biddingUrl = biddingUrl;
      return this;
    }

    public ApiUrlsBuilder setConfig(String config) {
      this.config = config;
      return this;
    }

    @Override
    public ApiUrls build() {
      return buildConfig();
    }

    /**
     * Carries the unknown fields collected through addUnknownField or addUnknownFields into the
     * new message; build delegates here.
     */
    public ApiUrls buildConfig() {
      return new ApiUrls(log, strategy, biddingUrl, config, super.buildUnknownFields());
    }
  }
}
