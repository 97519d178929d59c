package net.welrolor;

import com.google.gson.annotations.SerializedName;

/**
 * Device request carrying a phone number.
 */
public class PhoneRequest extends DeviceRequest {

    @SerializedName("phone")
    private String phone;

    public PhoneRequest(String phone) {
        this.phone = phone;
    }
}
