/*
 * Holds a server reply to an ad request: a cause code and message, plus the list of ad code items
 * that Gson fills in.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mediation.app.MediationCipher;
import com.prisavia.mediation.data.StringBuilders;

public class AdResponse {

    @SerializedName("causeCode")
    private int causeCode;

    @SerializedName("causeMsg")
    private String causeMsg;

    @SerializedName("ads")
    private List<AdCodeItem> ads;

    public List<AdCodeItem> getAds() {
        return ads;
    }

    public int getCauseCode() {
        return causeCode;
    }

    public String getCauseMsg() {
        return causeMsg;
    }

    @Override
    public String toString() {
        // When the list is null or empty, the text shows the cause code and message. Otherwise it
        // shows only the list, whose elements print through AdCodeItem.toString.
        if (ads == null || ads.isEmpty())
            return StringBuilders.build(new StringBuilder()
                    .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(causeCode)
                    .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})), causeMsg, "'}");
        else
            return MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ads +
                    "}";
    }
}
