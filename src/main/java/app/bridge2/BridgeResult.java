/*
 * Gson-mapped result holding code, msg and data, created only through the two static factories
 * because the constructor and setters are private.
 */
package app.bridge2;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BridgeResult {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private JsonObject data;

    private BridgeResult() {
    }

    /**
     * 创建一个失败的结果
     *
     * @param code 错误码
     * @param msg  错误信息
     * @return BridgeResult
     */
    public static BridgeResult failure(int code, String msg) {
        // A failure leaves data null.
        return new BridgeResult().setCode(code).setMsg(msg);
    }

    /**
     * 创建一个成功的结果
     *
     * @param data 成功数据
     * @return BridgeResult
     */
    public static BridgeResult success(JsonObject data) {
        // A success leaves code at 0 and msg null, so a failure created with code 0 and a null
        // message would serialize the same way apart from data.
        return new BridgeResult().setData(data);
    }

    private BridgeResult setCode(int code) {
        this.code = code;
        return this;
    }

    private BridgeResult setData(JsonObject data) {
        this.data = data;
        return this;
    }

    private BridgeResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
