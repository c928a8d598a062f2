package com.jaltalor.emulator;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jaltalor.game.App;

/**
 * Screen metrics of the device, the app's mode, and whether the device is an emulator.
 */
public final class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    /** The mode setting (integer resource device_mode): 1 first, 2 second, anything else third. */
    public static boolean isFirstMode;
    public static boolean isSecondMode;
    public static boolean isThirdMode;

    static {
        Resources resources = App.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        int id = resources.getIdentifier("device_mode", "integer", App.getContext().getPackageName());
        int mode = id == 0 ? 3 : resources.getInteger(id);
        isFirstMode = mode == 1;
        isSecondMode = mode == 2;
        isThirdMode = !isFirstMode && !isSecondMode;
    }

    private DeviceInfo() {
    }

    /** True on an emulator, as android.os.Build tells it. */
    public static boolean isLimited() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
