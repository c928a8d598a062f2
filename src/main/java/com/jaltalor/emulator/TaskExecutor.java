package com.jaltalor.emulator;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool or on the main thread. Delays are counted on the main thread's
 * handler; a delayed background task is handed to the pool when its time comes.
 */
public final class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postToMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void postToMainMillis(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void postToMainSeconds(Runnable task, long delaySeconds) {
        postToMainMillis(task, delaySeconds * 1000L);
    }

    public static void scheduleMillis(Runnable task, long delayMillis) {
        mainHandler.postDelayed(() -> execute(task), delayMillis);
    }

    public static void scheduleSeconds(Runnable task, long delaySeconds) {
        scheduleMillis(task, delaySeconds * 1000L);
    }

    public static void shutdown() {
        mainHandler.removeCallbacksAndMessages(null);
        pool.shutdown();
    }
}
