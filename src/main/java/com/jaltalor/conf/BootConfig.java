package com.jaltalor.conf;

/**
 * The config that ships with the app.
 */
public class BootConfig {
    public AppData appData = new AppData();
    public AdConfig adData = new AdConfig();
}
