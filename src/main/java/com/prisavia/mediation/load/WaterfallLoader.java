/*
 * Loads an ad placement by trying its ad units one at a time and reporting the first success, or a
 * combined failure. load() stores the unit list and hands tryCachedThenLoad to a background
 * executor. For non-bidding loads, tryCachedThenLoad first takes a cached provider from SlotCache,
 * then PlacementCache; otherwise it runs awaitLoads. awaitLoads submits each unit's SDK init and
 * load to the executor and blocks on a per-unit Condition of the shared lock until that unit's
 * callback signals or three seconds pass. Callbacks record status and result in arrays indexed
 * like the unit list, and the reported flag lets only one success or failure reach the listener,
 * always posted to the main thread.
 */
package com.prisavia.mediation.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.cache.CacheItem;
import com.prisavia.mediation.cache.PlacementCache;
import com.prisavia.mediation.cache.SlotCache;
import com.prisavia.mediation.constants.AdReporter;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.core.loader.mediation.LoaderRegistry;
import com.prisavia.mediation.core.loader.mediation.MediationLoader;
import com.prisavia.mediation.init.SdkInitializer2;
import com.prisavia.mediation.util.AppContext;
import com.prisavia.mediation.util.AppExecutors;
import com.prisavia.mediation.util.AppLog;

import app.model.ad.AdCodeItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mediation.app.MediationCipher;

/**
 * 瀑布流/竞价加载器实现。
 *
 * <p>
 * 按列表顺序逐个加载广告单元；
 * 第一个成功即通知，之后尚未开始的广告单元被跳过。
 */
public class WaterfallLoader implements AdLoader2 {

    /** 日志 TAG */
    private static final String TAG = MediationCipher.decrypt(
            new byte[] {}, new byte[] {});

    /**
     * 子广告位加载超时时间（毫秒）。
     * 超时后继续下一个。
     */
    private static final int TIMEOUT_MS = 3_000;

    // 每个广告单元的加载状态
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_SUCCEEDED = 1;
    private static final int STATUS_FAILED = 2;
    /**
     * -1 marks a null entry in the unit list; allStatusesDone looks only for STATUS_PENDING, so
     * this value and STATUS_SKIPPED both count as finished.
     */
    private static final int STATUS_INVALID = -1;
    private static final int STATUS_SKIPPED = 3;

    /**
     * Used by runOnMain to post listener callbacks to the main thread when the caller is a pool
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** 广告来源类型：true=竞价，false=瀑布流 */
    private final boolean bidding;

    /** 加载上下文，WeakReference 避免泄漏 */
    private final WeakReference<Context> contextRef;

    /** 传给适配器的附加参数 */
    private Map<String, Object> extras;

    /** 加载结果回调 */
    private AdLoader.LoadCallback listener;

    /** 广告位标识（用于日志/事件上报） */
    private final String placementId;

    /** 广告业务类型 */
    private final int adFormat;

    /** 场景标识 */
    private final String sceneId;

    /** 广告单元集合 */
    private List<AdCodeItem> adUnits;

    /** 保护结果存储的互斥锁 */
    private final Lock lock = new ReentrantLock();

    /** 广告单元结果缓存，索引与 {@link #adUnits} 对齐 */
    private LoadResult[] results;

    /** 广告单元加载状态，索引与 {@link #adUnits} 对齐 */
    private int[] statuses;

    /** 是否已开始加载，保证只加载一次 */
    private final AtomicBoolean started = new AtomicBoolean(false);

    /** 是否已回调结果 */
    private final AtomicBoolean reported = new AtomicBoolean(false);

    /** 是否已调用 cancel() */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /** 当前正在加载的广告单元索引 */
    private final AtomicInteger currentIndex = new AtomicInteger(0);

    /**
     * 构造 WaterfallLoader。
     *
     * @param context     上下文（内部使用 WeakReference 避免泄漏）
     * @param placementId 广告位标识
     * @param adFormat    广告业务类型
     * @param sceneId     场景标识
     * @param listener    加载结果监听器
     * @param bidding     广告来源类型（true=竞价，false=瀑布流）
     */
    public WaterfallLoader(Context context,
            String placementId,
            int adFormat,
            String sceneId,
            AdLoader.LoadCallback listener,
            boolean bidding) {
        // Only a weak reference is held; resolveContext falls back to the application context if
        // this one has been collected by the time a unit loads.
        this.contextRef = new WeakReference<>(context);
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.sceneId = sceneId;
        this.listener = listener;
        this.bidding = bidding;
    }

    // ===================== 加载流程 =====================

    /**
     * 顺序加载所有广告单元（必须在子线程中调用，会阻塞等待）。
     * <p>
     * 每个广告单元在线程池中加载，当前线程通过 Lock + Condition 等待其结果，
     * 收到 signal 或超时后继续下一个；已取消或已回调结果时，剩余广告单元标记为跳过。
     * <p>
     * 成功由 {@link #onLoadSucceeded} 交给 {@link #deliverSuccess}，
     * 全部完成且未回调时由 {@link #onLoadFailed} 交给 {@link #deliverFailure}。
     * 超时仅作为兜底，正常情况下不应触发。
     */
    private void awaitLoads() {
        AppLog.debugFormat(TAG, MediationCipher.decrypt(
                new byte[] {},
                new byte[] {}), placementId);
        // Each pass launches one unit and waits for it before moving on, so units start strictly
        // in list order. The checks below run before launch, so once a success is reported or
        // cancel() is called, every later index becomes STATUS_SKIPPED and is never started.
        for (int i = 0; i < adUnits.size(); i++) {
            // 检查是否已取消或已回调结果
            if (cancelled.get()) {
                AppLog.debugFormat(TAG, MediationCipher.decrypt(
                        new byte[] {},
                        new byte[] {}) + i
                        + MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                        placementId);
                statuses[i] = STATUS_SKIPPED;
                continue;
            }
            if (reported.get()) {
                AppLog.debugFormat(TAG,
                        MediationCipher.decrypt(new byte[] {}, new byte[] {})
                                + i
                                + MediationCipher.decrypt(
                                        new byte[] {},
                                        new byte[] {}),
                        placementId);
                statuses[i] = STATUS_SKIPPED;
                continue;
            }

            currentIndex.set(i);
            AdCodeItem adUnitCfg = adUnits.get(i);

            // A null entry is marked invalid and never gets a result object, so buildReport leaves
            // it out of the failure message.
            if (adUnitCfg == null) {
                AppLog.debugFormat(TAG, MediationCipher.decrypt(
                        new byte[] {},
                        new byte[] {}) + i
                        + MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {}),
                        placementId);
                statuses[i] = STATUS_INVALID;
                continue;
            }

            // A fresh Condition per unit means the signal from this unit's callback wakes only the
            // wait for this index; a late callback from an earlier, timed-out unit signals its own
            // condition instead.
            final Condition cond = lock.newCondition();
            final int index = i;
            final AdCodeItem finalAdUnitCfg = adUnitCfg;

            // 在线程池中通过 runLoad 执行该广告单元的加载流程
            AppExecutors.getInstance().execute(() -> runLoad(finalAdUnitCfg, index, cond));

            // 阻塞当前线程，等待 signal 或超时
            lock.lock();
            // The pool task may finish before this thread takes the lock. The callbacks write
            // results under the same lock before signalling, so a non-null entry means the signal
            // already happened and waiting would only burn the full timeout. The continue still
            // runs the finally block, so the lock is released.
            try {
                // 检查结果，如果已经有结果（成功或失败），跳过等待
                if (results[i] != null) {
                    // 已经有结果，跳过等待，继续下一个位置
                    continue;
                }

                // 等待 signal 或超时
                boolean signaled = cond.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (!signaled) {
                    AppLog.debugFormat(TAG,
                            MediationCipher.decrypt(new byte[] {},
                                    new byte[] {}) + index
                                    + MediationCipher.decrypt(
                                            new byte[] {},
                                            new byte[] {}),
                            placementId);
                    // 注意：超时后不修改statuses，保持STATUS_PENDING
                    // 如果后续有异步回调，可以正常处理；如果没有回调，allStatusesDone()会一直返回false
                }
                // await 返回时（signaled=true）说明 cond.signal() 已被调用，结果已记录
            } catch (Exception e) {
                // An InterruptedException from await lands here; await clears the interrupted
                // status before throwing, and the loop carries on with the next unit.
                AppLog.errorFormatWithThrowable(TAG,
                        MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {})
                                + e.getMessage(),
                        e, placementId);
                // 注意：异常时也不修改statuses，保持STATUS_PENDING
            } finally {
                lock.unlock();
            }
        }
    }

    /** 构建最终错误报告 */
    private AdError buildReport() {
        // Called only from onLoadFailed while the lock is held and after allStatusesDone, so the
        // arrays cannot change while they are read. Each non-null result adds one segment with
        // platform id, ad type, position id, error code and message.
        AdError error = AdError.forCode(1000005);
        error.appendMessage(MediationCipher.decrypt(new byte[] {}, new byte[] {}));
        for (int i = 0; i < results.length; i++) {
            LoadResult result = results[i];
            // 无效或被跳过的广告单元没有结果
            if (result == null) {
                continue;
            }
            AdCodeItem adUnit = result.getAdData();
            AdError e = result.getError();
            error.appendMessage(MediationCipher.decrypt(new byte[] {},
                    new byte[] {})
                    + adUnit.getAdPlatformId()
                    + MediationCipher.decrypt(new byte[] {},
                            new byte[] {})
                    + adUnit.getAdType() + MediationCipher.decrypt(
                            new byte[] {},
                            new byte[] {})
                    + adUnit.getPositionId()
                    + MediationCipher.decrypt(new byte[] {},
                            new byte[] {})
                    + e.code
                    + MediationCipher.decrypt(new byte[] {},
                            new byte[] {}) + e.message);
            // A separator follows every entry except one stored in the final array slot.
            if (i != results.length - 1) {
                error.appendMessage(MediationCipher.decrypt(new byte[] {},
                        new byte[] {}));
            }
        }
        error.appendMessage(MediationCipher.decrypt(new byte[] {}, new byte[] {}));
        return error;
    }

    // ===================== 内部工具 =====================

    /** 构建传递给适配器的参数字典 */
    private Map<String, Object> buildExtras(AdCodeItem adUnitCfg) {
        // A new map is built per unit, so each adapter gets its own copy of the placement extras.
        // The unit config under "adCodeItem" and the bidding flag are put last, so they replace
        // any same-named keys from the extras.
        Map<String, Object> bundle = new HashMap<>();
        if (extras != null) {
            bundle.putAll(extras);
        }
        bundle.put("adCodeItem",
                adUnitCfg);
        bundle.put("bidding", bidding);
        return bundle;
    }

    /**
     * 上报广告事件。
     *
     * @param eventType 事件类型
     * @param adType    广告类型
     */
    private void reportEvent(int eventType, int adType, int cpm, String ctx) {
        // Forwards to AdReporter.reportShow with this loader's placement and scene ids. The cpm
        // argument receives whatever the caller passes: loadUnit fills it with the platform id,
        // and load() and cancel() pass -1.
        AdReporter.reportShow(placementId, "", adType, eventType, sceneId,
                cpm, ctx, -1, "", "", 0.0, null);
    }

    // ===================== 结果回调 =====================

    /**
     * 子位置加载失败回调。
     * <p>
     * 统一负责：保存结果 → 检查是否全部完成 → 全部完成且未回调过时调用 deliverFailure → 唤醒主循环。
     * <p>
     * 注意：
     * - 只有全部完成且未回调过结果时才会通知App
     * - 每个位置的结果都会记录在 statuses 数组的对应位置
     *
     * @param index    广告单元索引
     * @param adUnit   广告位配置
     * @param error    错误信息
     * @param cond     用于唤醒等待线程的 Condition
     */
    private void onLoadFailed(int index, AdCodeItem adUnit, AdError error,
            Condition cond) {
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(new byte[] {}, new byte[] {})
                        + index
                        + MediationCipher.decrypt(new byte[] {}, new byte[] {})
                        + adUnit.getAdPlatformId()
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + adUnit.getAdType()
                        + MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {})
                        + adUnit.getPositionId() + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + error.code
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + error.message, placementId);

        // Status and result are written together under the lock, so the waiting loop's results
        // check and allStatusesDone never see one without the other.
        lock.lock();
        try {
            statuses[index] = STATUS_FAILED;
            results[index] = LoadResult.ofFailure(adUnit, error);

            // 检查是否所有位置都已完成且未回调过结果
            if (allStatusesDone() && reported.compareAndSet(false, true)) {
                // 全部失败，通知App失败
                AdError finalError = buildReport();
                // Example: with two units, the first failure leaves index 1 pending, so nothing is
                // sent. The second failure finds both FAILED, wins the reported flag through
                // compareAndSet and delivers the combined report exactly once.
                deliverFailure(finalError);
            }
            // The waiter cannot resume until the unlock below, so it always wakes with this unit's
            // result already stored.
            cond.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 子位置加载成功回调。
     * <p>
     * 统一负责：保存结果 → 执行缓存操作 → 第一个成功时调用 deliverSuccess →
     * 唤醒主循环。
     * <p>
     * 注意：
     * - 只有未取消且未回调过结果时才会通知App
     * - 每个位置的结果都会记录在 statuses 数组的对应位置
     *
     * @param index    广告单元索引
     * @param adUnit   广告位配置
     * @param provider 成功加载的广告 Provider
     * @param cond     用于唤醒等待线程的 Condition
     */
    private void onLoadSucceeded(int index, AdCodeItem adUnit,
            AdProvider provider, Condition cond) {
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(
                        new byte[] {},
                        new byte[] {})
                        + index
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + adUnit.getAdPlatformId()
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + adUnit.getAdType()
                        + MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {})
                        + adUnit.getPositionId(),
                placementId);

        // Recording, caching and the delivery decision happen under one lock. At most one success
        // can flip reported, and a failure arriving afterwards cannot deliver because its
        // compareAndSet then fails.
        lock.lock();
        try {
            // 记录成功状态和结果
            statuses[index] = STATUS_SUCCEEDED;
            // For bidding, every success goes to PlacementCache whether or not it is delivered,
            // and the listener receives null instead of the provider. For waterfall, the winning
            // provider is passed directly, and only successes that are not delivered are parked in
            // SlotCache for a later findCachedAd.
            results[index] = LoadResult.ofSuccess(adUnit, provider);

            // 执行缓存操作
            if (bidding) {
                // 竞价广告：添加到 PlacementCache
                PlacementCache.getInstance().add(new CacheItem(adUnit, provider));
            }

            // 检查是否是第一个成功的（未取消且未回调过结果）
            if (!cancelled.get() && reported.compareAndSet(false, true)) {
                // 第一个成功，通知App成功
                deliverSuccess(bidding ? null : provider);
            } else if (!bidding) {
                // 不通知时，瀑布流广告：添加到 SlotCache
                SlotCache.getInstance().add(new CacheItem(adUnit, provider));
            }

            cond.signal();
        } finally {
            lock.unlock();
        }
    }

    // ===================== 成败通知 =====================

    /**
     * 内部直接调用监听器失败回调。
     *
     * @param error 错误信息
     */
    private void notifyFailure(AdError error) {
        // Runs on the main thread via deliverFailure. Taking the lock orders it against cancel(),
        // so once cancel() has cleared the listener, no failure reaches it.
        lock.lock();
        try {
            if (listener != null) {
                listener.onFailure(error);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 内部直接调用监听器成功回调。
     * <p>
     * 负责：设置 Provider 元信息（sceneId/placementId）→ 通知外部监听器；
     * 监听器为 null（已取消）时回收 Provider。
     *
     * @param provider 成功加载的广告 Provider
     */
    private void notifySuccess(AdProvider provider) {
        // If cancel() ran between delivery and this main-thread call, the listener is null and the
        // provider is recycled instead of handed out.
        lock.lock();
        try {
            if (listener == null) {
                // 广告加载完成，但实例已被 cancel() 取消，回收 Provider 避免泄漏
                provider.recycle();
                return;
            }
            // 补充业务字段
            if (provider != null) {
                // Scene and placement ids are stamped on the provider only here, so providers
                // taken from a cache in tryCachedThenLoad receive them at delivery time as well.
                provider.setPlacement(sceneId);
                provider.setCode(placementId);
            }
            listener.onSuccess(provider);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 执行加载逻辑：初始化SDK -> 加载广告。
     * 
     * @param adUnitCfg 广告单元配置
     * @param index     广告单元索引
     * @param cond      Condition对象
     */
    private void runLoad(AdCodeItem adUnitCfg, int index, Condition cond) {
        // Entry point of the pool task that awaitLoads submits for one unit.
        initAndLoad(adUnitCfg, index, cond);
    }

    /**
     * 切换到主线程执行 Runnable，已在主线程时直接执行。
     *
     * @param action 待执行的 Runnable
     */
    private void runOnMain(Runnable action) {
        // Comparing loopers detects the main thread; otherwise the action is posted, so listener
        // callbacks always run on the main thread, either at once or later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }

    /**
     * 获取上下文：优先使用 WeakReference 中的 Context，
     * 若已被 GC 则降级到 {@link AppContext#getContext()}。
     */
    private Context resolveContext() {
        Context context = contextRef.get();
        return context != null ? context : AppContext.getContext();
    }

    /**
     * 从两级缓存中查找命中的广告 Provider，避免重复加载。
     *
     * @param adUnitCfg 广告单元配置
     * @return 命中则返回 AdProvider，未命中返回 null
     */
    private AdProvider findCachedAd(AdCodeItem adUnitCfg) {
        // SlotCache, which holds undelivered waterfall successes, is checked before
        // PlacementCache, which holds bidding successes; both lookups are keyed by the unit
        // config.
        CacheItem cached = SlotCache.getInstance().take(adUnitCfg);
        if (cached != null) {
            AppLog.debugFormat(TAG,
                    MediationCipher.decrypt(
                            new byte[] {},
                            new byte[] {}),
                    placementId);
            return cached.getAd();
        }
        cached = PlacementCache.getInstance().take(adUnitCfg);
        if (cached != null) {
            AppLog.debugFormat(TAG,
                    MediationCipher.decrypt(
                            new byte[] {},
                            new byte[] {}),
                    placementId);
            return cached.getAd();
        }
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(
                        new byte[] {},
                        new byte[] {}),
                placementId);
        return null;
    }

    /**
     * 成功投递入口：记录日志后在主线程通过 {@link #notifySuccess} 回调。
     */
    private void deliverSuccess(AdProvider provider) {
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(new byte[] {}, new byte[] {})
                        + provider,
                placementId);
        // If the caller is already on the main thread, this runs inline while the caller may still
        // hold the lock; ReentrantLock lets notifySuccess take it again without deadlock.
        runOnMain(() -> notifySuccess(provider));
    }

    /**
     * 失败投递入口：记录日志后在主线程通过 {@link #notifyFailure} 回调。
     */
    private void deliverFailure(AdError error) {
        AppLog.errorFormat(TAG,
                MediationCipher.decrypt(new byte[] {}, new byte[] {})
                        + error,
                placementId);
        runOnMain(() -> notifyFailure(error));
    }

    // ===================== 加载步骤 =====================

    /**
     * 初始化SDK并加载广告。支持单个adUnit的独立失败。
     * 
     * @param adUnitCfg 广告单元配置
     * @param index     广告单元索引
     * @param cond      Condition对象
     */
    private void initAndLoad(AdCodeItem adUnitCfg, int index, Condition cond) {
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(
                        new byte[] {},
                        new byte[] {})
                        + index
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + adUnitCfg.getAdPlatformId()
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + adUnitCfg.getAdType()
                        + MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {})
                        + adUnitCfg.getPositionId(),
                placementId);

        // The platform id selects which SDK to initialise. Initialisation finishes through the
        // callback, so loading starts only from onSuccess.
        int adType = adUnitCfg.getAdPlatformId();

        SdkInitializer2.getInstance().initByType(resolveContext(), adType, new InitCallback() {
            @Override
            public void onError(AdError error) {
                AppLog.errorFormat(MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                        MediationCipher.decrypt(new byte[] {},
                                new byte[] {}) + adType
                                + MediationCipher.decrypt(new byte[] {},
                                        new byte[] {}),
                        placementId);
                // An init failure is recorded as this unit's failure and wakes the waiter in the
                // same way as a load failure.
                onLoadFailed(index, adUnitCfg, error, cond);
            }

            @Override
            public void onSuccess() {
                AppLog.debugFormat(MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                        MediationCipher.decrypt(new byte[] {},
                                new byte[] {}) + adType
                                + MediationCipher.decrypt(new byte[] {},
                                        new byte[] {}),
                        placementId);
                try {
                    // An exception thrown while starting the load becomes error code 1000008 and
                    // is recorded as this unit's failure, so the waiter is still signalled instead
                    // of waiting out the timeout.
                    loadUnit(index, adUnitCfg, cond);
                } catch (Exception e) {
                    AppLog.errorFormatWithThrowable(MediationCipher.decrypt(new byte[] {},
                            new byte[] {}),
                            MediationCipher.decrypt(
                                    new byte[] {},
                                    new byte[] {})
                                    + e.getMessage(),
                            e, placementId);
                    AdError error = AdError.forCode(1000008)
                            .appendMessage(MediationCipher.decrypt(new byte[] {}, new byte[] {})
                                    + adType
                                    + MediationCipher.decrypt(new byte[] {},
                                            new byte[] {}))
                            .appendMessage(MediationCipher.decrypt(new byte[] {}, new byte[] {})
                                    + e.getMessage());
                    onLoadFailed(index, adUnitCfg, error, cond);
                }
            }
        });
    }

    /**
     * 检查所有广告单元是否都已结束（不再处于等待状态）。
     *
     * @return 所有广告单元都已结束返回true，否则返回false
     */
    private boolean allStatusesDone() {
        // Example: statuses {2, 3, -1} count as done, while {2, 0} do not, because index 1 is
        // still pending.
        for (int status : statuses) {
            if (status == STATUS_PENDING) {
                return false;
            }
        }
        return true;
    }

    /**
     * 先查缓存再加载。
     * <p>
     * 非竞价时按顺序为每个广告单元查找缓存（SlotCache → PlacementCache），命中即交付；
     * 竞价时跳过缓存查找。已取消则直接返回；未命中时调用 {@link #awaitLoads()} 逐个加载。
     */
    private void tryCachedThenLoad() {
        String TAG = WaterfallLoader.TAG;
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(new byte[] {}, new byte[] {}) + adUnits.size()
                        + MediationCipher.decrypt(new byte[] {},
                                new byte[] {})
                        + bidding,
                placementId);

        if (bidding) {
            AppLog.debugFormat(TAG, MediationCipher.decrypt(
                    new byte[] {},
                    new byte[] {}), placementId);
        }
        // The lock is held for the whole cache scan, so callbacks and cancel() wait until it ends.
        // A cancellation seen here stops the load before any cache entry is taken.
        lock.lock();
        try {
            if (cancelled.get()) {
                AppLog.warnFormat(TAG,
                        MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {}),
                        placementId);
                return; // 已取消，直接返回
            }

            // 非竞价广告：逐个查找缓存
            for (int i = 0; !bidding && i < adUnits.size(); i++) {
                // For bidding the loop condition is false at once, so no cache is read. Units are
                // tried in list order, and the first hit is delivered while later units keep their
                // cached entries.
                AdCodeItem adUnitCfg = adUnits.get(i);
                if (adUnitCfg == null) {
                    continue;
                }
                AppLog.debugFormat(WaterfallLoader.TAG,
                        MediationCipher.decrypt(
                                new byte[] {},
                                new byte[] {})
                                + i
                                + MediationCipher.decrypt(
                                        new byte[] {},
                                        new byte[] {})
                                + adUnitCfg.getAdPlatformId()
                                + MediationCipher.decrypt(new byte[] {},
                                        new byte[] {})
                                + adUnitCfg.getAdType()
                                + MediationCipher.decrypt(new byte[] {}, new byte[] {})
                                + adUnitCfg.getPositionId(),
                        placementId);
                AdProvider provider = findCachedAd(adUnitCfg);
                if (provider != null) {
                    // A cache hit ends the whole load: awaitLoads never runs, no unit is started
                    // and the statuses array stays all pending.
                    deliverSuccess(provider);
                    return;
                }
            }
        } finally {
            lock.unlock();
        }

        // 缓存未命中，开始逐个加载
        awaitLoads();
    }

    /**
     * 加载单个广告单元。
     * <p>
     * 获取对应的 Loader，上报请求事件后发起加载，结果交给
     * onLoadSucceeded / onLoadFailed；找不到 Loader 时直接按失败处理。
     * 
     * @param index    广告单元索引
     * @param adUnitCfg 广告单元配置
     * @param cond     Condition对象
     */
    private void loadUnit(int index, AdCodeItem adUnitCfg, Condition cond) {
        // A missing loader becomes error 1000003 for this unit, and no request event is reported
        // for it.
        MediationLoader loader = LoaderRegistry.findLoader(adUnitCfg);
        if (loader == null) {
            onLoadFailed(index, adUnitCfg, AdError.forCode(1000003), cond);
            return;
        }
        // Event 8 is reported for every unit that reaches a loader, plus event 103 in bidding
        // mode; the position id is passed as the context string.
        reportEvent(8, adUnitCfg.getAdType(), adUnitCfg.getAdPlatformId(), adUnitCfg.getPositionId());
        if (bidding) {
            reportEvent(103, adUnitCfg.getAdType(), adUnitCfg.getAdPlatformId(), adUnitCfg.getPositionId());
        }
        AppLog.debugFormat(TAG,
                MediationCipher.decrypt(new byte[] {}, new byte[] {}) + adUnitCfg,
                placementId);

        // Both outcomes route back to the shared handlers with this unit's index and condition,
        // and those handlers do their own locking.
        loader.load(resolveContext(), buildExtras(adUnitCfg), new LoadCallback() {
            @Override
            public void onError(AdError error) {
                onLoadFailed(index, adUnitCfg, error, cond);
            }

            @Override
            public void onAdLoaded(AdProvider provider) {
                onLoadSucceeded(index, adUnitCfg, provider, cond);
            }
        });
    }

    /**
     * {@inheritDoc}
     * <p>
     * 只允许调用一次；上报开始加载事件后在子线程中先查缓存再逐个加载。
     * 广告单元为空时直接回调失败。
     */
    @Override
    public void load(List<AdCodeItem> adUnits, Map<String, Object> placementItems) {
        // Checked before the started flag, so a loader cancelled before load() is never marked as
        // started.
        if (cancelled.get()) {
            AppLog.warnFormat(TAG,
                    MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                    placementId);
            return; // 已取消，直接返回
        }

        // compareAndSet makes any second call a no-op, even if it races the first.
        if (!started.compareAndSet(false, true)) {
            AppLog.warnFormat(TAG,
                    MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                    placementId);
            return;
        }

        // Start event 119 (bidding) or 118 (waterfall) is sent before the list is validated, so an
        // empty call still reports a start.
        reportEvent(bidding ? 119 : 118, adFormat, -1, "");

        if (adUnits == null || adUnits.isEmpty()) {
            // A null or empty list fails with 1000002 on the main thread and leaves the arrays
            // unallocated.
            deliverFailure(AdError.forCode(1000002));
            return;
        }

        this.adUnits = adUnits;
        this.extras = placementItems;
        // Both arrays are sized to the list and start as all pending with null results; the list
        // itself is kept by reference.
        this.statuses = new int[adUnits.size()];
        this.results = new LoadResult[this.adUnits.size()];

        // The blocking work runs on the executor, so load() returns at once; awaitLoads waits on
        // conditions and must stay off the main thread.
        AppExecutors.getInstance().execute(this::tryCachedThenLoad);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 已回调结果时不处理；否则标记取消、上报取消事件并释放监听器。
     */
    @Override
    public void cancel() {
        // Once a result has been reported, the call is ignored and the listener is kept.
        if (reported.get()) {
            AppLog.warnFormat(TAG,
                    MediationCipher.decrypt(new byte[] {}, new byte[] {}),
                    placementId);
            return; // 已经回调过失败或成功了
        }

        lock.lock();
        try {
            // compareAndSet sends the cancel event (122 for bidding, 121 for waterfall) only once,
            // while the listener is cleared on every call that gets past the reported check.
            if (cancelled.compareAndSet(false, true)) {
                reportEvent(bidding ? 122 : 121,
                        adFormat, -1, "");
                AppLog.debugFormat(TAG,
                        MediationCipher.decrypt(new byte[] {},
                                new byte[] {}),
                        placementId);
            }
            // Clearing the listener under the lock is what makes a pending notifySuccess recycle
            // its provider and a pending notifyFailure drop its error.
            this.listener = null; // 释放外部监听器引用
        } finally {
            lock.unlock();
        }
    }

}
