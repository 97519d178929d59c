/*
 * Turns ad lifecycle events into outgoing reports: third-party tracking calls through
 * TrackingSender, statistic pingbacks through PingbackReporter, and feedback events through
 * FeedbackManager. Most branches first call markTrackedEvent or markStatEvent on the AdItem and
 * send only when that returns true, so repeated calls rely on state held by the item itself.
 * reportProgress derives quartile and true-view events from the played position on a worker thread
 * and passes them back into reportAdEvent. Impressions and roll completions also fan out to
 * sibling items through reportSiblingImpressions. For direct-download items, reportAdEvent ends by
 * storing or updating an apk download config.
 */
package com.norvabex.sspsdk.pingback;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_1Q;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_3Q;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_CLICK;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_CLOSE;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_COMPLETE;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_DEEPLINK;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_IMPRESSION;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_INCENTIVETASK;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_MID;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_START;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_STOP;
import static com.norvabex.sspsdk.constant.AdEvent.AD_EVENT_TRUEVIEW;
import static com.norvabex.sspsdk.constant.AdType.INNERNATIVEREWARD;
import static com.norvabex.sspsdk.constant.AdType.ROLL;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_AD_VIEW_RECT;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_DOWNLOAD_TYPE;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_TOKEN_VIEW_COORDINATE;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_1Q;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_3Q;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_COMPLETE;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_IMPRESSION;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_MID;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_START;
import static com.norvabex.sspsdk.pingback.TrackingEvent.TRACKING_TRUEVIEW;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.core.download.SwitchConfig;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.AdSlot2;
import com.norvabex.sspsdk.download.ApkDownloadConfig;
import com.norvabex.sspsdk.download.DownloadDao;
import com.norvabex.sspsdk.feedback.FeedbackManager;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;

import java.util.List;
import java.util.Map;

@RestrictTo(LIBRARY)
public final class AdEventTracker {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private volatile static AdEventTracker instance;

    private AdEventTracker() {}

    public static AdEventTracker getInstance() {
        // Fast path without locking once the instance exists; the second null check inside the
        // lock stops two racing threads from each creating an instance.
        if (null != instance) {
            return instance;
        }

        synchronized (AdEventTracker.class) {
            if (null == instance) {
                instance = new AdEventTracker();
            }
        }
        return instance;
    }

    /**
     * Record impression of ad, then start 3rd monitoring of impression.
     *
     * @param ai    {@link AdItem} object
     */
    private void reportImpression(@NonNull final AdItem ai) {
        // The whole body runs only when markTrackedEvent(TRACKING_IMPRESSION) returns true, so the
        // sibling fan-out, the reward risk request and the feedback event follow the same gate as
        // the impression tracking.
        if (ai.markTrackedEvent(TRACKING_IMPRESSION)) {
            ai.getExtraString(KEY_AD_VIEW_RECT);
            ai.getExtraString(KEY_TOKEN_VIEW_COORDINATE);
            TrackingSender.getInstance().sendTrackings(TRACKING_IMPRESSION, ai);
            if (ai.isMiniDrama()) {
                // Mini-drama items hand their tunnel data to GlobalDataSaver on the serial
                // executor, which runs it off the calling thread.
                TaskExecutor.getSerialExecutor().execute(new GlobalDataSaver(ai));
            }

            // Status 0 means a plain impression: for roll items the last-order rule in
            // reportSiblingImpressions does not apply, so siblings at later positions are skipped.
            reportSiblingImpressions(ai, 0);

            if (AdType.REWARD.equals(ai.getSlotType())) {
                RiskController.getInstance().requestRisk(ai);
            }

            FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_IMPRESSION, null);
        }
    }

    /**
     * Update the played position and report the reached progress events.
     *
     * @param ai       {@link AdItem} object
     * @param progress played position
     */
    public void reportProgress(@NonNull final AdItem ai, final int progress) {
        // The position is stored on the item synchronously, before the asynchronous checks, so a
        // STOP handled later reads it through getPlayedCount.
        ai.setPlayedCount(progress);

        TaskExecutor.getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Thresholds use integer division, e.g. duration 15000 gives 3750, 7500 and 11250,
                // so progress 8000 fires 1Q and MID. Every call past a threshold fires it again,
                // and the mark gates inside reportAdEvent decide what is actually sent. With
                // duration 0, any positive progress passes all three.
                int duration = ai.getDuration();

                if (progress > (duration / 4)) {
                    reportAdEvent(ai, AD_EVENT_1Q, null);
                }
                if (progress > (duration / 2)) {
                    reportAdEvent(ai, AD_EVENT_MID, null);
                }
                if (progress > (duration * 3 / 4)) {
                    reportAdEvent(ai, AD_EVENT_3Q, null);

                }
                int impressionDelay = ai.getImpressionDelay();
                // A negative impression delay disables true-view; otherwise it fires once progress
                // reaches the delay, an inclusive check unlike the strict quartile comparisons.
                if (impressionDelay >= 0 &&
                        progress >= impressionDelay) {
                    reportAdEvent(ai, AD_EVENT_TRUEVIEW, null);
                }
            }
        });
    }

    /**
     * report ad creative related stats event.
     *
     * @param ai        {@link AdItem} object
     * @param adEvent   {@link AdEvent} object
     * @param extraParams extra parameters
     */

    public void reportCreativeEvent(@NonNull AdItem ai, AdEvent adEvent, Map<String, String> extraParams) {
        // Only the four creative download states map to a statistic event; any other event records
        // none but still reaches the FeedbackManager call below.
        switch (adEvent) {
            case AD_EVENT_CREATIVE_DOWNLOADING:
                PingbackReporter.getInstance().recordStatisticCreative(ReportEvent.CREATIVE_LOADING, ai, extraParams);
                break;
            case AD_EVENT_CREATIVE_SUCCESS:
                PingbackReporter.getInstance().recordStatisticCreative(ReportEvent.CREATIVE_SUCCESS, ai, extraParams);
                break;
            case AD_EVENT_CREATIVE_ERROR:
                PingbackReporter.getInstance().recordStatisticCreative(ReportEvent.CREATIVE_HTTP_ERROR, ai, extraParams);
                break;
            case AD_EVENT_CREATIVE_TIMEOUT:
                PingbackReporter.getInstance().recordStatisticCreative(ReportEvent.CREATIVE_HTTP_TIMEOUT, ai, extraParams);
                break;
            default:
                break;
        }

        FeedbackManager.getInstance().reportEvent(ai, adEvent, null);
    }

    /**
     * report ad download related stats event.
     *
     * @param moduleId  module id
     * @param etoken    ad token
     * @param adEvent   {@link AdEvent} object
     * @param extraData See {@link ExtraKey}
     */
    public void reportDownloadEvent(String moduleId, @NonNull String etoken, AdEvent adEvent, Map<ExtraKey, Object> extraData) {
        // Download, downloaded and installed send JSON trackings; pre-download and download error
        // only send a server pingback. Every case, matched or not, ends in the FeedbackManager
        // call with moduleId.
        switch (adEvent) {
            case AD_EVENT_DOWNLOAD:
                TrackingSender.getInstance().sendJsonTrackings(TrackingEvent.TRACKING_DOWNLOAD, etoken, extraData);
                // The server pingback is sent only when KEY_DOWNLOAD_TYPE renders as "0"; a
                // missing key renders as "null" and is skipped. extraData must be non-null here,
                // or get throws NullPointerException.
                if (TextUtils.equals("0", String.valueOf(extraData.get(KEY_DOWNLOAD_TYPE)))) {
                    PingbackReporter.sendServerPingback(etoken, ReportEvent.ST_DOWNLOAD, extraData);
                }
                break;
            case AD_EVENT_DOWNLOADED: {
                TrackingSender.getInstance().sendJsonTrackings(TrackingEvent.TRACKING_DOWNLOADED, etoken, extraData);
            }
            break;
            case AD_EVENT_INSTALLED:
                TrackingSender.getInstance().sendJsonTrackings(TrackingEvent.TRACKING_INSTALLED, etoken, extraData);
                break;
            case AD_EVENT_PRE_DOWNLOAD:
                PingbackReporter.sendServerPingback(etoken, ReportEvent.ST_PRE_DOWNLOAD, extraData);
                break;
            case AD_EVENT_DOWNLOAD_ERROR:
                PingbackReporter.sendServerPingback(etoken, ReportEvent.ST_DOWNLOAD_ERROR, extraData);
            default:
                break;
        }
        FeedbackManager.getInstance().reportEvent(moduleId, adEvent, extraData);
    }

    /**
     * Tracking and statistic completion are gated separately, so either can still fire when the
     * other was already marked.
     */
    private void reportComplete(@NonNull final AdItem ai) {
        if (ai.markTrackedEvent(TRACKING_COMPLETE)) {
            TrackingSender.getInstance().sendTrackings(TRACKING_COMPLETE, ai);
        }
        if (ai.markStatEvent(ReportEvent.AD_COMPLETE)) {
            PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_COMPLETE, ai);
            FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_COMPLETE, null);
        }

        // Roll items re-run the sibling fan-out with status 1; when this item is the last in its
        // group's order, every sibling then gets its impression.
        if (ROLL.equals(ai.getSlotType())) {
            reportSiblingImpressions(ai, 1);
        }
    }

    /**
     * Record ad event.
     *
     * @param ai        {@link AdItem} object
     * @param adEvent   {@link AdEvent} object
     * @param extraData See {@link ExtraKey}
     */
    public void reportAdEvent(@NonNull final AdItem ai, final AdEvent adEvent, final Map<ExtraKey, Object> extraData) {
        // A null item is ignored without any report.
        if (null == ai) {
            return;
        }

        // Extra data is merged into the item before the switch, so every branch below works with
        // the updated item.
        if (null != extraData) {
            ai.putExtraData(extraData);
        }

        switch (adEvent) {
            case AD_EVENT_START:
                // For roll items, playback start also counts as the impression.
                if (ROLL.equals(ai.getSlotType())) {
                    reportImpression(ai);
                }

                if (ai.markTrackedEvent(TRACKING_START)) {
                    TrackingSender.getInstance().sendTrackings(TRACKING_START, ai);
                }

                if (ai.markStatEvent(ReportEvent.AD_START)) {
                    PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_START, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_START, null);
                }
                break;
            case AD_EVENT_1Q:
                if (ai.markTrackedEvent(TRACKING_1Q)) {
                    TrackingSender.getInstance().sendTrackings(TRACKING_1Q, ai);
                }

                if (ai.markStatEvent(ReportEvent.AD_1Q)) {
                    PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_1Q, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_1Q, null);
                }
                break;
            case AD_EVENT_MID:
                if (ai.markTrackedEvent(TRACKING_MID)) {
                    TrackingSender.getInstance().sendTrackings(TRACKING_MID, ai);
                }
                if (ai.markStatEvent(ReportEvent.AD_MID)) {
                    PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_MID, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_MID, null);
                }
                break;
            case AD_EVENT_3Q:
                if (ai.markTrackedEvent(TRACKING_3Q)) {
                    TrackingSender.getInstance().sendTrackings(TRACKING_3Q, ai);
                }
                if (ai.markStatEvent(ReportEvent.AD_3Q)) {
                    PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_3Q, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_3Q, null);
                }
                break;
            case AD_EVENT_COMPLETE:
                reportComplete(ai);
                break;
            case AD_EVENT_STOP:
                // A stop counts as completion when the played count plus 1000 reaches the
                // duration, e.g. duration 30000 and played 29200 gives 30000 <= 30200.
                if (ai.getDuration() <= (ai.getPlayedCount() + 1000)) {
                    reportComplete(ai);
                }

                // The play-duration statistic and the stop feedback go out only when markStatEvent
                // returns true.
                if (ai.markStatEvent(ReportEvent.ST_VIDEO_PLAY_DURATION)) {
                    ai.getPlayedCount();

                    PingbackReporter.getInstance().recordStatistic(ReportEvent.ST_VIDEO_PLAY_DURATION, ai, null);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_STOP, null);
                }

                // Only non-roll items call clearTrackedStats here; roll items keep their marks
                // after a stop. The flush that follows runs on every stop.
                if (!ROLL.equals(ai.getSlotType())) {
                    ai.clearTrackedStats();
                }
                //immediately upload when finish viewing.
                PingbackReporter.getInstance().flushAll();
                break;
            case AD_EVENT_CLICK:
                ClickArea area = ai.getClickArea();
                // Clicks with no area, an empty area value or an unknown click type are dropped
                // before any state on the item changes.
                if (null == area || area.getValue().isEmpty() ||
                        ClickType.UNKNOWN.equals(ai.getClickType())) {
                    break;
                }

                long currentTimestamp = System.currentTimeMillis();
                // Debounce: a click within 500 ms of the last accepted one is ignored, e.g. last
                // 10000 and now 10400 gives 400 <= 500. Only accepted clicks update the timestamp.
                if ((currentTimestamp - ai.getLastTime()) <= 500) {
                    break;
                }

                ai.setLastTime(currentTimestamp);

                ai.incrementShowCount();

                // A tracking area sends the click tracking; otherwise only close and negative
                // areas report, as a close statistic for splash and interstitial slots and as a
                // close tracking for all other slots.
                if (area.isTrackingClick()) {
                    TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_CLICK, ai);
                } else {
                    if (ClickArea.CLOSE.equals(area) || ClickArea.NEGATIVE.equals(area)) {
                        if (AdType.SPLASH.equals(ai.getSlotType()) || AdType.INTERSTITIAL.equals(ai.getSlotType())) {
                            PingbackReporter.getInstance().recordStatistic(ReportEvent.ST_CLOSE, ai, null);
                        } else {
                            TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_CLOSE, ai);
                        }
                    }
                }

                // The click statistic depends only on the area's stat flag, independent of the
                // tracking branch above.
                if (area.isStatClick()) {
                    PingbackReporter.getInstance().recordStatistic(ReportEvent.ST_CLICK, ai, null);
                }

                FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_CLICK, null);

                // Roll items clicked on a true-view area send the true-view tracking once, with a
                // type from AdViewUtils.getTrueViewType(area) instead of the fixed 1 used by
                // AD_EVENT_TRUEVIEW.
                if (ai.isRollType() && area.isTrueViewClick()) {
                    if (ai.markTrackedEvent(TrackingEvent.TRACKING_TRUEVIEW)) {
                        ai.setExtraData(ExtraKey.KEY_TRUEVIEW_TYPE, AdViewUtils.getTrueViewType(area));
                        TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_TRUEVIEW, ai);
                        FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_TRUEVIEW, null);
                    }
                } else {
                    ai.isRollType();
                }
                break;
            case AD_EVENT_CLOSE:
                // The close tracking is gated, but the flush below runs on every close.
                if (ai.markTrackedEvent(TrackingEvent.TRACKING_CLOSE)) {
                    TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_CLOSE, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_CLOSE, null);
                }

                // immediately upload when finish viewing.
                PingbackReporter.getInstance().flushAll();
                break;
            // Both EXT events return at once, so they skip the download config step at the end of
            // the method.
            case AD_EVENT_EXT_ARE_CLOSE:
                PingbackReporter.getInstance().recordAdEvent(ReportEvent.ST_EXT_CLOSE, ai);
                return;
            case AD_EVENT_EXT_IMPRESSION:
                PingbackReporter.getInstance().recordAdEvent(ReportEvent.ST_EXT_IMPRESSION, ai);
                return;
            case AD_EVENT_IMPRESSION:
                reportImpression(ai);
                break;
            case AD_EVENT_DEEPLINK:
                if (ai.markTrackedEvent(TrackingEvent.TRACKING_CONVERSION)) {
                    TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_CONVERSION, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_DEEPLINK, null);
                }
                break;
            case AD_EVENT_TRUEVIEW:
                if (ai.markTrackedEvent(TrackingEvent.TRACKING_TRUEVIEW)) {
                    ai.setExtraData(ExtraKey.KEY_TRUEVIEW_TYPE, 1);
                    TrackingSender.getInstance().sendTrackings(TRACKING_TRUEVIEW, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_TRUEVIEW, null);
                }
                break;
            case AD_EVENT_INCENTIVETASK:
                // The incentive task also records the reward statistic under the same tracking
                // gate.
                if (ai.markTrackedEvent(TrackingEvent.TRACKING_INCENTIVETASK)) {
                    TrackingSender.getInstance().sendTrackings(TrackingEvent.TRACKING_INCENTIVETASK, ai);
                    PingbackReporter.getInstance().recordAdEvent(ReportEvent.AD_REWARD, ai);
                    FeedbackManager.getInstance().reportEvent(ai, AD_EVENT_INCENTIVETASK, null);
                }
                break;
            default:
                break;
        }

        // Direct-download items with tunnel data store a download config only when the lcsw switch
        // is on and the event matches the last click point: 0 with an impression gives type 0, 5
        // with a click gives type 5; any other pairing returns without writing.
        if (ClickType.DIRECT_DOWNLOAD.equals(ai.getClickType())
                && !TextUtils.isEmpty(ai.getAdTunnelData())) {
            // store or update the download config of the advertised apk
            int lcswType = ai.getLastClickPoint();
            if (SwitchConfig.isLcswEnabled()) {
                int downloadType;
                if (0 == lcswType
                        && AdEvent.AD_EVENT_IMPRESSION == adEvent) {
                    downloadType = 0;
                } else if (5 == lcswType
                        && AdEvent.AD_EVENT_CLICK == adEvent) {
                    downloadType = 5;
                } else {
                    return;
                }
                // The apk name comes from the creative JSON; an empty or blocked name stops here.
                String apkName = ai.getCreativeObject().optString("apkName");
                if (TextUtils.isEmpty(apkName) || WebViewUtils.isApkNameBlocked(apkName)) {
                    return;
                }
                Context context = AppContext.getContext();
                // Looked up by apk name: a new config gets the click-through URL, tunnel data and
                // event type, while an existing one has only its config data and event type
                // replaced.
                ApkDownloadConfig config = DownloadDao.getInstance(context).queryConfig(apkName);
                if (null == config) {
                    DownloadDao.getInstance(context).insertConfig(
                            new ApkDownloadConfig.ApkDownloadConfigBuilder()
                                    .withApkName(apkName)
                                    .withDownloadUrl(ai.getClickThroughUrl())
                                    .withDownloadConfig(ai.getAdTunnelData())
                                    .withDbEventType(downloadType)
                                    .build());
                } else {
                    config.setDownloadConfig(ai.getAdTunnelData());
                    config.setDbEventType(downloadType);
                    DownloadDao.getInstance(context).updateConfig(config);
                }
            }
        }
    }

    /**
     * Sends impression trackings to the item's empty-tracking siblings, comparing time positions
     * by their text before the first comma. A sibling with a set position different from this
     * item's is skipped unless cond3 holds or a slot rule lets it through; siblings with equal or
     * null positions are always reported. Each sibling still passes its own markTrackedEvent gate.
     */
    private void reportSiblingImpressions(@NonNull final AdItem ai,
                                          @IntRange(from = 0, to = 1) final int status) {
        // Inventory is reported before the null-siblings return, so it runs even when there are no
        // siblings.
        PingbackReporter.getInstance().reportInventory(ai.getMaterial());
        String position = ai.getTimePosition();
        List<AdItem> siblings = ai.getEmptyTrackingAds();

        if (null == siblings) {
            return;
        }

        AdSlot2 source = ai.getAdGroup();
        boolean cond1 = false;
        boolean cond2 = false;
        boolean cond3 = false;
        // Roll items (cond1) and inner native reward items (cond2) also accept siblings at earlier
        // positions. cond3 accepts all siblings: for roll items only on the last order with status
        // 1, for inner native reward items on the last order with either status.
        if (ROLL.equals(ai.getSlotType())) {
            cond1 = true;
            cond3 = (source.isLastOrder(ai.getOrder()) && (1 == status));
        } else if (INNERNATIVEREWARD.equals(ai.getSlotType())) {
            cond2 = true;
            cond3 = source.isLastOrder(ai.getOrder());
        }

        // Keeps only the text before the first comma, e.g. "30,60" becomes "30".
        if (null != position) {
            int offset = position.indexOf(",");
            if (-1 != offset) {
                position = position.substring(0, offset);
            }
        }

        for (AdItem item : siblings) {
            String p = item.getTimePosition();
            if (null != p) {
                int offset = p.indexOf(",");
                if (-1 != offset) {
                    p = p.substring(0, offset);
                }
            }
            // Positions compare as strings, so "30" against a sibling at "15" gives compareTo > 0
            // and a roll sibling is reported, while "45" is skipped. The order is lexicographic:
            // "100" sorts before "30". Other slot types skip every differing position.
            if ((null != position) && (null != p) && !position.equals(p)) {
                if (!cond3
                        && (!cond1 || (position.compareTo(p) <= 0))
                        && (!cond2 || (position.compareTo(p) <= 0))) {
                    continue;
                }
            }

            if (item.markTrackedEvent(TRACKING_IMPRESSION)) {
                TrackingSender.getInstance().sendTrackings(TRACKING_IMPRESSION, item);
            }
        }
    }

    /**
     * Runs the sibling fan-out with status 0 without marking or sending this item's own
     * impression.
     */
    public void reportAdShown(@NonNull final AdItem ai) {
        reportSiblingImpressions(ai, 0);
    }
}
