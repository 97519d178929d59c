/*
 * Gson-mapped analytics event payload: an event id plus a free-form property map, exposed through
 * getters only.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EventParams {

    @SerializedName("eventId")
    private String eventId;

    @SerializedName("props")
    private Map<String, Object> props;

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getProps() {
        return props;
    }
}
