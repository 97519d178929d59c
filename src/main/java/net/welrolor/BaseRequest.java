package net.welrolor;

import com.google.gson.annotations.SerializedName;
import com.prisavia.central.PrisaviaCentral;

/**
 * Base network request containing the app key.
 */
public class BaseRequest {
    @SerializedName("ak")
    private final String accessKey = PrisaviaCentral.getAppKey();
}
