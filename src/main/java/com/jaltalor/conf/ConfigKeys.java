/*
 * Keeps settings from the latest config response in static fields. update replaces the whole
 * Current holder and sets the login mode and two values, each 0 when missing. The agreement flag
 * is kept in stored preferences instead, so it survives restarts. The floating button offsets are
 * always zero. Nothing here is synchronized.
 */
package com.jaltalor.conf;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.codec.AdUtils;
import com.petterp.floatingx.assist.FxGravity;

/**
 * The settings that the remote config gives, and the user's agreement.
 */
public final class ConfigKeys {
    public static Current current = new Current();
    public static final Agreement agreement = new Agreement();

    private ConfigKeys() {
    }

    public static void update(ConfigResponse config) {
        // A response without data is read as an empty object, which gives a default Current and
        // zeros below.
        JSONObject data = config.data != null ? config.data : new JSONObject();
        // A new Current replaces the old one; when the data has no adPolicy, its field initializer
        // supplies the defaults.
        current = data.toJavaObject(Current.class);
        Login.mode = data.getIntValue("loginMode");
        Values.FIRST = data.getIntValue("first");
        Values.SECOND = data.getIntValue("second");
    }

    public static class Current {
        public AdPolicy adPolicy = new AdPolicy();
    }

    public static class AdPolicy {
        public boolean yscp;
        public boolean yscpExtra;
        public boolean yscpCount;
        public int yscpInterval = 1;

        public boolean isYscpEnabled() {
            return yscp;
        }

        public boolean isYscpExtraEnabled() {
            return yscpExtra;
        }

        public boolean isYscpCountEnabled() {
            return yscpCount;
        }
    }

    public static final class Login {
        /** 2: no login, 1: login when the channel id is over 1, 0: always login. */
        public static int mode;
    }

    public static final class FloatButton {
        public static FxGravity gravity = FxGravity.RIGHT_CENTER;
        public static float edgeOffset = 0f;

        public static float offsetX() {
            return 0f;
        }

        public static float offsetY() {
            return 0f;
        }
    }

    public static final class Values {
        public static int FIRST;
        public static int SECOND;
    }

    public static final class Agreement {
        private static final String KEY = "agreed";

        public boolean isAgreed() {
            // True only for the stored text "true" in any case; a missing key reads as empty and
            // so gives false.
            return Boolean.parseBoolean(AdUtils.getString(KEY));
        }

        public void setAgreed() {
            AdUtils.putString(KEY, "true");
        }
    }
}
