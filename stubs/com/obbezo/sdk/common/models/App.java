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

public final class App extends Message<App, App.Builder> {
  public static final ProtoAdapter<App> ADAPTER = new AdapterApp();

  public final String app_id;
  public final String app_sha256;
  public final String app_version;
  public final String app_package;

  public App(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = builder.app_id;
    this.app_sha256 = builder.app_sha256;
    this.app_version = builder.app_version;
    this.app_package = builder.app_package;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.app_sha256 = app_sha256;
    builder.app_version = app_version;
    builder.app_package = app_package;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (app_sha256 != null) builder.append(", app_sha256=").append(app_sha256);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (app_package != null) builder.append(", app_package=").append(app_package);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "App{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<App, Builder> {
    public String app_id;
    public String app_sha256;
    public String app_version;
    public String app_package;

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder app_sha256(String app_sha256) {
      this.app_sha256 = app_sha256;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder app_package(String app_package) {
      this.app_package = app_package;
      return this;
    }

    @Override
    public App build() {
      return new App(this, buildUnknownFields());
    }
  }

  private static final class AdapterApp extends ProtoAdapter<App> {
    AdapterApp() {
      super(FieldEncoding.LENGTH_DELIMITED, App.class);
    }

    @Override
    public int encodedSize(App value) {
      return value.unknownFields().size()
          + ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_sha256)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_package)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, App value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_sha256);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_package);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public App decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_sha256(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.app_package(ProtoAdapter.STRING.decode(reader)); break;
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
    public App redact(App value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
