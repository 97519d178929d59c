/*
 * Gson-mapped pair of callback names read from the onSuccess and onFail JSON fields, with getters
 * only.
 */
package app.bridge.model;

import com.google.gson.annotations.SerializedName;

public class Callbacks {
    @SerializedName("onSuccess")
    private String onSuccess;

    @SerializedName("onFail")
    private String onFail;

    public String getOnFail() {
        return onFail;
    }

    public String getOnSuccess() {
        return onSuccess;
    }
}
