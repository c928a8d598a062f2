package com.jaltalor.startup;

import android.content.Context;

import com.StringDecoder;
import com.jaltalor.codec.Logger;
import com.jaltalor.conf.AppData;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.game.App;
import app.resources.AppResources;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public final class MiMoSdkInitializer {

    private static volatile boolean initialized = false;

    public static void init() {
        if (DeviceInfo.isThirdMode) {
            doInit();
        }
    }

    private static void doInit() {
        Logger.v(StringDecoder.decode(new byte[]{},""));
        AppData appData = ConfigManager.getAppData();
        Context context = App.getContext();
        String appKey = context.getResources().getString(AppResources.StringIds.stringEleven);
        MiMoNewSdk.init(context,
                appData.appId,
                appKey,
                new MIMOAdSdkConfig.Builder().setDebug(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Logger.i(StringDecoder.decode(new byte[]{},""));
                        AppManager.trackEvent(StringDecoder.decode(new byte[]{},""));
                        initialized = true;
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.i(StringDecoder.decode(new byte[]{},"") + code);
                        AppManager.trackEvent(StringDecoder.decode(new byte[]{},"") + code);
                    }
                });
    }
}
