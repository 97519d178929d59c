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

public final class WXProgramReq extends Message<WXProgramReq, WXProgramReq.Builder> {
  public static final ProtoAdapter<WXProgramReq> ADAPTER = new AdapterWXProgramReq();

  public final Integer wx_api_ver;
  public final String opensdk_ver;
  public final Boolean wx_installed;

  public WXProgramReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.wx_api_ver = builder.wx_api_ver;
    this.opensdk_ver = builder.opensdk_ver;
    this.wx_installed = builder.wx_installed;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.wx_api_ver = wx_api_ver;
    builder.opensdk_ver = opensdk_ver;
    builder.wx_installed = wx_installed;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (wx_api_ver != null) builder.append(", wx_api_ver=").append(wx_api_ver);
    if (opensdk_ver != null) builder.append(", opensdk_ver=").append(opensdk_ver);
    if (wx_installed != null) builder.append(", wx_installed=").append(wx_installed);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "WXProgramReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WXProgramReq, Builder> {
    public Integer wx_api_ver;
    public String opensdk_ver;
    public Boolean wx_installed;

    public Builder wx_api_ver(Integer wx_api_ver) {
      this.wx_api_ver = wx_api_ver;
      return this;
    }

    public Builder opensdk_ver(String opensdk_ver) {
      this.opensdk_ver = opensdk_ver;
      return this;
    }

    public Builder wx_installed(Boolean wx_installed) {
      this.wx_installed = wx_installed;
      return this;
    }

    @Override
    public WXProgramReq build() {
      return new WXProgramReq(this, buildUnknownFields());
    }
  }

  private static final class AdapterWXProgramReq extends ProtoAdapter<WXProgramReq> {
    AdapterWXProgramReq() {
      super(FieldEncoding.LENGTH_DELIMITED, WXProgramReq.class);
    }

    @Override
    public int encodedSize(WXProgramReq value) {
      return value.unknownFields().size()
          + ProtoAdapter.UINT32.encodedSizeWithTag(1, value.wx_api_ver)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.opensdk_ver)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.wx_installed)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, WXProgramReq value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.wx_api_ver);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.opensdk_ver);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.wx_installed);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WXProgramReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.wx_api_ver(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.opensdk_ver(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.wx_installed(ProtoAdapter.BOOL.decode(reader)); break;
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
    public WXProgramReq redact(WXProgramReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
