/*
 * Holds one ad code entry as Gson fills it from a response: the code, group, plan and platform
 * ids, function id, ad type, exposure, weight and position id. Getters expose most fields for
 * reading, but adFuncId has no getter and shows up only in toString.
 */
package app.model.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import mediation.app.MediationCipher;
import com.prisavia.mediation.data.StringBuilders;

public class AdCodeItem {

    @Expose(deserialize = false, serialize = false)
    private static final String EMPTY = "";

    @SerializedName("adCodeId")
    private int adCodeId;

    @SerializedName("adCodeName")
    private String adCodeName;

    @SerializedName("adGroupId")
    private int adGroupId;

    @SerializedName("adPlanId")
    private int adPlanId;

    @SerializedName("adPlatformId")
    private int adPlatformId;

    @SerializedName("adFuncId")
    private String adFuncId;

    @SerializedName("adType")
    private int adType;

    @SerializedName("expose")
    private int expose;

    /**
     * weight and expose are read back as plain ints through their getters, and this class applies
     * no range or default beyond Gson's zero for a missing key.
     */
    @SerializedName("weight")
    private int weight;

    @SerializedName("positionId")
    private String positionId;

    public int getAdCodeId() {
        return adCodeId;
    }

    public int getAdGroupId() {
        return adGroupId;
    }

    public int getAdPlanId() {
        return adPlanId;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdCodeName() {
        return adCodeName;
    }

    public int getWeight() {
        return weight;
    }

    public int getExpose() {
        return expose;
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public String toString() {
        // The text covers only adType, adPlatformId, adFuncId and positionId, each after a
        // MediationCipher.decrypt prefix. StringBuilders.build receives the builder, the position
        // id and the closing "'}" to finish the string.
        return StringBuilders.build(new StringBuilder()
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adType)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adPlatformId)
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(adFuncId).append('\'')
                .append(MediationCipher.decrypt(new byte[]{}, new byte[]{})), positionId, "'}");
    }
}
