/*
 * Turns the system's default-network callbacks into calls on its own listeners. start registers
 * one shared callback with ConnectivityManager, whose onAvailable and onLost fan out to every
 * added listener, and stop unregisters that same callback. isConnected instead asks for the active
 * network's state on demand and does not depend on the callback. Listeners sit in a copy-on-write
 * set, so a listener added twice is kept once, and one added during a fan-out does not disturb
 * that loop.
 */
package com.jaltalor.emulator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the network and tells its listeners when it comes and goes.
 */
public class NetworkMonitor {
    public interface Listener {
        void onConnected();

        void onDisconnected();
    }

    private final ConnectivityManager connectivity;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            for (Listener listener : listeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onLost(Network network) {
            for (Listener listener : listeners) {
                listener.onDisconnected();
            }
        }
    };

    public NetworkMonitor(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Call this before stop. Both use the one callback object, so stop removes exactly what start
     * registered.
     */
    public void start() {
        connectivity.registerDefaultNetworkCallback(callback);
    }

    public void stop() {
        connectivity.unregisterNetworkCallback(callback);
    }

    public boolean isConnected() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, so that case reports
        // false.
        return info != null && info.isConnected();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
