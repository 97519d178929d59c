/*
 * Gson-mapped entry pairing a "confCode" string with a generically typed "value"; keys absent from
 * the JSON leave null.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {

    @SerializedName("confCode")
    private String confCode;
    @SerializedName("value")
    private T value;

    public String getConfCode() {
        return confCode;
    }

    public T getValue() {
        return value;
    }
}
