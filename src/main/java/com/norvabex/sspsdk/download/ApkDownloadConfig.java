package com.norvabex.sspsdk.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvabex.sspsdk.util.AdViewUtils;

/**
 * The type Apk download config.
 */
public class ApkDownloadConfig {

    private String appIcon;

    private String downloadConfig;

    private String downloadKey;

    private int status;
    private String appName;
    private long fileSize;
    private long createTime;
    private int dtt = 0;
    private int realDt = 0;
    private int firstDt = 0;
    private int installState = 0;
    private String downloadPackageName;
    private String downloadDeepLink;
    private long downloadLength;
    private String fileName;
    private String downloadUrl;
    private String apkName;

    private int dbEventType;

    private String extra;

    /**
     * Only builder values are copied. downloadLength and installState start at 0 and change only
     * through their setters.
     */
    private ApkDownloadConfig(ApkDownloadConfigBuilder builder) {
        status = builder.status;
        fileSize = builder.fileSize;
        createTime = builder.createTime;
        fileName = builder.fileName;
        downloadUrl = builder.downloadUrl;
        downloadKey = builder.downloadKey;
        downloadConfig = builder.downloadConfig;
        appName = builder.appName;
        appIcon = builder.appIcon;
        apkName = builder.apkName;
        dtt = builder.dtt;
        realDt = builder.realDt;
        firstDt = builder.firstDt;
        downloadPackageName = builder.downloadPackageName;
        downloadDeepLink = builder.downloadDeepLink;
        dbEventType = builder.dbEventType;
        extra = builder.extra;
    }

/**
 * The type Apk download config builder.
 */
public static final class ApkDownloadConfigBuilder {

        private int status;
        private long fileSize;
        private long createTime;
        private String fileName;
        private String downloadUrl;
        private String downloadKey;
        private String downloadConfig;
        private String appName;
        private String appIcon;
        private String apkName;
        private int dtt = 0;
        private int realDt = 0;
        private int firstDt = 0;
        private String downloadPackageName;
        private String downloadDeepLink;
        private int dbEventType;
        private String extra;

        /**
         * Build apk download config.
         *
         * @return the apk download config
         */
        public ApkDownloadConfig build() {
            return new ApkDownloadConfig(this);
        }

        /**
         * With real dt apk download config builder.
         *
         * @param realDt the real dt
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withRealDt(@NonNull int realDt) {
            this.realDt = realDt;
            return this;
        }

        /**
         * With status apk download config builder.
         *
         * @param status the status
         * @return the apk download config builder
         */
        ApkDownloadConfigBuilder withStatus(int status) {
            this.status = status;
            return this;
        }

        /**
         * With extra apk download config builder.
         *
         * @param extra the extra
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withExtra(@NonNull String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * With download key apk download config builder.
         *
         * @param downloadKey the download key
         * @return the apk download config builder
         */
        ApkDownloadConfigBuilder withDownloadKey(@NonNull String downloadKey) {
            this.downloadKey = downloadKey;
            return this;
        }

        /**
         * With download url apk download config builder.
         *
         * @param downloadUrl the download url
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withDownloadUrl(@NonNull String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        /**
         * With file name apk download config builder.
         *
         * @param fileName the file name
         * @return the apk download config builder
         */
        ApkDownloadConfigBuilder withFileName(@NonNull String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * With download config apk download config builder.
         *
         * @param downloadConfig the download config
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withDownloadConfig(@NonNull String downloadConfig) {
            // The raw string is stored before parsing, so it is kept even when the JSON is
            // malformed.
            this.downloadConfig = downloadConfig;
            try {
                // On a parse failure the four derived fields keep their previous values, which are
                // 0 and null on a fresh builder.
                JSONObject jsonObject = new JSONObject(downloadConfig);
                // Keys missing from the JSON give 0 for the int fields and an empty string for the
                // string fields.
                dtt = jsonObject.optInt("downloadToolType", 0);
                firstDt = jsonObject.optInt("firstDownloadType", 0);
                downloadPackageName = jsonObject.optString("downloadPackageName");
                downloadDeepLink = jsonObject.optString("downloadDeepLink");
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            return this;
        }

        /**
         * With download length apk download config builder.
         *
         * @param downloadLength the value stored as the file size
         * @return the apk download config builder
         */
        ApkDownloadConfigBuilder withDownloadLength(long downloadLength) {
            // This sets fileSize, not downloadLength. DownloadDao restores the stored size from
            // column j through this method.
            this.fileSize = downloadLength;
            return this;
        }

        /**
         * With app icon apk download config builder.
         *
         * @param appIcon the app icon
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withAppIcon(@NonNull String appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        /**
         * With app name apk download config builder.
         *
         * @param appName the app name
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withAppName(@NonNull String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * With apk name apk download config builder.
         *
         * @param apkName the apk name
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withApkName(@NonNull String apkName) {
            this.apkName = apkName;
            return this;
        }

        /**
         * With db event type apk download config builder.
         *
         * @param dbEventType the db event type
         * @return the apk download config builder
         */
        public ApkDownloadConfigBuilder withDbEventType(@NonNull int dbEventType) {
            this.dbEventType = dbEventType;
            return this;
        }
    }

    /**
     * Sets download length.
     *
     * @param downloadLength the download length
     */
    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /**
     * Sets file size.
     *
     * @param fileSize the file size
     */
    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Sets file name.
     *
     * @param fileName the file name
     */
    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets download key.
     *
     * @return the download key
     */
    public String getDownloadKey() {
        // The key is derived on first access and then cached. The fallback order is apkName, then
        // the resolved file name. The resolved file name can itself be generated and cached in
        // fileName.
        if (TextUtils.isEmpty(downloadKey)) {
            // Because the derived key is kept, later changes to apkName or downloadUrl do not
            // change it.
            downloadKey = TextUtils.isEmpty(apkName) ? resolveFileName() : apkName;
        }
        return downloadKey;
    }

    /**
     * Resolve file name string.
     *
     * @return the string
     */
    String resolveFileName() {
        // A non-empty fileName always wins. The generated name below is computed once and then
        // reused.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Java string concatenation turns a null part into "null". So a config with no apkName
        // still gets a name, derived from downloadUrl followed by "null".
        fileName = AdViewUtils.digest(downloadUrl + apkName) + ".apk";
        return fileName;
    }

    /**
     * Gets download progress in percent.
     */
    public int getProgress() {
        // This guards the division below. A size of 0, which is the default when no size has been
        // set, reports 0 percent instead of throwing ArithmeticException.
        if (fileSize == 0) {
            return 0;
        } else {
            // The multiplication is done in long, so large byte counts do not overflow int before
            // dividing. The result truncates: 512 of 2048 bytes gives 25, and 2047 of 2048 gives
            // 99. It is not clamped to 100.
            return (int) (downloadLength * 100 / fileSize);
        }
    }

    /**
     * Sets apk name.
     *
     * @param apkName the apk name
     */
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * Sets download url.
     *
     * @param downloadUrl the download url
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Gets db event type.
     *
     * @return the db event type
     */
    public int getDbEventType() {
        return dbEventType;
    }

    /**
     * Gets apk name.
     *
     * @return the apk name
     */
    public String getApkName() {
        return apkName;
    }

    /**
     * Gets app icon.
     *
     * @return the app icon
     */
    public String getAppIcon() {
        return appIcon;
    }

    /**
     * Sets real dt.
     *
     * @param realDt the real dt
     */
    void setRealDt(int realDt) {
        this.realDt = realDt;
    }

    /**
     * Sets install state.
     *
     * @param installState the install state
     */
    public void setInstallState(int installState) {
        this.installState = installState;
    }

    /**
     * Sets db event type.
     *
     * @param dbEventType the db event type
     */
    public void setDbEventType(int dbEventType) {
        this.dbEventType = dbEventType;
    }

    /**
     * Sets download config.
     *
     * @param downloadConfig the download config
     */
    public void setDownloadConfig(String downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    /**
     * Gets extra.
     *
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Gets download deep link.
     *
     * @return the download deep link
     */
    public String getDownloadDeepLink() {
        return downloadDeepLink;
    }

    /**
     * Gets download length.
     *
     * @return the download length
     */
    long getDownloadLength() {
        return downloadLength;
    }

    /**
     * Gets download package name.
     *
     * @return the download package name
     */
    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    /**
     * Gets install state.
     *
     * @return the install state
     */
    public int getInstallState() {
        return installState;
    }

    /**
     * Gets dtt.
     *
     * @return the dtt
     */
    public int getDtt() {
        return dtt;
    }

    /**
     * Gets download url.
     *
     * @return the download url
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Gets file size.
     *
     * @return the file size
     */
    long getFileSize() {
        return fileSize;
    }

    /**
     * Gets first dt.
     *
     * @return the first dt
     */
    public int getFirstDt() {
        return firstDt;
    }

    /**
     * Gets real dt.
     *
     * @return the real dt
     */
    public int getRealDt() {
        return realDt;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Gets download config.
     *
     * @return the download config
     */
    public String getDownloadConfig() {
        return downloadConfig;
    }


    /**
     * To debug string string.
     *
     * @return the string
     */
    String toDebugString() {
        // This prints the raw downloadKey field without the lazy fallback in getDownloadKey, so it
        // can show null for a key that getDownloadKey would derive.
        StringBuilder sb = new StringBuilder();
        sb.append("ApkDownloadConfig");
        sb.append("{");
        sb.append("status");
        sb.append('=');
        sb.append(status);
        sb.append(", ");
        sb.append("downloadLength");
        sb.append('=');
        sb.append(downloadLength);
        sb.append(", ");
        sb.append("fileSize");
        sb.append('=');
        sb.append(fileSize);
        sb.append(", ");
        sb.append("createTime");
        sb.append('=');
        sb.append(createTime);
        sb.append(", ");
        sb.append("fileName");
        sb.append('=');
        sb.append('\'');
        sb.append(fileName);
        sb.append('\'');
        sb.append(", ");
        sb.append("downloadUrl");
        sb.append('=');
        sb.append('\'');
        sb.append(downloadUrl);
        sb.append('\'');
        sb.append(", ");
        sb.append("downloadKey");
        sb.append('=');
        sb.append('\'');
        sb.append(downloadKey);
        sb.append('\'');
        sb.append(", ");
        sb.append("appName");
        sb.append('=');
        sb.append('\'');
        sb.append(appName);
        sb.append('\'');
        sb.append(", ");
        sb.append("appIcon");
        sb.append('=');
        sb.append('\'');
        sb.append(appIcon);
        sb.append('\'');
        sb.append(", ");
        sb.append("apkName");
        sb.append('=');
        sb.append('\'');
        sb.append(apkName);
        sb.append('\'');

        sb.append(", ");
        sb.append("dtt");
        sb.append("=");
        sb.append(dtt);

        sb.append(", ");
        sb.append("realDt");
        sb.append("=");
        sb.append(realDt);

        sb.append(", ");
        sb.append("firstDt");
        sb.append("=");
        sb.append(firstDt);

        sb.append(", ");
        sb.append("dbEventType");
        sb.append("=");
        sb.append(dbEventType);

        sb.append('}');
        return sb.toString();
    }
}
