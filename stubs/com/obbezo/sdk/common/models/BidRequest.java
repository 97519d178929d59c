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

public final class BidRequest extends Message<BidRequest, BidRequest.Builder> {
  public static final ProtoAdapter<BidRequest> ADAPTER = new AdapterBidRequest();

  private static final ProtoAdapter<Map<String, String>> MAP_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

  public final App app;
  public final Device device;
  public final Network network;
  public final List<AdSlot> slots;
  public final Privacy privacy;
  public final User user;
  public final StrategyReq strategy_req;
  public final WXProgramReq wx_program_req;
  public final Map<String, String> ext_options;
  public final Map<String, String> options;
  public final Boolean disable_mediation;
  public final List<HeaderBidding> header_biddings;

  public BidRequest(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app = builder.app;
    this.device = builder.device;
    this.network = builder.network;
    this.slots = Internal.immutableCopyOf("slots", builder.slots);
    this.privacy = builder.privacy;
    this.user = builder.user;
    this.strategy_req = builder.strategy_req;
    this.wx_program_req = builder.wx_program_req;
    this.ext_options = Internal.immutableCopyOf("ext_options", builder.ext_options);
    this.options = Internal.immutableCopyOf("options", builder.options);
    this.disable_mediation = builder.disable_mediation;
    this.header_biddings = Internal.immutableCopyOf("header_biddings", builder.header_biddings);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app = app;
    builder.device = device;
    builder.network = network;
    builder.slots = new java.util.ArrayList<>(slots);
    builder.privacy = privacy;
    builder.user = user;
    builder.strategy_req = strategy_req;
    builder.wx_program_req = wx_program_req;
    builder.ext_options = new java.util.HashMap<>(ext_options);
    builder.options = new java.util.HashMap<>(options);
    builder.disable_mediation = disable_mediation;
    builder.header_biddings = new java.util.ArrayList<>(header_biddings);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app != null) builder.append(", app=").append(app);
    if (device != null) builder.append(", device=").append(device);
    if (network != null) builder.append(", network=").append(network);
    if (slots != null) builder.append(", slots=").append(slots);
    if (privacy != null) builder.append(", privacy=").append(privacy);
    if (user != null) builder.append(", user=").append(user);
    if (strategy_req != null) builder.append(", strategy_req=").append(strategy_req);
    if (wx_program_req != null) builder.append(", wx_program_req=").append(wx_program_req);
    if (ext_options != null) builder.append(", ext_options=").append(ext_options);
    if (options != null) builder.append(", options=").append(options);
    if (disable_mediation != null) builder.append(", disable_mediation=").append(disable_mediation);
    if (header_biddings != null) builder.append(", header_biddings=").append(header_biddings);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "BidRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BidRequest, Builder> {
    public App app;
    public Device device;
    public Network network;
    public List<AdSlot> slots = new java.util.ArrayList<>();
    public Privacy privacy;
    public User user;
    public StrategyReq strategy_req;
    public WXProgramReq wx_program_req;
    public Map<String, String> ext_options = new java.util.HashMap<>();
    public Map<String, String> options = new java.util.HashMap<>();
    public Boolean disable_mediation;
    public List<HeaderBidding> header_biddings = new java.util.ArrayList<>();

    public Builder app(App app) {
      this.app = app;
      return this;
    }

    public Builder device(Device device) {
      this.device = device;
      return this;
    }

    public Builder network(Network network) {
      this.network = network;
      return this;
    }

    public Builder slots(List<AdSlot> slots) {
      this.slots = slots;
      return this;
    }

    public Builder privacy(Privacy privacy) {
      this.privacy = privacy;
      return this;
    }

    public Builder user(User user) {
      this.user = user;
      return this;
    }

    public Builder strategy_req(StrategyReq strategy_req) {
      this.strategy_req = strategy_req;
      return this;
    }

    public Builder wx_program_req(WXProgramReq wx_program_req) {
      this.wx_program_req = wx_program_req;
      return this;
    }

    public Builder ext_options(Map<String, String> ext_options) {
      this.ext_options = ext_options;
      return this;
    }

    public Builder options(Map<String, String> options) {
      this.options = options;
      return this;
    }

    public Builder disable_mediation(Boolean disable_mediation) {
      this.disable_mediation = disable_mediation;
      return this;
    }

    public Builder header_biddings(List<HeaderBidding> header_biddings) {
      this.header_biddings = header_biddings;
      return this;
    }

    @Override
    public BidRequest build() {
      return new BidRequest(this, buildUnknownFields());
    }
  }

  private static final class AdapterBidRequest extends ProtoAdapter<BidRequest> {
    AdapterBidRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BidRequest.class);
    }

    @Override
    public int encodedSize(BidRequest value) {
      return value.unknownFields().size()
          + App.ADAPTER.encodedSizeWithTag(1, value.app)
          + Device.ADAPTER.encodedSizeWithTag(2, value.device)
          + Network.ADAPTER.encodedSizeWithTag(3, value.network)
          + AdSlot.ADAPTER.asRepeated().encodedSizeWithTag(4, value.slots)
          + Privacy.ADAPTER.encodedSizeWithTag(5, value.privacy)
          + User.ADAPTER.encodedSizeWithTag(6, value.user)
          + StrategyReq.ADAPTER.encodedSizeWithTag(7, value.strategy_req)
          + WXProgramReq.ADAPTER.encodedSizeWithTag(8, value.wx_program_req)
          + MAP_ADAPTER.encodedSizeWithTag(9, value.ext_options)
          + MAP_ADAPTER.encodedSizeWithTag(10, value.options)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.disable_mediation)
          + HeaderBidding.ADAPTER.asRepeated().encodedSizeWithTag(12, value.header_biddings)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, BidRequest value) throws IOException {
      App.ADAPTER.encodeWithTag(writer, 1, value.app);
      Device.ADAPTER.encodeWithTag(writer, 2, value.device);
      Network.ADAPTER.encodeWithTag(writer, 3, value.network);
      AdSlot.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.slots);
      Privacy.ADAPTER.encodeWithTag(writer, 5, value.privacy);
      User.ADAPTER.encodeWithTag(writer, 6, value.user);
      StrategyReq.ADAPTER.encodeWithTag(writer, 7, value.strategy_req);
      WXProgramReq.ADAPTER.encodeWithTag(writer, 8, value.wx_program_req);
      MAP_ADAPTER.encodeWithTag(writer, 9, value.ext_options);
      MAP_ADAPTER.encodeWithTag(writer, 10, value.options);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.disable_mediation);
      HeaderBidding.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.header_biddings);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BidRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app(App.ADAPTER.decode(reader)); break;
          case 2: builder.device(Device.ADAPTER.decode(reader)); break;
          case 3: builder.network(Network.ADAPTER.decode(reader)); break;
          case 4: builder.slots.add(AdSlot.ADAPTER.decode(reader)); break;
          case 5: builder.privacy(Privacy.ADAPTER.decode(reader)); break;
          case 6: builder.user(User.ADAPTER.decode(reader)); break;
          case 7: builder.strategy_req(StrategyReq.ADAPTER.decode(reader)); break;
          case 8: builder.wx_program_req(WXProgramReq.ADAPTER.decode(reader)); break;
          case 9: builder.ext_options.putAll(MAP_ADAPTER.decode(reader)); break;
          case 10: builder.options.putAll(MAP_ADAPTER.decode(reader)); break;
          case 11: builder.disable_mediation(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.header_biddings.add(HeaderBidding.ADAPTER.decode(reader)); break;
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
    public BidRequest redact(BidRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
