package net.welrolor;

import com.google.gson.annotations.SerializedName;

/**
 * Generic API response wrapper that contains status code, data, and message.
 *
 * @param <V> The type of the data field in the response
 */
public class ApiResponse<V> {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private V data;

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public V getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
