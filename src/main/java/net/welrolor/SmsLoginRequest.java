/*
 * Adds the phone number and SMS code, each set once in the constructor, to the device fields
 * inherited from DeviceRequest.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

public class SmsLoginRequest extends DeviceRequest {

    @SerializedName("phone")
    private final String phone;

    @SerializedName("code")
    private final String code;

    public SmsLoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

}
