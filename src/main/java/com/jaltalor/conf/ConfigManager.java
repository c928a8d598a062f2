/*
 * Holds the app's configuration as a lazily built singleton and keeps it in step with a remote
 * server. Construction reads boot defaults from a bundled asset, then overlays any locally cached
 * config, so getters return usable data before any network call. refresh() makes sure a device id
 * is stored, then posts encrypted device, channel and version fields to the configured URL. The
 * encrypted reply is decrypted, cached and compared with the current state. A shared retryCount
 * both limits retries and decides which listener callbacks fire: loaded and error on the first
 * request, changed and updated on later ones.
 */
package com.jaltalor.conf;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.codec.AdUtils;
import com.jaltalor.codec.CryptoUtil;
import com.jaltalor.codec.DeviceIdFetcher;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public final class ConfigManager
{
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static final String DEFAULT_CHANNEL = StringDecoder.decode(new byte[]{}, "");

    /**
     * Counts requests sent over the instance's lifetime. requestConfig raises it before each send
     * and nothing lowers it, so a value of 1 marks the first request.
     */
    private int retryCount = 0;
    /**
     * Config loaded from the local cache or written in risk mode. Its ad data is the baseline that
     * updateAd compares new ad data against.
     */
    private ConfigResponse remoteConfig;
    /**
     * Config exposed to callers. It starts empty and is replaced by copy() results rather than by
     * the response objects themselves.
     */
    private ConfigResponse currentConfig = new ConfigResponse();
    /**
     * Set once a successful response arrives or risk mode is entered, and never cleared
     * afterwards.
     */
    private boolean fetched = false;
    private final List<ConfigListener> listeners = new LinkedList<>();

    /**
     * Defaults parsed from the bundled asset. Its ad data is the base that every new ad config is
     * rebuilt on.
     */
    private final BootConfig bootData;
    private final AppData appData;
    private AdConfig adConfig;

    private ConfigManager() {
        // Order matters here: boot data must exist before appData and adConfig are read from it,
        // and the local cache must load before mergeLocalAd reads remoteConfig.
        bootData = loadFromAssets();
        appData = bootData.appData;
        Logger.d(StringDecoder.decode(new byte[]{}, "") + appData);
        // Copied so that later merges leave the boot defaults untouched for updateAd to reuse.
        adConfig = bootData.adData.copy();
        loadLocalConfig();
        mergeLocalAd();
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization guarantees
     * that happens once even across threads.
     */
    private static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Listeners are never removed, and they are called on whichever thread delivers the result.
     */
    public static void addListener(ConfigListener configListener) {
        getInstance().listeners.add(configListener);
    }

    public static boolean isFetched() {
        return getInstance().fetched;
    }

    // Errors are reported only for the first attempt, except for ILLEGAL which is always reported
    private void notifyError(ConfigError configError, String str) {
        if (retryCount <= 1 || configError == ConfigError.ILLEGAL) {
            for (ConfigListener configListener : listeners) {
                configListener.onConfigError(configError, str);
            }
        }
    }

    /**
     * Fires only for the first request, when retryCount is at most 1. A success reached through a
     * retry is announced through notifyUpdated and notifyChanged instead.
     */
    private void notifyLoaded(ConfigResponse configResponse) {
        if (retryCount <= 1) {
            for (ConfigListener configListener : listeners) {
                configListener.onConfigLoaded(configResponse);
            }
        }
    }

    /**
     * Counterpart of notifyLoaded: changes are announced only after a retry, so the first
     * successful fetch replaces adConfig and currentConfig without these callbacks.
     */
    private void notifyChanged() {
        if (retryCount > 1) {
            for (ConfigListener configListener : listeners) {
                configListener.onConfigChanged();
            }
        }
    }

    private void notifyUpdated(ConfigResponse configResponse) {
        if (retryCount > 1) {
            for (ConfigListener configListener : listeners) {
                configListener.onConfigUpdated(configResponse);
            }
        }
    }

    private void onRequestFailed(ConfigError configError, String str) {
        Logger.e(StringDecoder.decode(new byte[]{}, "") + configError + StringDecoder.decode(new byte[]{}, "") + str);
        notifyError(configError, str);
        // ILLEGAL and RISK_MODE end the cycle. Every other error schedules another attempt,
        // subject to the cap in scheduleRetry.
        if (configError != ConfigError.ILLEGAL && configError != ConfigError.RISK_MODE) {
            scheduleRetry();
        }
    }

    public static AppData getAppData() {
        return getInstance().appData;
    }

    public static AdConfig getAdConfig() {
        return getInstance().adConfig;
    }

    public static ConfigResponse getCurrentConfig() {
        return getInstance().currentConfig;
    }

    private void loadLocalConfig() {
        String localConfig = AdUtils.readLocalConfig();
        Logger.i(StringDecoder.decode(new byte[]{}, "") + localConfig);
        // An empty or unparseable cache leaves remoteConfig null and currentConfig empty.
        if (!TextUtils.isEmpty(localConfig)) {
            ConfigResponse configResponse = AdUtils.parseJson(localConfig, ConfigResponse.class);
            if (configResponse != null) {
                remoteConfig = configResponse;
                currentConfig = configResponse.copy();
            }
        }
    }

    private void mergeLocalAd() {
        Logger.i(StringDecoder.decode(new byte[]{}, "") + remoteConfig);
        // With no cached config, adConfig stays equal to the boot defaults.
        if (remoteConfig != null) {
            adConfig.merge(remoteConfig.adData);
        }
    }

    private void saveConfig(ConfigResponse configResponse) {
        AdUtils.saveLocal(JSONObject.toJSONString(configResponse));
    }

    private void updateIfChanged(ConfigResponse configResponse) {
        // Compares against the config in use before replacing it. An identical payload keeps the
        // old object and sends no notice.
        if (!configResponse.isDataEqual(currentConfig.data)) {
            notifyUpdated(configResponse);
            currentConfig = configResponse.copy();
        }
    }

    private void updateAd(AdConfig adConfig) {
        // With a cached baseline, any difference from its ad data counts as a change; with no
        // baseline, any non-empty ad data does. A change rebuilds adConfig from the boot defaults
        // plus the new data instead of merging onto the previous result.
        if (!(remoteConfig != null ? adConfig.isEqual(remoteConfig.adData) : adConfig.isEmpty())) {
            this.adConfig = bootData.adData.copy();
            this.adConfig.merge(adConfig);
            notifyChanged();
        }
    }

    private static BootConfig loadFromAssets() {
        Logger.i(StringDecoder.decode(new byte[]{}, ""));
        AssetManager assets = App.getContext().getAssets();
        StringBuilder sb = new StringBuilder();
        try {
            InputStream open = assets.open(StringDecoder.decode(new byte[]{}, ""));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            // Lines are appended without separators before parsing.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            bufferedReader.close();
            open.close();
        } catch (IOException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            // A read failure yields an empty BootConfig rather than an exception.
            return new BootConfig();
        }
        return AdUtils.parseJson(sb.toString(), BootConfig.class);
    }

    private void parseResponse(String str) {
        try {
            String decrypted = CryptoUtil.decrypt(str, CryptoUtil.KEY, StringDecoder.decode(new byte[]{}, ""));
            AppManager.trackEventFlag(StringDecoder.decode(new byte[]{}, "") + decrypted, true);
            ConfigResponse configResponse = AdUtils.parseJson(decrypted, ConfigResponse.class);
            // Code 200 is success, while 102, 103 and 300 map to specific errors and anything else
            // to OTHERS. Any exception while decrypting or parsing, including a null parse result,
            // is reported as PARSE.
            if (configResponse.code == 200) {
                Logger.i(StringDecoder.decode(new byte[]{}, "") + configResponse.adData);
                fetched = true;
                // Saved before the comparison, so the cache holds the latest reply even if nothing
                // changed. updateIfChanged runs before notifyLoaded, so listeners see the new
                // currentConfig.
                saveConfig(configResponse);
                updateIfChanged(configResponse);
                updateAd(configResponse.adData);
                notifyLoaded(configResponse);
            } else if (configResponse.code == 102) {
                onRequestFailed(ConfigError.HEADER_EMPTY, StringDecoder.decode(new byte[]{}, ""));
            } else if (configResponse.code == 103) {
                onRequestFailed(ConfigError.NOT_FOUND, StringDecoder.decode(new byte[]{}, ""));
            } else if (configResponse.code == 300) {
                onRequestFailed(ConfigError.ILLEGAL, StringDecoder.decode(new byte[]{}, ""));
            } else {
                onRequestFailed(ConfigError.OTHERS, StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            Logger.e(e);
            onRequestFailed(ConfigError.PARSE, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private void requestConfig() {
        // In risk mode no request is sent; only the cached ad data is kept
        if (DeviceInfo.isLimited()) {
            Logger.v(StringDecoder.decode(new byte[]{}, ""));
            ConfigResponse configResponse = new ConfigResponse();
            if (remoteConfig != null) {
                configResponse.adData = remoteConfig.adData;
            }
            saveConfig(configResponse);
            remoteConfig = configResponse;
            currentConfig = configResponse;
            fetched = true;
            // RISK_MODE is not retried. Because this path leaves retryCount unchanged, the error
            // reaches listeners only if at most one request was sent before.
            onRequestFailed(ConfigError.RISK_MODE, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Logger.v(StringDecoder.decode(new byte[]{}, "") + retryCount);
        // Raised before sending, so the first request runs with retryCount 1.
        retryCount++;
        JSONObject params = new JSONObject();
        // Three fields are sent: the cached device id, the channel and the app version. The JSON
        // is encrypted with CryptoUtil.KEY before it is posted.
        params.put(StringDecoder.decode(new byte[]{}, ""), getCachedDeviceId());
        params.put(StringDecoder.decode(new byte[]{}, ""), AdUtils.getChannel());
        params.put(StringDecoder.decode(new byte[]{}, ""), AdUtils.getVersion());
        AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + params.toJSONString());
        try {
            com.zhy.http.okhttp.oQoOQOo_2.o00QO0O().oQoOQOo(appData.configUrl).o00QO0O(CryptoUtil.encrypt(params.toJSONString(), CryptoUtil.KEY, StringDecoder.decode(new byte[]{}, ""))).oQoOQOo(MediaType.parse(StringDecoder.decode(new byte[]{}, ""))).oQoOQOo().O0oO00o(2000L).oQoOQOo(2000L).o00QO0O(2000L).o00QO0O(requestCallback);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged: no listener is told and no retry is scheduled.
            Logger.e(e);
        }
    }

    /**
     * The first method handles a failed call through onRequestFailed, so a failure is retried. The
     * second passes the response body to TaskExecutor for decryption and parsing.
     */
    private final com.zhy.http.okhttp.o00QO0O.o00QO0O requestCallback = new com.zhy.http.okhttp.o00QO0O.o00QO0O() {
        @Override
        public void oQoOQOo(Call call, Response response, Exception exception, int i) {
            AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + exception);
            onRequestFailed(ConfigError.REQUEST, StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void oQoOQOo(final String str, int i) {
            TaskExecutor.execute(() -> parseResponse(str));
        }
    };

    public static String getCachedDeviceId() {
        return AdUtils.getString(AdConfigKeys.DEVICE_ID);
    }

    public static String getCachedChannel() {
        return AdUtils.getString(AdConfigKeys.CHANNEL);
    }

    public static boolean isDefaultChannel() {
        // Returns false when no channel is cached, because the constant is the receiver of equals.
        return DEFAULT_CHANNEL.equals(getCachedChannel());
    }

    public static void refresh() {
        Logger.i(StringDecoder.decode(new byte[]{}, ""));
        // Starts a fetch cycle, and each call sends a new request even while earlier retries are
        // still queued.
        ensureDeviceId(() -> getInstance().requestConfig());
    }

    private void scheduleRetry() {
        // Allows a retry while retryCount is 5 or less, after a 5 second delay. For example, a
        // failure on attempt 5 queues attempt 6; when that fails, retryCount is 6 and nothing more
        // is queued.
        if (retryCount <= 5) {
            TaskExecutor.scheduleSeconds(this::requestConfig, 5);
        }
    }

    // Fetches and caches a device id first if none is stored, falling back to the GUID on failure
    private static void ensureDeviceId(Runnable runnable) {
        String deviceId = AdUtils.getString(AdConfigKeys.DEVICE_ID);
        Logger.d(StringDecoder.decode(new byte[]{}, "") + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            new DeviceIdFetcher().fetch(App.getContext(), new DeviceIdFetcher.DeviceIdCallback() {
                @Override
                public void onSuccess(String str) {
                    Logger.i(StringDecoder.decode(new byte[]{}, "") + str);
                    AdUtils.putString(AdConfigKeys.DEVICE_ID, str);
                    // A channel value is stored together with the new id, so the cached channel
                    // checked by isDefaultChannel is written only when an id is obtained here.
                    AdUtils.putString(AdConfigKeys.CHANNEL, StringDecoder.decode(new byte[]{}, ""));
                    runnable.run();
                }

                @Override
                public void onFailure(String str) {
                    Logger.w(StringDecoder.decode(new byte[]{}, "") + str);
                    // A fixed substring is removed from the GUID before it is stored as the device
                    // id.
                    String guid = DeviceIdentifier.getGUID(App.getContext()).replace(StringDecoder.decode(new byte[]{}, ""), "");
                    AdUtils.putString(AdConfigKeys.DEVICE_ID, guid);
                    AdUtils.putString(AdConfigKeys.CHANNEL, StringDecoder.decode(new byte[]{}, ""));
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }
}
