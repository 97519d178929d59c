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

public final class Privacy extends Message<Privacy, Privacy.Builder> {
  public static final ProtoAdapter<Privacy> ADAPTER = new AdapterPrivacy();

  public final Integer age;
  public final Integer child_protection;
  public final Integer gdpr_consent;

  public Privacy(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.age = builder.age;
    this.child_protection = builder.child_protection;
    this.gdpr_consent = builder.gdpr_consent;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.age = age;
    builder.child_protection = child_protection;
    builder.gdpr_consent = gdpr_consent;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (age != null) builder.append(", age=").append(age);
    if (child_protection != null) builder.append(", child_protection=").append(child_protection);
    if (gdpr_consent != null) builder.append(", gdpr_consent=").append(gdpr_consent);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "Privacy{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Privacy, Builder> {
    public Integer age;
    public Integer child_protection;
    public Integer gdpr_consent;

    public Builder age(Integer age) {
      this.age = age;
      return this;
    }

    public Builder child_protection(Integer child_protection) {
      this.child_protection = child_protection;
      return this;
    }

    public Builder gdpr_consent(Integer gdpr_consent) {
      this.gdpr_consent = gdpr_consent;
      return this;
    }

    @Override
    public Privacy build() {
      return new Privacy(this, buildUnknownFields());
    }
  }

  private static final class AdapterPrivacy extends ProtoAdapter<Privacy> {
    AdapterPrivacy() {
      super(FieldEncoding.LENGTH_DELIMITED, Privacy.class);
    }

    @Override
    public int encodedSize(Privacy value) {
      return value.unknownFields().size()
          + ProtoAdapter.UINT32.encodedSizeWithTag(1, value.age)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.child_protection)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.gdpr_consent)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, Privacy value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.age);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.child_protection);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.gdpr_consent);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Privacy decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.age(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.child_protection(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.gdpr_consent(ProtoAdapter.UINT32.decode(reader)); break;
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
    public Privacy redact(Privacy value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
