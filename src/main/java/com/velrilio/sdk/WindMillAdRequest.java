package com.velrilio.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One load of one placement: its ids, type, count and options, and the load's own id.
 */
public class WindMillAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private final int adType;
    private int adCount = 1;
    private String loadId;
    private boolean refreshRequest;
    public final Map<String, Boolean> checkCheatMap = new HashMap<>();
    public boolean isLoadToOut;
    public String orginLoadId;

    public WindMillAdRequest(String placementId, String userId, Map<String, Object> options, int adType) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options != null ? new HashMap<>(options) : new HashMap<String, Object>();
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    protected void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public boolean isRefreshRequest() {
        return refreshRequest;
    }

    public void setRefreshRequest(boolean refreshRequest) {
        this.refreshRequest = refreshRequest;
    }

    /** Whether the load with this id goes through the anti-cheat path. */
    public boolean ischeckCheat(String loadId) {
        Boolean check = loadId != null ? checkCheatMap.get(loadId) : null;
        return check != null && check;
    }
}
