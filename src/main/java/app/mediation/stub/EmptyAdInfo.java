/*
 * AdData implementation in which every getter returns null, covering the name and version strings,
 * the KeyValue extra, the raw ad object and the JSON.
 */
package app.mediation.stub;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import org.json.JSONObject;

public class EmptyAdInfo implements AdData {
    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getAdApiName() {
        return null;
    }

    @Override
    public String getAdMediationName() {
        return null;
    }

    @Override
    public String getAdThirdName() {
        return null;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    /**
     * Callers get null here, not an empty KeyValue, so any chained read on the extra needs a null
     * check first.
     */
    @Override
    public KeyValue getExtra() {
        return null;
    }

    @Override
    public Object getAdObject() {
        return null;
    }

    /**
     * Returns null rather than an empty JSONObject.
     */
    @Override
    public JSONObject getJson() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getVersionCode() {
        return null;
    }

    @Override
    public String getDeveloperName() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }
}
