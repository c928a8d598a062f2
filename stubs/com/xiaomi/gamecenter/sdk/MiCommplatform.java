package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

/**
 * Plain stand-in for the game centre sign-in SDK; no sign-in service is reached. A login from an
 * activity answers code 0 with a new account, one without an activity answers LOGIN_FAILED; an exit
 * answers EXIT_CONFIRMED. Answers come on the main thread.
 */
public final class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean userAgreed;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Context context) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        mainHandler.post(() -> {
            if (activity == null) {
                listener.finishLoginProcess(LOGIN_FAILED, null);
            } else {
                String uid = UUID.randomUUID().toString();
                listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(uid, UUID.randomUUID().toString(), "player-" + uid.substring(0, 8)));
            }
        });
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        mainHandler.post(() -> listener.onExit(EXIT_CONFIRMED));
    }
}
