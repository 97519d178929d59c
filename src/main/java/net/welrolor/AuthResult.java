/*
 * Holds the auth token and new-registration flag that Gson fills from an authentication response.
 * The getters only read these values.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

/**
 * Authentication result data returned from the API.
 */
public class AuthResult {
    @SerializedName("authToken")
    private String authToken;

    @SerializedName("newReg")
    private boolean newReg;

    public String getAuthToken() {
        return authToken;
    }

    public boolean isNewReg() {
        return newReg;
    }
}
