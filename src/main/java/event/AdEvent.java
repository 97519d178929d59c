package event;

/**
 * 本地派发的广告事件（与上报后端的事件日志同源）。
 */
public final class AdEvent {
    private final String name;
    private final String requestId;
    private final String traceId;
    private final int adType;
    private final String adError;
    private final int adPlatform;
    private final String positionId;
    private final String adFuncId;
    private final int realPlatform;
    private final String realPositionId;
    private final double ecpm;
    private final String code;
    private final String appName;
    private final String adApiName;
    private final String adMediationName;
    private final String adThirdName;
    private final String apiName;
    private final String packageName;
    private final String versionName;
    private final String versionCode;
    private final String developerName;
    private final String appPackageName;

    private AdEvent(Builder b) {
        name = b.name;
        requestId = b.requestId;
        traceId = b.traceId;
        adType = b.adType;
        adError = b.adError;
        adPlatform = b.adPlatform;
        positionId = b.positionId;
        adFuncId = b.adFuncId;
        realPlatform = b.realPlatform;
        realPositionId = b.realPositionId;
        ecpm = b.ecpm;
        code = b.code;
        appName = b.appName;
        adApiName = b.adApiName;
        adMediationName = b.adMediationName;
        adThirdName = b.adThirdName;
        apiName = b.apiName;
        packageName = b.packageName;
        versionName = b.versionName;
        versionCode = b.versionCode;
        developerName = b.developerName;
        appPackageName = b.appPackageName;
    }

    @Override
    public String toString() {
        return "AdEvent{" + name + ", requestId=" + requestId + ", traceId=" + traceId + ", adType=" + adType
                + ", adFuncId=" + adFuncId + ", adPlatform=" + adPlatform + ", positionId=" + positionId
                + ", realPlatform=" + realPlatform + ", realPositionId=" + realPositionId + ", code=" + code
                + ", adError=" + adError + ", ecpm=" + ecpm + ", appName=" + appName + ", adApiName=" + adApiName
                + ", adMediationName=" + adMediationName + ", adThirdName=" + adThirdName + ", apiName=" + apiName
                + ", packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", developerName=" + developerName + ", appPackageName=" + appPackageName + '}';
    }

    public static final class Builder {
        private final String name;
        private String requestId;
        private String traceId;
        private int adType;
        private String adError;
        private int adPlatform;
        private String positionId;
        private String adFuncId;
        private int realPlatform;
        private String realPositionId;
        private double ecpm;
        private String code;
        private String appName;
        private String adApiName;
        private String adMediationName;
        private String adThirdName;
        private String apiName;
        private String packageName;
        private String versionName;
        private String versionCode;
        private String developerName;
        private String appPackageName;

        public Builder(String name) {
            this.name = name;
        }

        public Builder requestId(String v) { requestId = v; return this; }
        public Builder traceId(String v) { traceId = v; return this; }
        public Builder adType(int v) { adType = v; return this; }
        public Builder adError(String v) { adError = v; return this; }
        public Builder adPlatform(int v) { adPlatform = v; return this; }
        public Builder positionId(String v) { positionId = v; return this; }
        public Builder adFuncId(String v) { adFuncId = v; return this; }
        public Builder realPlatform(int v) { realPlatform = v; return this; }
        public Builder realPositionId(String v) { realPositionId = v; return this; }
        public Builder ecpm(double v) { ecpm = v; return this; }
        public Builder code(String v) { code = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder adApiName(String v) { adApiName = v; return this; }
        public Builder adMediationName(String v) { adMediationName = v; return this; }
        public Builder adThirdName(String v) { adThirdName = v; return this; }
        public Builder apiName(String v) { apiName = v; return this; }
        public Builder packageName(String v) { packageName = v; return this; }
        public Builder versionName(String v) { versionName = v; return this; }
        public Builder versionCode(String v) { versionCode = v; return this; }
        public Builder developerName(String v) { developerName = v; return this; }
        public Builder appPackageName(String v) { appPackageName = v; return this; }

        public AdEvent build() {
            return new AdEvent(this);
        }
    }
}
