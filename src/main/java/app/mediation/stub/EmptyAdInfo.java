package app.mediation.stub;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import org.json.JSONObject;

public class EmptyAdInfo implements AdData {
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getActionUrl() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public KeyValue getKeyValue() {
        return null;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getCreative() {
        return null;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getRequestId() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }
}
