package com.jaltalor.game;

import android.app.Application;

import com.jaltalor.emulator.AppManager;
import com.jaltalor.startup.MiMoSdkInitializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application: the context of the whole app, and the values that it hands to the game.
 */
public class App extends Application {
    private static App instance;
    private final Map<Integer, Integer> data = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    /** Starts the app's services once the user has agreed. */
    public void init() {
        AppManager.init();
        MiMoSdkInitializer.init();
    }

    /** Keeps a value under its key for the game to read. */
    public void setData(int key, int value) {
        data.put(key, value);
    }

    public Integer getData(int key) {
        return data.get(key);
    }
}
