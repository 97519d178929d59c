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

public final class Network extends Message<Network, Network.Builder> {
  public static final ProtoAdapter<Network> ADAPTER = new AdapterNetwork();

  public final Integer connection_type;
  public final String operator;
  public final String carrier_name;

  public Network(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.connection_type = builder.connection_type;
    this.operator = builder.operator;
    this.carrier_name = builder.carrier_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.connection_type = connection_type;
    builder.operator = operator;
    builder.carrier_name = carrier_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (connection_type != null) builder.append(", connection_type=").append(connection_type);
    if (operator != null) builder.append(", operator=").append(operator);
    if (carrier_name != null) builder.append(", carrier_name=").append(carrier_name);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "Network{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Network, Builder> {
    public Integer connection_type;
    public String operator;
    public String carrier_name;

    public Builder connection_type(Integer connection_type) {
      this.connection_type = connection_type;
      return this;
    }

    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    public Builder carrier_name(String carrier_name) {
      this.carrier_name = carrier_name;
      return this;
    }

    @Override
    public Network build() {
      return new Network(this, buildUnknownFields());
    }
  }

  private static final class AdapterNetwork extends ProtoAdapter<Network> {
    AdapterNetwork() {
      super(FieldEncoding.LENGTH_DELIMITED, Network.class);
    }

    @Override
    public int encodedSize(Network value) {
      return value.unknownFields().size()
          + ProtoAdapter.UINT32.encodedSizeWithTag(1, value.connection_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.carrier_name)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, Network value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.connection_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.carrier_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Network decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.connection_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.operator(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.carrier_name(ProtoAdapter.STRING.decode(reader)); break;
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
    public Network redact(Network value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
