/*
 * Keeps one process-wide instance that tracks the current top Activity and View through weak
 * references, a concurrent set of state listeners, and a network monitor that starts when the
 * instance is built. Startup runs through startTasks: config is fetched at once if the network is
 * up, or else after a connection callback, while a check 3 seconds later calls
 * MiAccountManager.startLogin if still offline. A loaded or recovered config passes through
 * updateConfig, applyConfigData and initAds, and the outcome is written to App data key 100 on the
 * main thread as 1 or -1. Lifecycle callbacks registered in init count started activities to time
 * background gaps and pass events on to listeners.
 */
package com.jaltalor.emulator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.startup.MiAccountManager;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.ad.AdController;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdShowAnalytics;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.analysis.CacheReporter;
import com.jaltalor.codec.AdUtils;
import com.jaltalor.codec.Logger;
import com.jaltalor.conf.ConfigError;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigListener;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.conf.ConfigResponse;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;
import com.jaltalor.game.XActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用程序的核心控制器，负责管理当前 Activity / View、配置加载流程、状态监听器与应用生命周期。
 */
public final class AppManager {

    // 私有无参构造器（单例）
    private AppManager() {
        // 创建后立即开始监听网络
        networkMonitor.start();
    }

    /**
     * The holder class creates the instance on first call, and the JVM runs that static
     * initialization once. The field initializer calls App.getInstance(), so App must exist before
     * any static method here is first used.
     */
    private static AppManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置当前顶层 Activity。
     */
    public static void setCurrentActivity(Activity activity) {
        // Clearing the old WeakReference drops its referent before a new wrapper replaces it;
        // passing null stores a reference that simply yields null.
        if (getInstance().currentActivity != null) {
            getInstance().currentActivity.clear(); // 清除旧引用
        }
        getInstance().currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        Activity activity = getInstance().currentActivity != null ?
                getInstance().currentActivity.get() : null;
        // Returns null when no reference is stored, when the referent was collected, and when the
        // Activity is finishing, so callers only ever get a live, unfinished Activity.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        // 如果 Activity 已结束或为空，则返回 null
        return null;
    }

    public static void clearCurrentActivity() {
        if (getInstance().currentActivity != null) {
            getInstance().currentActivity.clear();
            // The field is nulled as well as cleared; getCurrentActivity treats a null field and
            // an empty reference the same way.
            getInstance().currentActivity = null;
        }
    }

    /**
     * 设置当前顶层 View。
     */
    public static void setCurrentView(View view) {
        if (getInstance().currentView != null) {
            getInstance().currentView.clear(); // 清除旧引用
        }
        getInstance().currentView = new WeakReference<>(view);
    }

    /**
     * 获取当前顶层 View，可能为 null（如已被回收、清除或未设置）。
     */
    public static View getCurrentView() {
        WeakReference<View> reference = getInstance().currentView;
        return reference != null ? reference.get() : null;
    }

    /**
     * 清除当前顶层 View 引用（手动释放）。
     */
    public static void clearCurrentView() {
        if (getInstance().currentView != null) {
            getInstance().currentView.clear();
            getInstance().currentView = null;
        }
    }

    public static boolean hasCurrentView() {
        WeakReference<View> reference = getInstance().currentView;
        // True only when a View was set and has been neither collected nor cleared.
        return reference != null && reference.get() != null;
    }

    /**
     * 启动异步初始化流程。
     */
    public static void startTasks() {
        // loadConfig is queued right away, and the fallback runs 3 seconds later whether or not
        // loading has succeeded.
        TaskExecutor.execute(AppManager::loadConfig);
        TaskExecutor.scheduleSeconds(AppManager::initFallback, 3);
    }

    /**
     * 释放资源。
     */
    public static void release() {
        getInstance().networkMonitor.stop();
        TaskExecutor.shutdown();
    }

    private static void loadConfig() {
        // When offline, networkListener waits for onConnected, which starts the fetch only if
        // ConfigManager has not fetched yet.
        if (getInstance().networkMonitor.isConnected()) {
            fetchRemoteConfig();
        } else {
            getInstance().networkMonitor.addListener(networkListener);
        }
    }

    /**
     * 延迟检查：网络仍未连接时执行降级处理。
     */
    private static void initFallback() {
        // Checks only connectivity, not whether config arrived, so if the network came up within
        // the 3 seconds the login start is skipped.
        if (!getInstance().networkMonitor.isConnected()) {
            MiAccountManager.startLogin();
        }
    }

    private static void fetchRemoteConfig() {
        // The callback is registered before refresh so a fast response still reaches it.
        ConfigManager.addListener(configCallback);
        ConfigManager.refresh();
    }

    /**
     * 配置加载成功后的统一处理入口（由 SDK 回调触发）。
     */
    private static void onConfigLoaded(ConfigResponse config) {
        // updateConfig runs first so ConfigKeys holds the new response before applyConfigData
        // writes App data and initAds loads ads.
        updateConfig(config);
        applyConfigData();
        initAds();
        CacheReporter.start();
    }

    /**
     * 将配置数据写入 App 数据模型，并在主线程上报成功状态。
     */
    private static void applyConfigData() {
        App.getInstance().setData(301, ConfigKeys.Values.FIRST);
        // Keys 301 and 303 take their values from ConfigKeys.Values while 302 is always reset to
        // 0; success is then posted to the main thread.
        App.getInstance().setData(302, 0);
        App.getInstance().setData(303, ConfigKeys.Values.SECOND);
        reportStatus();
    }

    /**
     * 更新本地配置快照，并触发后续初始化任务。
     */
    private static void updateConfig(ConfigResponse config) {
        ConfigKeys.update(config);

        // 异步执行后续初始化
        TaskExecutor.execute(AppManager::initAnalytics);
        // Analytics start and applyPolicy are queued rather than run inline, so this method
        // returns without waiting for either.
        TaskExecutor.execute(MiAccountManager::applyPolicy);
    }

    /**
     * 初始化各类数据分析追踪服务。
     */
    private static void initAnalytics() {
        AdShowAnalytics.start();
        AdAnalytics.start();
        Analytics.start();
    }

    private static void initAds() {
        Logger.v(StringDecoder.decode(new byte[]{}, ""));
        // markLaunchTime records only once, so a later initAds from onConfigChanged keeps the
        // first time while ad loading is queued again.
        markLaunchTime();
        TaskExecutor.execute(AppManager::loadAdConfig);
    }

    /**
     * 使用当前广告配置初始化广告。
     */
    private static void loadAdConfig() {
        // The ad config is read when the task runs, so it uses whatever ConfigManager holds at
        // that moment.
        AdController.getInstance().initAds(ConfigManager.getAdConfig());
    }

    private static void setConfigErrorState() {
        // The failed and success setters are reached only through postToMain, so key 100 is always
        // written on the main thread.
        TaskExecutor.postToMain(AppManager::setFailedStatus);
    }

    private static void setFailedStatus() {
        App.getInstance().setData(100, -1);
    }

    private static void setSuccessStatus() {
        App.getInstance().setData(100, 1);
    }

    private static void reportStatus() {
        TaskExecutor.postToMain(AppManager::setSuccessStatus);
    }

    /**
     * 根据当前配置的状态码上报失败或成功状态。
     */
    public static void handleConfigState() {
        ConfigResponse config = ConfigManager.getCurrentConfig();
        // Code 300 leads to -1 in key 100, and any other code leads to 1; the returned config is
        // dereferenced directly, so it must not be null.
        if (config.code == 300) {
            setConfigErrorState();
        } else {
            reportStatus();
        }
    }

    /**
     * 网络连接监听回调。
     */
    private static final NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onDisconnected() {
            Logger.i(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onConnected() {
            Logger.i(StringDecoder.decode(new byte[]{}, ""));
            // The isFetched guard stops later reconnects from fetching again once config has
            // arrived.
            if (!ConfigManager.isFetched()) {
                TaskExecutor.execute(AppManager::fetchRemoteConfig);
            }
        }
    };

    /**
     * SDK 配置监听器：接收配置加载、变更、错误等事件。
     */
    private static final ConfigListener configCallback = new ConfigListener() {
        @Override
        public void onConfigLoaded(ConfigResponse response) {
            Logger.d(StringDecoder.decode(new byte[]{}, ""));
            // The call is qualified because this callback's own onConfigLoaded would otherwise
            // shadow the AppManager method.
            AppManager.onConfigLoaded(response); // 触发主初始化流程
        }

        @Override
        public void onConfigError(ConfigError error, String msg) {
            Logger.e(StringDecoder.decode(new byte[]{}, "") + error + StringDecoder.decode(new byte[]{}, "")
                    + msg);
            // ILLEGAL only marks failure; any other error reports success and runs the full setup
            // with ConfigManager's current config.
            if (error == ConfigError.ILLEGAL) {
                setConfigErrorState();
            } else {
                reportStatus();
                AppManager.onConfigLoaded(ConfigManager.getCurrentConfig());
            }
        }

        @Override
        public void onConfigChanged() {
            Logger.i(StringDecoder.decode(new byte[]{}, ""));
            // A change only repeats ad setup; the config snapshot and App data are left as they
            // are.
            initAds();
        }

        @Override
        public void onConfigUpdated(ConfigResponse old) {
            Logger.i(StringDecoder.decode(new byte[]{}, ""));
            // An update writes the snapshot and App data again and queues analytics and policy
            // again, but skips ad setup and the cache reporter.
            updateConfig(old);
            applyConfigData();
        }
    };

    /**
     * 记录启动时间点（仅首次调用生效）。
     */
    private static void markLaunchTime() {
        // Zero means not yet recorded. Before initAds has run, getElapsedSinceLaunch subtracts 0
        // and returns the current epoch time in milliseconds.
        if (launchTimeMillis == 0) {
            launchTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * 获取自启动以来经过的时间（毫秒）。
     */
    public static long getElapsedSinceLaunch() {
        return System.currentTimeMillis() - launchTimeMillis;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void init() {
        startTimeMillis = System.currentTimeMillis();
        // Registers the shared callbacks instance; destroy unregisters that same instance, so both
        // calls must use it.
        App.getInstance().registerActivityLifecycleCallbacks(AppManager.lifecycleCallbacks);
        AdUtils.register(AdConfigKeys.registrationKey);
    }

    public static void resumeServices() {
        AdController.getInstance().showAds();
        MiAccountManager.applyPolicy();
    }

    public static void onResume() {
        // onPause undoes both effects, setting running back to false and calling Sync.unlock.
        running = true;
        Sync.lock();
    }

    public static void onForeground() {
        // The flag is set before listeners are notified, so a listener reading isVisible sees the
        // new value.
        visible = true;
        notifyForeground();
    }

    public static void onBackground() {
        visible = false;
        notifyPause();
    }

    public static void onPause() {
        running = false;
        Sync.unlock();
    }

    public static void destroy() {
        // Listeners are dropped first so teardown notifies no one, then callbacks are
        // unregistered, the Activity reference is cleared, and the monitor and executor are
        // released last.
        clearListeners();
        App.getInstance().unregisterActivityLifecycleCallbacks(AppManager.lifecycleCallbacks);
        clearCurrentActivity();
        release(); // 清理异步资源
    }

    public static void clearListeners() {
        getInstance().listeners.clear();
    }

    public static void addListener(StateListener listener) {
        // The backing set ignores duplicates, so adding the same listener twice keeps one entry;
        // the log shows the resulting size.
        getInstance().listeners.add(listener);
        Logger.d(StringDecoder.decode(new byte[]{}, "")
                + getInstance().listeners.size());
    }

    public static void removeListener(StateListener listener) {
        getInstance().listeners.remove(listener);
        Logger.d(StringDecoder.decode(new byte[]{}, "") + getInstance().listeners.size());
    }

    public static void trackEvent(String tag) {

    }

    public static void trackEventFlag(String tag, boolean show) {

    }

    private static void notifyActivityChanged(Activity activity) {
        // Iteration over a ConcurrentHashMap key set is weakly consistent, so listeners may add or
        // remove themselves during a notification without a ConcurrentModificationException.
        for (StateListener listener : getInstance().listeners) {
            listener.onActivityChanged(activity);
        }
    }

    private static void notifyPause() {
        for (StateListener listener : getInstance().listeners) {
            listener.onPause();
        }
    }

    private static void notifyForeground() {
        for (StateListener listener : getInstance().listeners) {
            listener.onForeground();
        }
    }

    private static void notifyBackground() {
        for (StateListener listener : getInstance().listeners) {
            listener.onBackground();
        }
    }

    /**
     * 重启主 Activity（多次延迟尝试）。
     */
    public static void scheduleRelaunch(boolean isLandscape) {
        Logger.v(StringDecoder.decode(new byte[]{}, ""));
        // Landscape adds an extra attempt at 200 ms. In every case attempts follow at 500, 1000
        // and 1500 ms, so launchMainActivity runs three or four times.
        if (isLandscape) {
            TaskExecutor.postToMainMillis(AppManager::launchMainActivity, 200L);
        }
        TaskExecutor.postToMainMillis(AppManager::launchMainActivity, 500L);
        TaskExecutor.postToMainMillis(AppManager::launchMainActivity, 1000L);
        TaskExecutor.postToMainMillis(AppManager::launchMainActivity, 1500L);
    }

    private static void launchMainActivity() {
        Logger.d(StringDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(App.getInstance(), AActivity.class);
        // NEW_TASK is required because the start comes from the Application context rather than
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void launchXActivity() {
        // requireNonNull throws NullPointerException when there is no live Activity, including
        // when the current one is finishing.
        Objects.requireNonNull(getCurrentActivity()).startActivity(new Intent(App.getInstance(), XActivity.class));
    }

    private static class SingletonHolder {
        private static final AppManager INSTANCE = new AppManager();
    }

    /**
     * 应用生命周期监听适配器。
     */
    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new ActivityCallbacksAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Logger.e(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName());
                    notifyActivityChanged(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Logger.v(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName()
                            + StringDecoder.decode(new byte[]{}, "") + ++startedActivityCount);
                    // The count is incremented inside the log expression before this test.
                    // Notification fires only when the first activity starts after every activity
                    // had been stopped for over 5000 ms. For example, a stop at 10,000 ms and a
                    // start at 16,000 ms notify, while a start at 14,000 ms does not. The initial
                    // -1 blocks the first start.
                    if (startedActivityCount == 1 && lastBackgroundTime > 0 && (System.currentTimeMillis() - lastBackgroundTime) > 5000) {
                        notifyBackground();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Logger.v(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName()
                            + StringDecoder.decode(new byte[]{}, "") + --startedActivityCount);
                    // A count of zero means no activity is started, so this moment is stored as
                    // the background time.
                    if (startedActivityCount == 0) {
                        lastBackgroundTime = System.currentTimeMillis();
                    }
                }
            };

    // ==================== 字段定义 ====================

    private static long startTimeMillis; // 应用启动时间
    private static boolean running; // 应用是否在运行状态
    private static boolean visible; // 应用是否可见

    /**
     * -1 means the app has never gone to the background.
     */
    private static long lastBackgroundTime = -1L;
    private static int startedActivityCount;
    private static long launchTimeMillis;
    /**
     * Starts by wrapping null, so the getters return null until setCurrentActivity is called.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    // 弱引用顶层 View
    private WeakReference<View> currentView = new WeakReference<>(null);

    /**
     * Concurrent set, so listeners may be added, removed or iterated from different threads.
     */
    private final Set<StateListener> listeners = ConcurrentHashMap.newKeySet();
    private final NetworkMonitor networkMonitor = new NetworkMonitor(App.getInstance());

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public interface StateListener {
        default void onPause() {
        }

        default void onForeground() {
        }

        default void onBackground() {
        }

        default void onActivityChanged(Activity activity) {
        }
    }

}
