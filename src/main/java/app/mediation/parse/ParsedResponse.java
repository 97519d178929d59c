package app.mediation.parse;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONObject;

public class ParsedResponse implements AdData {
    private final Object target;
    private final JSONObject json;

    public ParsedResponse(Object target, JSONObject json) {
        this.target = target;
        this.json = json;
    }

    @Override
    public String getNumericId() {
        if (json == null){
            return null;
        }
        if (TextUtils.isDigitsOnly(json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})))){
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    @Override
    public String getReserved() {
        return null;
    }

    @Override
    public String getTitle() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getDescription() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getPlaceholder() {
        return null;
    }

    @Override
    public String getLinkUrl() {
        if (json == null){
            return null;
        }
        String linkUrl = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (linkUrl.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                || linkUrl.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))){
            return linkUrl;
        }
        return null;
    }

    @Override
    public KeyValue getExtra() {
        return null;
    }

    @Override
    public Object getSource() {
        return target;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String getName() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getDeepLink() {
        if (json == null){
            return null;
        }
        String result = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (result.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))){
            return result;
        }
        return null;
    }

    @Override
    public String getNumericCode() {
        if (json == null){
            return null;
        }
        if (TextUtils.isDigitsOnly(json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})))){
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        return null;
    }
    @Override
    public String getCategory() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }
}
