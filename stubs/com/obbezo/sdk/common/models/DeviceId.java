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

public final class DeviceId extends Message<DeviceId, DeviceId.Builder> {
  public static final ProtoAdapter<DeviceId> ADAPTER = new AdapterDeviceId();

  public final String user_id;
  public final String android_id;
  public final String imei;
  public final String imei1;
  public final String imei2;
  public final String oaid;

  public DeviceId(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = builder.user_id;
    this.android_id = builder.android_id;
    this.imei = builder.imei;
    this.imei1 = builder.imei1;
    this.imei2 = builder.imei2;
    this.oaid = builder.oaid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.android_id = android_id;
    builder.imei = imei;
    builder.imei1 = imei1;
    builder.imei2 = imei2;
    builder.oaid = oaid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (android_id != null) builder.append(", android_id=").append(android_id);
    if (imei != null) builder.append(", imei=").append(imei);
    if (imei1 != null) builder.append(", imei1=").append(imei1);
    if (imei2 != null) builder.append(", imei2=").append(imei2);
    if (oaid != null) builder.append(", oaid=").append(oaid);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "DeviceId{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeviceId, Builder> {
    public String user_id;
    public String android_id;
    public String imei;
    public String imei1;
    public String imei2;
    public String oaid;

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder android_id(String android_id) {
      this.android_id = android_id;
      return this;
    }

    public Builder imei(String imei) {
      this.imei = imei;
      return this;
    }

    public Builder imei1(String imei1) {
      this.imei1 = imei1;
      return this;
    }

    public Builder imei2(String imei2) {
      this.imei2 = imei2;
      return this;
    }

    public Builder oaid(String oaid) {
      this.oaid = oaid;
      return this;
    }

    @Override
    public DeviceId build() {
      return new DeviceId(this, buildUnknownFields());
    }
  }

  private static final class AdapterDeviceId extends ProtoAdapter<DeviceId> {
    AdapterDeviceId() {
      super(FieldEncoding.LENGTH_DELIMITED, DeviceId.class);
    }

    @Override
    public int encodedSize(DeviceId value) {
      return value.unknownFields().size()
          + ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.android_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.imei)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.imei1)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.imei2)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.oaid)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, DeviceId value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.android_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.imei);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.imei1);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imei2);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.oaid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.android_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.imei(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.imei1(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.imei2(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.oaid(ProtoAdapter.STRING.decode(reader)); break;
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
    public DeviceId redact(DeviceId value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
