/*
 * Holds an event's id, name, URL, token, ad type and extras, filled through the nested Builder,
 * whose build passes the builder to the private constructor. When no event name is set, the name
 * falls back to the ad type's name, which is UNKNOW's unless setType was called.
 */
package com.norvabex.sspsdk.pingback;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdType;

import java.util.Map;

@RestrictTo(LIBRARY)
public class EventParams {

    String eventId = "";
    String eventName = "";
    String url;
    String token;
    AdType type = AdType.UNKNOW;
    Map<String, Object> extras;


    private EventParams(Builder builder) {
        // eventId is taken as is, so it is null when setEventId was never called, whatever the
        // field's default.
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        // A null or empty name takes the type's name; if setType(null) was called as well, getName
        // throws NullPointerException.
        if (TextUtils.isEmpty(this.eventName)) {
            this.eventName = builder.type.getName();
        }
        this.type = builder.type;
        // The extras map is kept by reference, so later changes by the caller show through.
        this.extras = builder.extras;
        this.url = builder.url;
        this.token = builder.token;
    }

    public static final class Builder {
        private String eventId;
        private String eventName;
        private AdType type = AdType.UNKNOW;
        private Map<String, Object> extras;
        private String url;
        private String token;

        public Builder() {
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
        public Builder setType(AdType type) {
            this.type = type;
            return this;
        }

        public Builder setExtras(@NonNull Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }

}
