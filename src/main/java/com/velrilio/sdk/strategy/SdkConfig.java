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
 * The SDK config: the settings common to all platforms and the Android ones.
 */
public final class SdkConfig extends AndroidMessage {
  public static final ProtoAdapter<SdkConfig> ADAPTER = new SdkConfigAdapter();

  public static final Parcelable.Creator<SdkConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CommonConfig#ADAPTER"
  )
  public final CommonConfig commonConfig;

  @WireField(
      tag = 2,
      adapter = "AndroidConfig#ADAPTER"
  )
  public final AndroidConfig androidConfig;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean crashMonitorEnabled;

  public SdkConfig(SdkConfigBuilder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.commonConfig = builder.commonConfig;
    this.androidConfig = builder.androidConfig;
    this.crashMonitorEnabled = builder.crashMonitorEnabled;
  }

  @Override
  public Message.Builder newBuilder() {
    SdkConfigBuilder builder = new SdkConfigBuilder();
    builder.commonConfig = commonConfig;
    builder.androidConfig = androidConfig;
    builder.crashMonitorEnabled = crashMonitorEnabled;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (commonConfig != null) builder.append(", commonConfig=").append(commonConfig);
    if (androidConfig != null) builder.append(", androidConfig=").append(androidConfig);
    if (crashMonitorEnabled != null) builder.append(", crashMonitorEnabled=").append(crashMonitorEnabled);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "SdkConfig{").append('}').toString();
  }

  static final class SdkConfigAdapter extends ProtoAdapter<SdkConfig> {
    SdkConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkConfig.class);
    }

    @Override
    public int encodedSize(SdkConfig value) {
      return value.unknownFields().size()
          + CommonConfig.ADAPTER.encodedSizeWithTag(1, value.commonConfig)
          + AndroidConfig.ADAPTER.encodedSizeWithTag(2, value.androidConfig)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.crashMonitorEnabled)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, SdkConfig value) throws IOException {
      CommonConfig.ADAPTER.encodeWithTag(writer, 1, value.commonConfig);
      AndroidConfig.ADAPTER.encodeWithTag(writer, 2, value.androidConfig);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.crashMonitorEnabled);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkConfig decode(ProtoReader reader) throws IOException {
      SdkConfigBuilder builder = new SdkConfigBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCommonConfig(CommonConfig.ADAPTER.decode(reader)); break;
          case 2: builder.setAndroidConfig(AndroidConfig.ADAPTER.decode(reader)); break;
          case 3: builder.setCrashMonitorEnabled(ProtoAdapter.BOOL.decode(reader)); break;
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
    public SdkConfig redact(SdkConfig value) {
      SdkConfigBuilder builder = (SdkConfigBuilder) value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class SdkConfigBuilder extends Message.Builder {
    public CommonConfig commonConfig;
    public AndroidConfig androidConfig;
    public Boolean crashMonitorEnabled = Boolean.FALSE;

    public SdkConfigBuilder setCommonConfig(CommonConfig commonConfig) {
      this.commonConfig = commonConfig;
      return this;
    }

    public SdkConfigBuilder setAndroidConfig(AndroidConfig androidConfig) {
      this.androidConfig = androidConfig;
      return this;
    }

    public SdkConfigBuilder setCrashMonitorEnabled(Boolean crashMonitorEnabled) {
      this.crashMonitorEnabled = crashMonitorEnabled;
      return this;
    }

    /** A config saved by ConfigManager (its encoded bytes). */
    public static SdkConfig decode(java.io.InputStream stream) throws IOException {
      return ADAPTER.decode(stream);
    }

    @Override
    public SdkConfig build() {
      return new SdkConfig(this, super.buildUnknownFields());
    }
  }
}
