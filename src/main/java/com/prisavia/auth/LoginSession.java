/*
 * Adds the session fields read from the validity check's response; TokenManager sets loggedIn from
 * whether the server's login status equals 1.
 */
package com.prisavia.auth;

public class LoginSession extends AuthResult {

    final String ssid;

    final String deviceId;

    final String userId;

    public LoginSession(boolean loggedIn, String token, String ssid, String deviceId, String userId) {
        super(loggedIn, token);
        this.ssid = ssid;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUserId() {
        return userId;
    }
}
