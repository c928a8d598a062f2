package com.jaltalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.jaltalor.codec.CryptoUtil;
import com.jaltalor.conf.ConfigManager;

import java.time.Duration;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The config server on this machine (MockWebServer): answers the queued bodies in turn and notes the
 * (Robolectric) uptime of each request. Also the tests' waiting helpers.
 */
public class ConfigServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final List<Long> requestTimes = new CopyOnWriteArrayList<>();
    private final Queue<String> answers = new ConcurrentLinkedQueue<>();

    public ConfigServer() throws Exception {
        server.setDispatcher(this);
        server.start();
        ConfigManager.getAppData().configUrl = server.url("/config").toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requestTimes.add(SystemClock.uptimeMillis());
        String body = answers.poll();
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** Queues an answer: a config with the code, data and ad data (JSON), encrypted. */
    public void answer(int code, String data, String adData) throws Exception {
        String json = "{\"code\":" + code + ",\"data\":" + data + ",\"adData\":" + adData + "}";
        raw(CryptoUtil.encrypt(json, CryptoUtil.KEY, ""));
    }

    public void raw(String body) {
        answers.add(body);
    }

    /** Runs main-thread work, and waits for background work, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
