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

public final class User extends Message<User, User.Builder> {
  public static final ProtoAdapter<User> ADAPTER = new AdapterUser();

  public final Boolean is_minor;
  public final Boolean disable_personalized_recommendation;
  public final Boolean change_recommendation_state;

  public User(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.is_minor = builder.is_minor;
    this.disable_personalized_recommendation = builder.disable_personalized_recommendation;
    this.change_recommendation_state = builder.change_recommendation_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.is_minor = is_minor;
    builder.disable_personalized_recommendation = disable_personalized_recommendation;
    builder.change_recommendation_state = change_recommendation_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (is_minor != null) builder.append(", is_minor=").append(is_minor);
    if (disable_personalized_recommendation != null) builder.append(", disable_personalized_recommendation=").append(disable_personalized_recommendation);
    if (change_recommendation_state != null) builder.append(", change_recommendation_state=").append(change_recommendation_state);
    return builder.replace(0, builder.length() > 0 ? 2 : 0, "User{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<User, Builder> {
    public Boolean is_minor;
    public Boolean disable_personalized_recommendation;
    public Boolean change_recommendation_state;

    public Builder is_minor(Boolean is_minor) {
      this.is_minor = is_minor;
      return this;
    }

    public Builder disable_personalized_recommendation(Boolean disable_personalized_recommendation) {
      this.disable_personalized_recommendation = disable_personalized_recommendation;
      return this;
    }

    public Builder change_recommendation_state(Boolean change_recommendation_state) {
      this.change_recommendation_state = change_recommendation_state;
      return this;
    }

    @Override
    public User build() {
      return new User(this, buildUnknownFields());
    }
  }

  private static final class AdapterUser extends ProtoAdapter<User> {
    AdapterUser() {
      super(FieldEncoding.LENGTH_DELIMITED, User.class);
    }

    @Override
    public int encodedSize(User value) {
      return value.unknownFields().size()
          + ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_minor)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.disable_personalized_recommendation)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.change_recommendation_state)
          ;
    }

    @Override
    public void encode(ProtoWriter writer, User value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_minor);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.disable_personalized_recommendation);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.change_recommendation_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public User decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.is_minor(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.disable_personalized_recommendation(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.change_recommendation_state(ProtoAdapter.BOOL.decode(reader)); break;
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
    public User redact(User value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
