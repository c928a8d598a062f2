package com.jaltalor.emulator;

/**
 * Marks the time that the game runs in front: locked from its resume to its pause.
 */
public final class Sync {
    private static volatile boolean locked;

    private Sync() {
    }

    public static void lock() {
        locked = true;
    }

    public static void unlock() {
        locked = false;
    }
}
