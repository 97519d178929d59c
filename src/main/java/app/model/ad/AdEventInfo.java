/*
 * Describes one ad event report, sent with the inherited DeviceRequest fields and serialized by
 * Gson under the listed keys. It carries request and trace ids, ad type, current and real
 * platform, error text, event id, position ids, function id, ecpm and extra app details. Numeric
 * fields are boxed Integer, so an unset one stays null rather than becoming zero, and under Gson's
 * default settings null fields are left out of the JSON. Only setters are public, and toString
 * gives a text summary of most fields.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

import mediation.app.MediationCipher;
import com.prisavia.mediation.data.StringBuilders;
import net.welrolor.DeviceRequest;

public class AdEventInfo extends DeviceRequest {

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("traceId")
    private String traceId;

    @SerializedName("adType")
    private Integer adType;

    /**
     * 当前平台
     */
    @SerializedName("adPlatform")
    private Integer adPlatform;

    /**
     * The Java name adError differs from its JSON key adErr. Renaming the field changes nothing on
     * the wire, but changing the annotation changes the key that is sent.
     */
    @SerializedName("adErr")
    private String adError;

    @SerializedName("eventId")
    private Integer eventId;

    @SerializedName("positionId")
    private String positionId;

    @SerializedName("adFuncId")
    private String adFuncId;

    /**
     * realPlatform and realPositionId are set independently of adPlatform and positionId; nothing
     * here requires them to match or to be set together.
     */
    @SerializedName("realPlatform")
    private Integer realPlatform;

    @SerializedName("realPositionId")
    private String realPositionId;

    @SerializedName("ecpm")
    private String ecpm;

    @SerializedName("extraAppName")
    private String extraAppName;

    @SerializedName("extraPackageName")
    private String extraPackageName;

    @SerializedName("extraAppVersionCode")
    private String extraAppVersionCode;

    @SerializedName("extraDeveloper")
    private String extraDeveloper;

    public void setAdPlatform(Integer adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdFuncId(String adFuncId) {
        this.adFuncId = adFuncId;
    }

    /**
     * 当前广告类型
     */
    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setAdError(String adError) {
        this.adError = adError;
    }

    public void setRealPlatform(Integer realPlatform) {
        this.realPlatform = realPlatform;
    }

    /**
     * The parameter is named extraAppInfo, but its value is stored in extraAppName and serialized
     * under the extraAppName key.
     */
    public void setExtraAppName(String extraAppInfo) {
        this.extraAppName = extraAppInfo;
    }

    public void setExtraAppVersionCode(String extraAppVersionCode) {
        this.extraAppVersionCode = extraAppVersionCode;
    }

    public void setExtraDeveloper(String extraDeveloper) {
        this.extraDeveloper = extraDeveloper;
    }

    public void setExtraPackageName(String extraPackageName) {
        this.extraPackageName = extraPackageName;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRealPositionId(String realPositionId) {
        this.realPositionId = realPositionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // Only the fields up to ecpm appear, so the four extra fields are left out of this text.
        // String fields get a closing quote, and boxed numbers print "null" when unset.
        // StringBuilders.build takes the builder, ecpm and the closing "'}".
        return StringBuilders.build(new StringBuilder()
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(requestId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(traceId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adType)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adPlatform)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adError).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(eventId)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(positionId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adFuncId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(realPlatform)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(realPositionId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})), ecpm, "'}");
    }
}
