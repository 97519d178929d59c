package com.norvabex.sspsdk.constant;

import androidx.annotation.RestrictTo;

/**
 * 点击区域: value 为监播宏 CUPID_CLA 及统计 cla 的取值.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ClickArea {
    GRAPHIC("graphic", true, true, true),
    BUTTON("button", true, true, true),
    CLOSE("close", false, false, false),
    NEGATIVE("negative", false, false, false),
    SHAKE("shake", true, true, true),
    HALF_WEBVIEW("half_webview", true, true, false),
    DIRECT_ACTION_BTN("direct_action_button", true, true, true),
    DOWN_CONFIRM_ACTION_BTN("down_confirm_action_button", false, true, false),
    DOWN_CONFIRM_DETAIL_BTN("down_confirm_detail_button", false, true, false),
    EXT_AREA_CLOSE("ext_area_close", false, false, false),
    REWARD_GIFT("reward_gift", true, true, false),
    LAYER_GRAPHIC("layer_graphic", true, true, true),
    CLICK_AREA_PLAYER("player", true, true, true);

    private final String value;
    private final boolean trackingClick;
    private final boolean statClick;
    private final boolean trueViewClick;

    ClickArea(String value, boolean trackingClick, boolean statClick, boolean trueViewClick) {
        this.value = value;
        this.trackingClick = trackingClick;
        this.statClick = statClick;
        this.trueViewClick = trueViewClick;
    }

    public String getValue() {
        return value;
    }

    public boolean isTrackingClick() {
        return trackingClick;
    }

    public boolean isStatClick() {
        return statClick;
    }

    public boolean isTrueViewClick() {
        return trueViewClick;
    }
}
