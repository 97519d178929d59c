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
    public String getAppName() {
        if (json == null){
            return null;
        }
        if (TextUtils.isDigitsOnly(json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})))){
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    @Override
    public String getAdApiName() {
        return null;
    }

    @Override
    public String getAdMediationName() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getAdThirdName() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getPackageName() {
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
    public Object getAdObject() {
        return target;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String getVersionName() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getVersionCode() {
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
    public String getDeveloperName() {
        if (json == null){
            return null;
        }
        if (TextUtils.isDigitsOnly(json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{})))){
            return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        return null;
    }
    @Override
    public String getAppPackageName() {
        if (json == null){
            return null;
        }
        return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }
}
