package com.velrilio.sdk.strategy;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import okio.ByteString;

import java.io.IOException;

/**
 * The answer to the SDK config request: code 0 with the config, else the error message.
 */
public final class ConfigResponse extends AndroidMessage {
  public static final ProtoAdapter<ConfigResponse> ADAPTER = new ConfigResponseAdapter();

  public static final Parcelable.Creator<ConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message;

  @WireField(
      tag = 3,
      adapter = "SdkConfig#ADAPTER"
  )
  public final SdkConfig config;

  public ConfigResponse(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = builder.code;
    this.message = builder.message;
    this.config = builder.config;
  }

  @Override
  public Message.Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.message = message;
    builder.config = config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (message != null) builder.append(", message=").append(message);
    if (config != null) builder.append(", config=").append(config);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "ConfigResponse{").append('}').toString();
  }

  static final class ConfigResponseAdapter extends ProtoAdapter<ConfigResponse> {
    ConfigResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ConfigResponse.class);
    }

    @Override
    public int encodedSize(ConfigResponse value) {
      return value.unknownFields().size()
          + ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message)
          + SdkConfig.ADAPTER.encodedSizeWithTag(3, value.config)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, ConfigResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message);
      SdkConfig.ADAPTER.encodeWithTag(writer, 3, value.config);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setMessage(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setConfig(SdkConfig.ADAPTER.decode(reader)); break;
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
    public ConfigResponse redact(ConfigResponse value) {
      Builder builder = (Builder) value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder {
    public Integer code;
    public String message;
    public SdkConfig config;

    public Builder setCode(Integer code) {
      this.code = code;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setConfig(SdkConfig config) {
      this.config = config;
      return this;
    }


    @Override
    public ConfigResponse build() {
      return new ConfigResponse(this, super.buildUnknownFields());
    }
  }
}
