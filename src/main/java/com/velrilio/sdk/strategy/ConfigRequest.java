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
import com.obbezo.sdk.common.models.App;
import com.obbezo.sdk.common.models.Device;
import com.obbezo.sdk.common.models.Network;
import com.obbezo.sdk.common.models.Privacy;
import com.obbezo.sdk.common.models.User;

import java.io.IOException;

/**
 * The SDK config request: the app, the device and the privacy choices.
 */
public final class ConfigRequest extends AndroidMessage {
  public static final ProtoAdapter<ConfigRequest> ADAPTER = new ConfigRequestAdapter();

  public static final Parcelable.Creator<ConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "App#ADAPTER"
  )
  public final App app;

  @WireField(
      tag = 2,
      adapter = "Device#ADAPTER"
  )
  public final Device device;

  @WireField(
      tag = 3,
      adapter = "Network#ADAPTER"
  )
  public final Network network;

  @WireField(
      tag = 4,
      adapter = "Privacy#ADAPTER"
  )
  public final Privacy privacy;

  @WireField(
      tag = 5,
      adapter = "User#ADAPTER"
  )
  public final User user;

  public ConfigRequest(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app = builder.app;
    this.device = builder.device;
    this.network = builder.network;
    this.privacy = builder.privacy;
    this.user = builder.user;
  }

  @Override
  public Message.Builder newBuilder() {
    Builder builder = new Builder();
    builder.app = app;
    builder.device = device;
    builder.network = network;
    builder.privacy = privacy;
    builder.user = user;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app != null) builder.append(", app=").append(app);
    if (device != null) builder.append(", device=").append(device);
    if (network != null) builder.append(", network=").append(network);
    if (privacy != null) builder.append(", privacy=").append(privacy);
    if (user != null) builder.append(", user=").append(user);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "ConfigRequest{").append('}').toString();
  }

  static final class ConfigRequestAdapter extends ProtoAdapter<ConfigRequest> {
    ConfigRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ConfigRequest.class);
    }

    @Override
    public int encodedSize(ConfigRequest value) {
      return value.unknownFields().size()
          + App.ADAPTER.encodedSizeWithTag(1, value.app)
          + Device.ADAPTER.encodedSizeWithTag(2, value.device)
          + Network.ADAPTER.encodedSizeWithTag(3, value.network)
          + Privacy.ADAPTER.encodedSizeWithTag(4, value.privacy)
          + User.ADAPTER.encodedSizeWithTag(5, value.user)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, ConfigRequest value) throws IOException {
      App.ADAPTER.encodeWithTag(writer, 1, value.app);
      Device.ADAPTER.encodeWithTag(writer, 2, value.device);
      Network.ADAPTER.encodeWithTag(writer, 3, value.network);
      Privacy.ADAPTER.encodeWithTag(writer, 4, value.privacy);
      User.ADAPTER.encodeWithTag(writer, 5, value.user);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setApp(App.ADAPTER.decode(reader)); break;
          case 2: builder.setDevice(Device.ADAPTER.decode(reader)); break;
          case 3: builder.setNetwork(Network.ADAPTER.decode(reader)); break;
          case 4: builder.setPrivacy(Privacy.ADAPTER.decode(reader)); break;
          case 5: builder.setUser(User.ADAPTER.decode(reader)); break;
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
    public ConfigRequest redact(ConfigRequest value) {
      Builder builder = (Builder) value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder {
    public App app;
    public Device device;
    public Network network;
    public Privacy privacy;
    public User user;

    public Builder setApp(App app) {
      this.app = app;
      return this;
    }

    public Builder setDevice(Device device) {
      this.device = device;
      return this;
    }

    public Builder setNetwork(Network network) {
      this.network = network;
      return this;
    }

    public Builder setPrivacy(Privacy privacy) {
      this.privacy = privacy;
      return this;
    }

    public Builder setUser(User user) {
      this.user = user;
      return this;
    }


    @Override
    public ConfigRequest build() {
      return new ConfigRequest(this, super.buildUnknownFields());
    }
  }
}
