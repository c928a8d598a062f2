/* Stand-in for the ad mediation SDK: initialisation succeeds on the main thread, or fails for an empty app id. */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appKey, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        StandIn.answer(appId, listener::onSuccess, error -> listener.onFailed(error.errorCode));
    }
}
