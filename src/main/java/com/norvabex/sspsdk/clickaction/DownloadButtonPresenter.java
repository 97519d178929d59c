package com.norvabex.sspsdk.clickaction;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.download.ApkDownloadConfig;
import com.norvabex.sspsdk.core.download.DownloadManager;
import com.norvabex.sspsdk.core.download.DownloadProgress;

import java.lang.ref.WeakReference;

/**
 * The Presenter is used for updating the button's states.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DownloadButtonPresenter implements DownloadButtonView.DownloadButtonListener {

    private String downloadUrl;
    private String apkName;
    private DownloadManager downloadManager    = null;
    private ApkDownloadConfig currentRequest   = null;
    /**
     * A zero color means no override; applyResult skips zero values.
     */
    private int textColor                      = 0;
    private int backgroundColor                = 0;
    private String pageType;

    private DownloadButtonView mButtonView;
    /**
     * Kept as a field so unbind removes the same instance that startRequest registered.
     */
    private DownloadManager.ProgressCallback resultListener;

    /**
     * Set the listener of the given {@link DownloadButtonView} instance to this presenter.
     * Init the {@link DownloadManager} and {@link #resultListener}.
     */
    public DownloadButtonPresenter(DownloadButtonView buttonView, String pageType) {
        this.pageType = pageType;
        this.mButtonView = buttonView;
        if (buttonView == null) {
            throw new NullPointerException("DownloadButtonView can not be NULL!");
        }
        // The view forwards its button events to this presenter.
        buttonView.setButtonListener(this);
        downloadManager = DownloadManager.getInstance();
        // The manager holds this listener, which holds the presenter only weakly, so a
        // registration does not keep the presenter or its view alive.
        resultListener = new WeakResultListener(this);
    }

    public DownloadButtonPresenter(DownloadButtonView buttonView) {
        this(buttonView, null);
    }

    /**
     * Unbind the current {@code ApkDownloadConfig}.
     * Remove the listener from the {@link DownloadManager} listener queue.
     * Clean {@code ApkDownloadConfig} to null.
     */
    public void unbind(DownloadButtonView buttonView) {
        if (currentRequest == null) {
            return;
        }
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance();
        }
        DownloadManager manager = downloadManager;
        if (manager != null) {
            // Removes the same request and listener pair passed to addListener in startRequest.
            manager.removeListener(currentRequest, resultListener);
        }
        currentRequest = null;
    }

    /**
     * Set the download url and the apk name used for data request.
     * Hide the button when the download url is empty, else show it.
     * Start data request for the video and detail pages.
     */
    public void setDownloadInfo(String downloadUrl, String apkName) {
        // An empty url hides the button and keeps the previous url and apk name.
        if (TextUtils.isEmpty(downloadUrl)) {
            mButtonView.setVisibility(View.GONE);
            return;
        }
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        mButtonView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.apkName)) {
            mButtonView.setButtonText(this.apkName);
        }
        // State 0 resets the button before any progress arrives.
        mButtonView.updateState(0);
        // Only video and detail pages bind to the download manager right away; other pages must
        // call startRequest themselves.
        if ("video".equals(pageType) || "detail_page".equals(pageType)) {
            startRequest(mButtonView);
        }
    }

    /**
     * Start data request, according to the current bound {@code ApkDownloadConfig} and the Listener Object.
     */
    public void startRequest(DownloadButtonView buttonView) {
        // Rebinding first removes the old listener, so one presenter holds at most one
        // registration.
        if (currentRequest != null) {
            unbind(buttonView);
        }
        if (downloadUrl == null) {
            return;
        }
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance();
        }
        if (downloadManager != null) {
            currentRequest = new ApkDownloadConfig.ApkDownloadConfigBuilder()
                    .withApkName(apkName)
                    .withDownloadUrl(downloadUrl).build();

            // A non-null result is the current progress, applied at once so the button matches a
            // download already under way.
            DownloadProgress downloadProgress = downloadManager.addListener(currentRequest, resultListener);
            if (downloadProgress != null) {
                applyResult(downloadProgress);
            }
        }
    }

    /**
     * Update the button progress states according to the download status and type.
     */
    private void applyResult(@NonNull DownloadProgress progress) {
        // Type 1 carries a progress value, type 0 restores the configured colors, and type 5 shows
        // the progress message as button text.
        int type = progress.getType();
        mButtonView.updateState(type);

        if (type == 1) {
            mButtonView.updateProgress((int) progress.getProgress());

            // adjust the button text color and background color according to the page type.
            if ("video".equals(pageType)) {
                // Video pages always use these fixed colors during progress, whatever colors are
                // configured.
                mButtonView.setTextColor(0xff666666);        // text_color: #666666
                mButtonView.setBackgroundColor(0xfff5f5f5);  // background_color: #f5f5f5
            } else { // set default for other types of landing pages.
                if (textColor != 0) {
                    mButtonView.setTextColor(textColor);
                }
            }
        } else if (type == 0) {
            if (textColor != 0) {
                mButtonView.setTextColor(textColor);
            }
            if (backgroundColor != 0) {
                mButtonView.setBackgroundColor(backgroundColor);
            }
        } else if (type == 5) {
            mButtonView.setButtonText(progress.getMessage());
        }
    }

    /**
     * Posting to the view runs the update on the UI thread; with no view, the update is dropped.
     */
    static void runOnView(DownloadButtonPresenter presenter, Runnable action) {
        View view = presenter.mButtonView;
        if (view != null) {
            view.post(action);
        }
    }

    /**
     * Listener holding the presenter by a weak reference,
     * so the presenter can still be recycled while the listener is registered.
     */
    private static class WeakResultListener implements DownloadManager.ProgressCallback {

        WeakReference<DownloadButtonPresenter> presenterRef;

        WeakResultListener (DownloadButtonPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onProgress(final DownloadProgress progress) {
            // A collected presenter or a null progress ends the callback silently.
            final DownloadButtonPresenter presenter = presenterRef.get();

            if (presenter != null && progress != null) {
                runOnView(presenter, new Runnable() {
                    @Override
                    public void run() {
                        presenter.applyResult(progress);
                    }
                });
            }
        }
    }

}
