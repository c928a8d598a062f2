package com.jaltalor.startup;

import android.app.Activity;
import android.widget.Toast;

import com.StringDecoder;
import com.jaltalor.codec.AdUtils;
import com.jaltalor.codec.Logger;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public final class MiAccountManager {

    private static volatile boolean enabled = true;
    private static volatile boolean pendingLogin = false;
    private static volatile boolean retryScheduled = false;
    private static volatile boolean loggingIn = false;
    private static volatile boolean loggedIn = false;

    public static void applyPolicy() {
        boolean hasActivity = AppManager.hasCurrentView();
        boolean configFetched = ConfigManager.isFetched();
        Logger.d(StringDecoder.decode(new byte[]{}, "") + hasActivity + StringDecoder.decode(new byte[]{},"") + configFetched);
        if (hasActivity && configFetched) {
            int loginMode = ConfigKeys.Login.mode;
            int channelId = AdUtils.getInt(AdConfigKeys.CHANNEL_ID_KEY);
            // 2: 不登录, 1: 数值大于 1 时登录, 0: 始终登录
            if (loginMode == 2) {
                enabled = false;
            } else if (loginMode == 1) {
                enabled = channelId > 1;
            } else if (loginMode == 0) {
                enabled = true;
            }
            Logger.d(StringDecoder.decode(new byte[]{}, "") + loginMode
                + StringDecoder.decode(new byte[]{},"") + channelId
                + StringDecoder.decode(new byte[]{},"") + enabled
                + StringDecoder.decode(new byte[]{},"") + pendingLogin);
            if (!enabled && channelId <= 1) {
                TaskExecutor.postToMain(MiAccountManager::showToast);
            }
            if (enabled && !pendingLogin) {
                TaskExecutor.postToMain(MiAccountManager::startLoginFlow);
            }
        }
    }

    private static void showToast() {
        Toast.makeText(App.getContext(), StringDecoder.decode(new byte[]{},""), Toast.LENGTH_LONG).show();
    }

    public static void startLogin() {
        Logger.d(StringDecoder.decode(new byte[]{},"") + pendingLogin);
        if (!pendingLogin) {
            enabled = true;
            TaskExecutor.postToMain(MiAccountManager::startLoginFlow);
        }
    }

    private static void startLoginFlow() {
        setPending();
        doLogin();
    }

    private static void setPending() {
        Logger.d(StringDecoder.decode(new byte[]{},""));
        pendingLogin = true;
    }

    private static void scheduleRetry() {
        Logger.v(StringDecoder.decode(new byte[]{},""));
        if (retryScheduled) {
            return;
        }
        TaskExecutor.postToMainMillis(MiAccountManager::retryIfEnabled, 200L);
        retryScheduled = true;
    }

    private static void retryIfEnabled() {
        if (enabled) {
            retryScheduled = false;
            doLogin();
        }
    }

    private static void doLogin() {
        if (loggedIn || loggingIn) {
            return;
        }
        if (DeviceInfo.isFirstMode) {
            return;
        }
        loggingIn = true;
        Logger.d(StringDecoder.decode(new byte[]{},""));
        MiCommplatform.getInstance().miLogin(AppManager.getCurrentActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Logger.w(StringDecoder.decode(new byte[]{},"") + code);
                switch (code) {
                    case 0:
                        loggingIn = false;
                        enabled = false;
                        loggedIn = true;
                        String uid = accountInfo.getUid();
                        String sessionId = accountInfo.getSessionId();
                        String nikename = accountInfo.getNikename();
                        // 会话 ID 属于凭据, 日志中只标记是否存在
                        Logger.i(StringDecoder.decode(new byte[]{},"") + uid + StringDecoder.decode(new byte[]{},"") + (sessionId == null ? null : "***") + StringDecoder.decode(new byte[]{},"") + nikename);
                        break;
                    case -18006:
                        Logger.i(StringDecoder.decode(new byte[]{},""));
                        break;
                    default:
                        onLoginError(code);
                        break;
                }
            }
        });
    }

    private static void onLoginError(int code) {
        Logger.i(StringDecoder.decode(new byte[]{},"") + code);
        switch (code) {
            case -102:
                Logger.i(StringDecoder.decode(new byte[]{},""));
                break;
            case -12:
                Logger.i(StringDecoder.decode(new byte[]{},""));
                break;
            case -18008:
                Logger.i(StringDecoder.decode(new byte[]{},""));
                // 继续输出通用日志
            default:
                Logger.i(StringDecoder.decode(new byte[]{},""));
                break;
        }
        enabled = true;
        loggingIn = false;
        loggedIn = false;
        scheduleRetry();
    }

    public static void exit(Activity activity) {
        if (DeviceInfo.isFirstMode) {
            return;
        }
        if (loggedIn) {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }
    }
}
