/*
 * Reads the Android ID synchronously and answers on the caller's thread: a null or empty id goes
 * to onFailure, any other id to onSuccess, and exactly one of the two is called.
 */
package com.jaltalor.codec;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Fetches the device's id (Settings.Secure.ANDROID_ID).
 */
public class DeviceIdFetcher {
    public interface DeviceIdCallback {
        void onSuccess(String id);

        void onFailure(String reason);
    }

    public void fetch(Context context, DeviceIdCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            callback.onFailure("no device id");
        } else {
            callback.onSuccess(id);
        }
    }
}
