/*
 * Carries details about an ad's target app: its name, icon, package and link. It also holds the
 * platform and position that served the ad, its ecpm and its ad type, alongside the request fields
 * inherited from DeviceRequest. Gson serializes each field under the key in its @SerializedName.
 * Only setters are public, so callers fill an instance in and it is then read through
 * serialization or toString.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import mediation.app.MediationCipher;
import net.welrolor.DeviceRequest;

/**
 * app信息.
 */
public class AdAppInfo extends DeviceRequest {

    @SerializedName("appName")
    private String appName;

    @SerializedName("appIcon")
    private String appIcon;

    @SerializedName("appPkgName")
    private String appPkgName;

    @SerializedName("appLink")
    private String appLink;

    /**
     * adPlatform and realPlatform are stored separately, exactly as their setters receive them,
     * and nothing here checks one against the other.
     */
    @SerializedName("adPlatform")
    private int adPlatform;

    @SerializedName("realPosition")
    private String realPosition;

    @SerializedName("realPlatform")
    private int realPlatform;

    /**
     * ecpm is a String, so whatever text the caller sets is sent unchanged, with no numeric
     * parsing or range check.
     */
    @SerializedName("ecpm")
    private String ecpm;

    @SerializedName("adType")
    private int adType;

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRealPlatform(int realPlatform) {
        this.realPlatform = realPlatform;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setRealPosition(String realPosition) {
        this.realPosition = realPosition;
    }

    @Override
    public String toString() {
        // Each field comes after a prefix taken from MediationCipher.decrypt. String fields are
        // closed with a single quote and numeric ones are not. A null string field appears as
        // "null" through concatenation.
        return MediationCipher.decrypt(new byte[]{}, new byte[]{}) + appName + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + appIcon + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + appPkgName + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + appLink + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + adPlatform +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + realPlatform +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + realPosition + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ecpm + "'" +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + adType +
                "}";
    }
}
