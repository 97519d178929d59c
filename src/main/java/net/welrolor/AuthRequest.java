package net.welrolor;

import com.google.gson.annotations.SerializedName;
import com.prisavia.auth.TokenManager;

/**
 * Authentication request that extends the base request with a token.
 */
public class AuthRequest extends BaseRequest {
    @SerializedName("authToken")
    private final String authToken = TokenManager.getInstance().getToken();
}
