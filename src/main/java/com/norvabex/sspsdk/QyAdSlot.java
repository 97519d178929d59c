package com.norvabex.sspsdk;

/**
 * 一次广告请求的广告位设置, 由各类型的 newQyXxxAdSlot() 构建.
 */
public class QyAdSlot {
    private String codeId = "";
    private String source = "";
    private String mediaExtra = "";
    private QyBannerStyle bannerStyle = QyBannerStyle.QYBANNER_FULL;
    private QyVideoPlayOption videoPlayOption = QyVideoPlayOption.ALWAYS;
    private int adType = 1;
    private int adCount = 1;
    private int adDuration = 0;
    private int videoAdOrientation = 1;
    private int orientation = 1;
    private boolean mute = true;
    private int availableTimes = 1;
    private String advanceRewardTips;
    private String rewardTips;
    private boolean supportPreRequest;
    private boolean supportDeepLink = true;
    private boolean supportNegativeFeedback = false;
    private boolean autoDownloadInLandingPage = false;
    private boolean hideMuteButton = false;
    private long timeout = 0;
    private long channelId = Long.MIN_VALUE;
    private int rewardAmount = 0;
    private String videoId = "";
    private String albumId = "";
    private String sei = "";
    private String sessionId = "";
    private int splashLogo = 0;
    private int splashLogoDark = 0;
    private final long requestTime = System.currentTimeMillis();

    QyAdSlot() {
    }

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public static Builder newQyBannerAdSlot() {
        return new Builder();
    }

    public static Builder newQyNativeAdSlot() {
        return new Builder();
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static Builder newQySplashAdSlot() {
        return new Builder();
    }

    public String getCodeId() {
        return codeId;
    }

    public String getSource() {
        return source;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public QyBannerStyle getQyBannerStyle() {
        return bannerStyle;
    }

    public QyVideoPlayOption getQyVideoPlayOption() {
        return videoPlayOption;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public int getVideoAdOrientation() {
        return videoAdOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public boolean isMute() {
        return mute;
    }

    public int getAvailableTimes() {
        return availableTimes;
    }

    public String getAdvanceRewardTips() {
        return advanceRewardTips;
    }

    public String getRewardTips() {
        return rewardTips;
    }

    public boolean isSupportPreRequest() {
        return supportPreRequest;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isSupportNegativeFeedback() {
        return supportNegativeFeedback;
    }

    public boolean isAutoDownloadInLandingPage() {
        return autoDownloadInLandingPage;
    }

    public boolean getHideMuteButton() {
        return hideMuteButton;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean isRmEnabled() {
        return false;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getSei() {
        return sei;
    }

    public String getRix() {
        return null;
    }

    public String getPt() {
        return null;
    }

    public String getSi() {
        return null;
    }

    public String getInteractionOption() {
        return null;
    }

    public int getSplashLogo() {
        return splashLogo;
    }

    public int getSplashLogoDark() {
        return splashLogoDark;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder codeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            slot.bannerStyle = style;
            return this;
        }

        public Builder adType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder adCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            slot.videoAdOrientation = orientation;
            return this;
        }

        public Builder isMute(boolean mute) {
            slot.mute = mute;
            return this;
        }

        public Builder setAvailableTimes(int times) {
            slot.availableTimes = times;
            return this;
        }

        public Builder advanceRewardTips(String tips) {
            slot.advanceRewardTips = tips;
            return this;
        }

        public Builder rewardTips(String tips) {
            slot.rewardTips = tips;
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            slot.supportPreRequest = support;
            return this;
        }

        public Builder timeout(long timeout) {
            slot.timeout = timeout;
            return this;
        }

        public QyAdSlot build() {
            return slot;
        }
    }
}
