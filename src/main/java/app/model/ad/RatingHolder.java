/*
 * Gson-filled holder exposing the float read from key r, which stays 0 when the key is absent.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class RatingHolder {
    @SerializedName("r")
    private float ratio;

    public float getRatio() {
        return ratio;
    }
}
