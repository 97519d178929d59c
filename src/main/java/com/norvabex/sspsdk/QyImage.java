package com.norvabex.sspsdk;

/**
 * 原生广告的图片素材.
 */
public class QyImage {
    private final String httpUrl;
    private final int width;
    private final int height;

    public QyImage(String httpUrl, int width, int height) {
        this.httpUrl = httpUrl;
        this.width = width;
        this.height = height;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
