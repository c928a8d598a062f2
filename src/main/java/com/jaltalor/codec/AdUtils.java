/*
 * Wraps one private SharedPreferences file for the app's stored strings, ints and first-launch
 * times, and the locally saved config. It also holds JSON parsing, the app's version name and
 * dp-to-pixel conversion. Each call looks the preferences up again through the app context. Writes
 * use apply, so the in-memory value changes at once and the disk write comes later.
 */
package com.jaltalor.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.game.App;

/**
 * The app's stored values (SharedPreferences), JSON parsing and unit conversion.
 */
public final class AdUtils {
    private static final String PREFS = "ad_utils";
    private static final String LOCAL_CONFIG = "local_config";

    private AdUtils() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records the first launch under the key, once. */
    public static void register(String key) {
        // Presence of the key, not its value, decides, so the first recorded time survives later
        // calls and restarts.
        if (!prefs().contains(key)) {
            prefs().edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0; a key stored as another type throws ClassCastException.
        return prefs().getInt(key, 0);
    }

    public static String readLocalConfig() {
        return getString(LOCAL_CONFIG);
    }

    public static void saveLocal(String config) {
        putString(LOCAL_CONFIG, config);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static String getChannel() {
        return getString(AdConfigKeys.CHANNEL);
    }

    public static String getVersion() {
        try {
            Context context = App.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version name is an empty string.
            return "";
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, which gives 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
