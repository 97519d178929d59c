/*
 * Gson model for an update response with desc, extra, md5, title, url, version and force. Only
 * getters exist, so values come from deserialization, and any key missing from the JSON leaves a
 * null string or a false force flag.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("desc")
    private String desc;
    @SerializedName("extra")
    private String extra;
    @SerializedName("md5")
    private String md5;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("version")
    private String version;
    @SerializedName("force")
    private boolean force;

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }
}
