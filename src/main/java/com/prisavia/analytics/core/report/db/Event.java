/*
 * Holds one analytics event, either as created by Analytics or as read back from the event table,
 * and its fields can be set only through the nested Builder. build copies every builder field into
 * a new Event, so one builder can produce several events. Fields that are never set keep Java
 * defaults: 0, false or null.
 */
package com.prisavia.analytics.core.report.db;

import com.google.gson.JsonObject;

public class Event {

    /**
     * Row id from the table; events built in Analytics leave it at 0.
     */
    private long id;
    private String launchId;
    private String sessionId;
    private String event;
    private JsonObject properties;
    /**
     * The reporter treats a value of zero or less as unknown and then estimates NTP time from
     * elapsedTime.
     */
    private long ntpTime;
    private long localTime;
    /**
     * Elapsed realtime at creation; it is only ever used as a difference between two events.
     */
    private long elapsedTime;
    /**
     * sent and ad are set only when a row is read, from the send and is_ad columns.
     */
    private boolean sent;
    private boolean ad;
    /**
     * 0 for normal, 1 for ad, 2 for ad error; the value selects the push endpoint.
     */
    private int eventType;

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getEvent() {
        return event;
    }

    public int getEventType() {
        return eventType;
    }

    public long getId() {
        return id;
    }

    public String getLaunchId() {
        return launchId;
    }

    public long getLocalTime() {
        return localTime;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public JsonObject getProperties() {
        return properties;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isSent() {
        return sent;
    }

    public static class Builder {

        private long id;
        private String launchId;
        private String sessionId;
        private String event;
        private JsonObject properties;
        private long ntpTime;
        private long localTime;
        private long elapsedTime;
        private boolean sent;
        private boolean ad;
        private int eventType;

        /**
         * Values are copied, but properties is shared by reference, so the Event and the builder
         * hold the same JsonObject.
         */
        public Event build() {
            Event result = new Event();
            result.id = id;
            result.launchId = launchId;
            result.sessionId = sessionId;
            result.event = event;
            result.properties = properties;
            result.ntpTime = ntpTime;
            result.localTime = localTime;
            result.elapsedTime = elapsedTime;
            result.sent = sent;
            result.ad = ad;
            result.eventType = eventType;
            return result;
        }

        public Builder elapsedTime(long elapsedTime) {
            this.elapsedTime = elapsedTime;
            return this;
        }

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder eventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder ad(boolean ad) {
            this.ad = ad;
            return this;
        }

        public Builder launchId(String launchId) {
            this.launchId = launchId;
            return this;
        }

        public Builder localTime(long localTime) {
            this.localTime = localTime;
            return this;
        }

        public Builder ntpTime(long ntpTime) {
            this.ntpTime = ntpTime;
            return this;
        }

        public Builder properties(JsonObject properties) {
            this.properties = properties;
            return this;
        }

        public Builder sent(boolean sent) {
            this.sent = sent;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }
}
