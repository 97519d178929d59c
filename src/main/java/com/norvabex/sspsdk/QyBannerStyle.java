package com.norvabex.sspsdk;

/**
 * Banner 样式, 其序号决定 BannerView 的布局; imageRadio/videoRadio 为素材宽高比.
 */
public enum QyBannerStyle {
    QYBANNER_FULL("16:9", "16:9"),
    QYBANNER_TITLEIN("16:9", "16:9"),
    QYBANNER_TITLEBELOW("16:9", "16:9"),
    QYBANNER_TITLEABOVE("16:9", "16:9"),
    QYBANNER_TITLEBUTTON("16:9", "16:9"),
    QYBANNER_STRIP("16:9", "16:9"),
    QYBANNER_FULL_DETAIL_PAGE("16:9", "16:9");

    private final String imageRadio;
    private final String videoRadio;

    QyBannerStyle(String imageRadio, String videoRadio) {
        this.imageRadio = imageRadio;
        this.videoRadio = videoRadio;
    }

    public String getImageRadio() {
        return imageRadio;
    }

    public String getVideoRadio() {
        return videoRadio;
    }
}
