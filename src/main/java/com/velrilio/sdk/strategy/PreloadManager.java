/*
 * Runs a waterfall of normal ad strategies under a cap on concurrent loads shared with the ctc
 * strategies, starting the next normal strategy as earlier ones fail and starting no more once one
 * succeeds. Each started strategy gets a timeout message on a main-thread handler; success,
 * failure or cancellation through the shared PreloadCallback removes it, and an expired timeout is
 * turned into a failure. Every failure is reported and triggers loadBackupStrategy, and timeouts
 * during preload are also forwarded to the load manager. backupIndex, the index of the next normal
 * strategy to start, ties these paths together.
 */
package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.aa.AdLoadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadManager {

    private String tag = PreloadManager.class.getSimpleName();
    private AdLoadManager baseAdController;
    /**
     * Number of normal strategies started when a ctc failure first frees a slot before any normal
     * one has run.
     */
    private final int defaultCount = 1;
    private WindMillAdRequest adRequest;
    private List<AdStrategy> normalStrategies;
    private List<AdStrategy> ctcStrategies;
    private int maxConcurrentCount;
    private int ctcStrategyCount;
    private StrategyBidManager.StrategyListener strategyListener;
    private long timeoutMillis = 3000L; // 默认超时时间
    private Map<String, AdStrategy> loadedStrategies = new HashMap<>(); // 已经加载的广告策略
    /**
     * Index into normalStrategies of the next backup to start; 0 means none has started yet, and
     * normalStrategies.size() means no more will.
     */
    private int backupIndex = 0;

    /**
     * Timeout messages use what 1 with the strategy as obj, so removeMessages(1, strategy) cancels
     * only that strategy's timer.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    if (msg.obj instanceof AdStrategy) {
                        AdStrategy strategy = (AdStrategy) msg.obj;
                        WMLogUtil.d(WMLogUtil.TAG, " WMPreloadManager handleMessage timeout " + strategy.getName());
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                        PreloadCallback preloadCallback = PreloadManager.this.getCallback();
                        // A timeout goes through the same failure path as an adapter error, so it
                        // is reported and also starts a backup.
                        preloadCallback.onLoadFailed(strategy, error, "ready");
                    }
                } catch (Throwable e) {
                    WMLogUtil.e(PreloadManager.this.tag, "WMPreloadManager preLoadAd strategy name" + e.getMessage());
                }
            }
        }
    };

    /**
     * ctcStrategyList must be non-null since its size is read. The timeout stays 3000 ms for ad
     * type 2 or a null request, and is 15000 ms for any other ad type.
     */
    public PreloadManager(AdLoadManager baseAdController, List<AdStrategy> normalStrategyList, List<AdStrategy> ctcStrategyList, int max_concurrent_count, StrategyBidManager.StrategyListener strategyListener, WindMillAdRequest windMillAdRequest) {
        this.baseAdController = baseAdController;
        this.normalStrategies = normalStrategyList;
        this.ctcStrategies = ctcStrategyList;
        this.maxConcurrentCount = max_concurrent_count;
        this.ctcStrategyCount = ctcStrategyList.size();
        this.strategyListener = strategyListener;
        if (windMillAdRequest != null) {
            adRequest = windMillAdRequest;
            if (windMillAdRequest.getAdType() != 2) {
                timeoutMillis = 15000L;
            }
        }
    }

    private PreloadCallback callback = new PreloadCallback() {
        @Override
        public void onLoadSuccess(AdStrategy adStrategy, WMAdBaseAdapter adapter) {
            //取消当前adStrategy对应的定时器
            timeoutHandler.removeMessages(1, adStrategy);
            adStrategy.setLoadSuccess(true);
            // After a success no further backups start, because loadBackupStrategy only starts one
            // while backupIndex is below the list size.
            resetBackupIndex();
        }

        @Override
        public void onLoadFailed(AdStrategy adStrategy, WMAdapterError error, String pointType) {
            //取消当前adStrategy对应的定时器
            timeoutHandler.removeMessages(1, adStrategy);
            adStrategy.setLoadResult(true, error);
            reportLoadError(adStrategy, error);
            //尝试加载备用策略
            loadBackupStrategy(adStrategy);

            // Only timeouts are forwarded to the load manager, and only while it is preloading.
            if (error.getErrorCode() == WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()
                    && baseAdController != null && baseAdController.isPreload) {
                baseAdController.onStrategyError(adStrategy, error);
            }

        }

        @Override
        public void onCancelTimer(AdStrategy adStrategy) {
            WMLogUtil.d(WMLogUtil.TAG, "WMPreloadManager onCancelTimer " + adStrategy.getName());
            timeoutHandler.removeMessages(1, adStrategy);
        }
    };

    public PreloadCallback getCallback() {
        return callback;
    }

    public void resetBackupIndex() {
        backupIndex = normalStrategies.size();
    }

    public Map<String, AdStrategy> getLoadedStrategies() {
        return loadedStrategies;
    }

    public void cancelAllTimeouts() {
        if (timeoutHandler != null) {
            // A null token removes every pending timeout message for all strategies at once.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void loadStrategy(AdStrategy strategy) {
        // 启动预加载逻辑，例如加载广告数据
        try {
            strategy.setLoading(true);
            strategy.setPreloading(true);
            //同步判断是否可以加载，如果加载不合理直接返回错误
            WindMillError windMillError = WaterfallFilter.getStrategyError(strategy);
            // A strategy rejected by the filter fails synchronously before any timer starts, and
            // that failure can start the next backup from inside this call.
            if (windMillError != null && callback != null) {
                WMAdapterError error = new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage());
                callback.onLoadFailed(strategy, error, "load");
                return;
            }
            // 设置超时定时器
            timeoutHandler.removeMessages(1, strategy);

            Message message = Message.obtain(timeoutHandler, 1, strategy);
            if (strategy.getCustomTimeout() != 0) {
                timeoutHandler.sendMessageDelayed(message, strategy.getCustomTimeout());
            } else {
                timeoutHandler.sendMessageDelayed(message, timeoutMillis);
            }

            //通知策略监听器
            if (strategyListener != null) {
                PreloadCallback preloadCallback = getCallback();
                // The callback handed over is the one whose methods cancel this strategy's timer.
                strategyListener.requestBackupBidding(strategy, preloadCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInitialStrategies() {
        // Example: max 3 with 1 ctc strategy and 5 normal ones sets backupIndex to 2 and starts
        // normal 0 and 1; with no ctc strategies, up to max normal ones start. When ctc strategies
        // fill every slot, nothing starts here and loadBackupStrategy waits for ctc failures.
        if (maxConcurrentCount > ctcStrategyCount) {
            if (ctcStrategies.size() > 0) {
                backupIndex = Math.min(normalStrategies.size(), maxConcurrentCount - ctcStrategyCount);
            } else {
                backupIndex = Math.min(normalStrategies.size(), maxConcurrentCount);
            }
            // backupIndex is set before loading, so a synchronous failure from loadStrategy starts
            // the strategy just after this initial window.
            List<AdStrategy> initialStrategies = normalStrategies.subList(0, backupIndex);
            for (int i = 0; i < initialStrategies.size(); i++) {
                AdStrategy strategy = initialStrategies.get(i);
                loadedStrategies.put(strategy.getStrategyKey(), strategy);
                loadStrategy(strategy);
            }
        } else {
            WMLogUtil.d(tag, "-----------等待ctc执行结果loadBackupStrategy-----------" + (maxConcurrentCount - ctcStrategyCount));
        }
    }

    public synchronized void loadBackupStrategy(AdStrategy adStrategy) {
        // No normal strategy has started yet; each failing ctc strategy frees one slot. Example:
        // max 2 with 2 ctc strategies starts nothing at first; the first ctc failure drops the
        // count to 1, so normal strategy 0 starts and backupIndex becomes 1.
        if (backupIndex == 0) {
            if (ctcStrategies.contains(adStrategy)) {
                ctcStrategyCount--;
            }
            if (maxConcurrentCount > ctcStrategyCount) {
                backupIndex = Math.min(defaultCount, normalStrategies.size());
                for (int i = 0; i < backupIndex; i++) {
                    AdStrategy strategy = normalStrategies.get(i);
                    loadedStrategies.put(strategy.getStrategyKey(), strategy);
                    loadStrategy(strategy);
                }
            }
        } else if (backupIndex < normalStrategies.size()) {
            AdStrategy strategy = normalStrategies.get(backupIndex);
            WMLogUtil.d(WMLogUtil.TAG, " WMPreloadManager loadBackupStrategy backupIndex " + backupIndex + " name " + strategy.getName());
            // Advancing before loadStrategy matters: a synchronous filter failure re-enters this
            // method, which must then pick the following strategy rather than this one again.
            backupIndex++;
            if (loadedStrategies != null) {
                loadedStrategies.put(strategy.getStrategyKey(), strategy);
            }
            loadStrategy(strategy);
        }
    }

    private void reportLoadError(AdStrategy strategy, WMAdapterError error) {
        // Always reported under the "ready" point; execution scene is "0" while preloading and "1"
        // otherwise, and load_id is added only when non-empty.
        PointReporter.report("error", "ready", adRequest, strategy, error.getErrorCode(), error.getExternalErrorCode(), error.getMessage(), new PointReporter.PointExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    if (baseAdController != null) {
                        entityWind.setExecution_scene(baseAdController.isPreload ? "0" : "1");
                    }
                    if (adRequest != null && !TextUtils.isEmpty(adRequest.getLoadId())) {
                        entityWind.setLoad_id(adRequest.getLoadId());
                    }
                }
            }
        });
    }

    public interface PreloadCallback {
        void onLoadSuccess(AdStrategy strategy, WMAdBaseAdapter adapter);

        void onLoadFailed(AdStrategy strategy, WMAdapterError error, String pointType);

        void onCancelTimer(AdStrategy strategy);
    }

}
