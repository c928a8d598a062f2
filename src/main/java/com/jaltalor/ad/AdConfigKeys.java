package com.jaltalor.ad;

/**
 * Keys of the values that AdUtils stores.
 */
public final class AdConfigKeys {
    public static final String DEVICE_ID = "device_id";
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String registrationKey = "registration";

    private AdConfigKeys() {
    }
}
