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

public final class AdSlot extends Message<AdSlot, AdSlot.Builder> {
  public static final ProtoAdapter<AdSlot> ADAPTER = new AdapterAdSlot();

  public final String adslot_id;
  public final List<Integer> adslot_type;

  public AdSlot(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.adslot_id = builder.adslot_id;
    this.adslot_type = Internal.immutableCopyOf("adslot_type", builder.adslot_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.adslot_id = adslot_id;
    builder.adslot_type = new java.util.ArrayList<>(adslot_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (adslot_id != null) builder.append(", adslot_id=").append(adslot_id);
    if (adslot_type != null) builder.append(", adslot_type=").append(adslot_type);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "AdSlot{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AdSlot, Builder> {
    public String adslot_id;
    public List<Integer> adslot_type = new java.util.ArrayList<>();

    public Builder adslot_id(String adslot_id) {
      this.adslot_id = adslot_id;
      return this;
    }

    public Builder adslot_type(List<Integer> adslot_type) {
      this.adslot_type = adslot_type;
      return this;
    }

    @Override
    public AdSlot build() {
      return new AdSlot(this, buildUnknownFields());
    }
  }

  private static final class AdapterAdSlot extends ProtoAdapter<AdSlot> {
    AdapterAdSlot() {
      super(FieldEncoding.LENGTH_DELIMITED, AdSlot.class);
    }

    @Override
    public int encodedSize(AdSlot value) {
      return value.unknownFields().size()
          + ProtoAdapter.STRING.encodedSizeWithTag(1, value.adslot_id)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.adslot_type)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, AdSlot value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.adslot_id);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.adslot_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdSlot decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.adslot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.adslot_type.add(ProtoAdapter.UINT32.decode(reader)); break;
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
    public AdSlot redact(AdSlot value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
