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

public final class StrategyReq extends Message<StrategyReq, StrategyReq.Builder> {
  public static final ProtoAdapter<StrategyReq> ADAPTER = new AdapterStrategyReq();

  public final Boolean strategy_init;
  public final String last_strategy_id;

  public StrategyReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.strategy_init = builder.strategy_init;
    this.last_strategy_id = builder.last_strategy_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.strategy_init = strategy_init;
    builder.last_strategy_id = last_strategy_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (strategy_init != null) builder.append(", strategy_init=").append(strategy_init);
    if (last_strategy_id != null) builder.append(", last_strategy_id=").append(last_strategy_id);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "StrategyReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StrategyReq, Builder> {
    public Boolean strategy_init;
    public String last_strategy_id;

    public Builder strategy_init(Boolean strategy_init) {
      this.strategy_init = strategy_init;
      return this;
    }

    public Builder last_strategy_id(String last_strategy_id) {
      this.last_strategy_id = last_strategy_id;
      return this;
    }

    @Override
    public StrategyReq build() {
      return new StrategyReq(this, buildUnknownFields());
    }
  }

  private static final class AdapterStrategyReq extends ProtoAdapter<StrategyReq> {
    AdapterStrategyReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StrategyReq.class);
    }

    @Override
    public int encodedSize(StrategyReq value) {
      return value.unknownFields().size()
          + ProtoAdapter.BOOL.encodedSizeWithTag(1, value.strategy_init)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.last_strategy_id)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, StrategyReq value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.strategy_init);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.last_strategy_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StrategyReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.strategy_init(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.last_strategy_id(ProtoAdapter.STRING.decode(reader)); break;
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
    public StrategyReq redact(StrategyReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
