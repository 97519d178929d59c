/*
 * Reads page style options once, at construction, from the ad item's UI config JSON and exposes
 * them through getters. A null config or a missing key keeps the defaults: back navigation is
 * allowed and every style and animation value is 0.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.tracking.AdItem;

import org.json.JSONObject;

/**
 * Reward VideoAd PageConfig.
 */
public class PageStyleConfig {

    private boolean canBack = true;
    private int overallStyle = 0;
    private int btnAnimation = 0;
    private int endBtnAnimation = 0;
    private JSONObject fullScreenAnimation;

    /**
     * init style config by admodel info.
     */
    public PageStyleConfig(AdItem adItem) {
        final JSONObject styleConfig = adItem.getUiConfig();
        if (styleConfig != null) {
            // The opt getters return the given default for a missing or unconvertible value, so a
            // malformed config never throws here.
            canBack = styleConfig.optBoolean("canBack", true);
            overallStyle = styleConfig.optInt("overallStyle", 0);
            btnAnimation = styleConfig.optInt("btnAnimation", 0);
            endBtnAnimation = styleConfig.optInt("endBtnAnimation", 0);
            fullScreenAnimation = styleConfig.optJSONObject("fullScreenAnimation");
        }
    }

    public boolean isCanBack() {
        return canBack;
    }

    public int getBtnAnimation() {
        return btnAnimation;
    }

    public int getEndBtnAnimation() {
        return endBtnAnimation;
    }

    /**
     * Looks up the decimal string of fid as the key, so fid 3 reads key "3". A missing key, or no
     * fullScreenAnimation object, gives 0.
     */
    public int getFullScreenAnimation(int fid) {
        if (fullScreenAnimation != null) {
            return fullScreenAnimation.optInt(fid + "");
        }
        return 0;
    }

    public int getOverallStyle() {
        return overallStyle;
    }
}
