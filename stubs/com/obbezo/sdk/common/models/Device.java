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

public final class Device extends Message<Device, Device.Builder> {
  public static final ProtoAdapter<Device> ADAPTER = new AdapterDevice();

  public final DeviceId did;
  public final Integer os_type;
  public final String os_version;
  public final String vendor;
  public final String model;
  public final Double latitude;
  public final Double longitude;

  public Device(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.did = builder.did;
    this.os_type = builder.os_type;
    this.os_version = builder.os_version;
    this.vendor = builder.vendor;
    this.model = builder.model;
    this.latitude = builder.latitude;
    this.longitude = builder.longitude;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.did = did;
    builder.os_type = os_type;
    builder.os_version = os_version;
    builder.vendor = vendor;
    builder.model = model;
    builder.latitude = latitude;
    builder.longitude = longitude;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (did != null) builder.append(", did=").append(did);
    if (os_type != null) builder.append(", os_type=").append(os_type);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (vendor != null) builder.append(", vendor=").append(vendor);
    if (model != null) builder.append(", model=").append(model);
    if (latitude != null) builder.append(", latitude=").append(latitude);
    if (longitude != null) builder.append(", longitude=").append(longitude);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "Device{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Device, Builder> {
    public DeviceId did;
    public Integer os_type;
    public String os_version;
    public String vendor;
    public String model;
    public Double latitude;
    public Double longitude;

    public Builder did(DeviceId did) {
      this.did = did;
      return this;
    }

    public Builder os_type(Integer os_type) {
      this.os_type = os_type;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder vendor(String vendor) {
      this.vendor = vendor;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }

    @Override
    public Device build() {
      return new Device(this, buildUnknownFields());
    }
  }

  private static final class AdapterDevice extends ProtoAdapter<Device> {
    AdapterDevice() {
      super(FieldEncoding.LENGTH_DELIMITED, Device.class);
    }

    @Override
    public int encodedSize(Device value) {
      return value.unknownFields().size()
          + DeviceId.ADAPTER.encodedSizeWithTag(1, value.did)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.os_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.vendor)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.model)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.latitude)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.longitude)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, Device value) throws IOException {
      DeviceId.ADAPTER.encodeWithTag(writer, 1, value.did);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.os_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.vendor);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.model);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.latitude);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.longitude);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Device decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.did(DeviceId.ADAPTER.decode(reader)); break;
          case 2: builder.os_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.vendor(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.latitude(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 7: builder.longitude(ProtoAdapter.DOUBLE.decode(reader)); break;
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
    public Device redact(Device value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
