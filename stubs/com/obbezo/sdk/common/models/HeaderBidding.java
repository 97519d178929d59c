// Stand-in for the Sigmob common library's request model (Wire message); called members only.
package com.obbezo.sdk.common.models;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HeaderBidding extends Message<HeaderBidding, HeaderBidding.Builder> {
  public static final ProtoAdapter<HeaderBidding> ADAPTER = new AdapterHeaderBidding();

  private static final ProtoAdapter<Map<String, String>> MAP_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

  public final Integer channel_id;
  public final String p_id;
  public final String cur;
  public final Map<String, String> options;

  public HeaderBidding(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channel_id = builder.channel_id;
    this.p_id = builder.p_id;
    this.cur = builder.cur;
    this.options = Internal.immutableCopyOf("options", builder.options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel_id = channel_id;
    builder.p_id = p_id;
    builder.cur = cur;
    builder.options = new java.util.HashMap<>(options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (p_id != null) builder.append(", p_id=").append(p_id);
    if (cur != null) builder.append(", cur=").append(cur);
    if (options != null) builder.append(", options=").append(options);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "HeaderBidding{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HeaderBidding, Builder> {
    public Integer channel_id;
    public String p_id;
    public String cur;
    public Map<String, String> options = new java.util.HashMap<>();

    public Builder channel_id(Integer channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder p_id(String p_id) {
      this.p_id = p_id;
      return this;
    }

    public Builder cur(String cur) {
      this.cur = cur;
      return this;
    }

    public Builder options(Map<String, String> options) {
      this.options = options;
      return this;
    }

    @Override
    public HeaderBidding build() {
      return new HeaderBidding(this, buildUnknownFields());
    }
  }

  private static final class AdapterHeaderBidding extends ProtoAdapter<HeaderBidding> {
    AdapterHeaderBidding() {
      super(FieldEncoding.LENGTH_DELIMITED, HeaderBidding.class);
    }

    @Override
    public int encodedSize(HeaderBidding value) {
      return value.unknownFields().size()
          + ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.p_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cur)
          + MAP_ADAPTER.encodedSizeWithTag(4, value.options)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, HeaderBidding value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.p_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cur);
      MAP_ADAPTER.encodeWithTag(writer, 4, value.options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HeaderBidding decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.channel_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.p_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cur(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.options.putAll(MAP_ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HeaderBidding redact(HeaderBidding value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
