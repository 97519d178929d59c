/*
 * Ad description that Gson serializes under each field's annotated key, on top of whatever
 * DeviceRequest contributes. Callers fill it through setters only, since no getters exist here.
 * toString concatenates the fields with a decrypted segment before each one.
 */
package app.model.ad;

import com.prisavia.mediation.data.StringBuilders;
import com.google.gson.annotations.SerializedName;
import mediation.app.MediationCipher;
import net.welrolor.DeviceRequest;

public class AdInfo2 extends DeviceRequest {
    @SerializedName("adType")
    private int adType;

    @SerializedName("adPlatform")
    private int adPlatform;

    /**
     * ecpm is held as text, not as a number, so Gson writes it as a JSON string.
     */
    @SerializedName("ecpm")
    private String ecpm;

    @SerializedName("appName")
    private String appName;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("deepLink")
    private String deepLink;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @SerializedName("appPkgName")
    private String appPkgName;

    @SerializedName("realAdPlatform")
    private int realAdPlatform;

    @SerializedName("")
    private String sourceTag;

    @SerializedName("originAd")
    private String originAd;

    /**
     * The setters store their argument as given, with no checks, so the String fields may be left
     * null.
     */
    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setRealAdPlatform(int realAdPlatform) {
        this.realAdPlatform = realAdPlatform;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setSourceTag(String mSourceTag) {
        this.sourceTag = mSourceTag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOriginAd(String originAd) {
        this.originAd = originAd;
    }

    @Override
    public String toString() {
        // A MediationCipher.decrypt result is appended before each field, and the String fields
        // are followed by a single quote. The builder, ecpm and the closing "'}" are then passed
        // separately to StringBuilders.build, which produces the final text.
        return StringBuilders.build(new StringBuilder()
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(appName)
                .append('\'')
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(iconUrl).append('\'')
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(adPlatform)
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(realAdPlatform)
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(adType)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(appPkgName).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(downloadUrl).append('\'')
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(deepLink).append('\'')
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})).append(sourceTag).append('\'')
                .append(MediationCipher.decrypt(new byte[]{},
                new byte[]{})), ecpm, "'}");
    }
}
