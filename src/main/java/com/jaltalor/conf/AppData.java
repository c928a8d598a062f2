/*
 * Plain holder of the app id and the config, protocol and privacy URLs, each empty by default;
 * toString shows only the id and the config URL.
 */
package com.jaltalor.conf;

/**
 * The app's own settings from the boot config.
 */
public class AppData {
    public String appId = "";
    public String configUrl = "";
    public String protocolUrl = "";
    public String privacyUrl = "";

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public String toString() {
        return "AppData{appId=" + appId + ", configUrl=" + configUrl + "}";
    }
}
