/*
 * Wraps a single string that Gson reads from the content key.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ContentHolder {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
