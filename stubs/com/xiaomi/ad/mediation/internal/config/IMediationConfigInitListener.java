/* Stand-in for the ad mediation SDK: hears how its initialisation ended. */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
