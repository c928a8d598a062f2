package com.jaltalor.conf;

import static com.jaltalor.ConfigServer.await;
import static com.jaltalor.ConfigServer.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ConfigServer;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigErrorTest {
    private final List<ConfigError> errors = new CopyOnWriteArrayList<>();

    @Test
    public void failedAnswersRetryFiveTimesAndOnlyTheFirstAndIllegalAreTold() throws Exception {
        ConfigServer server = new ConfigServer();
        server.raw("not encrypted");
        server.answer(102, "{}", "{}");
        server.answer(103, "{}", "{}");
        server.answer(999, "{}", "{}");
        server.answer(102, "{}", "{}");
        server.answer(102, "{}", "{}");
        ConfigManager.addListener(new ConfigListener() {
            @Override
            public void onConfigError(ConfigError error, String message) {
                errors.add(error);
            }
        });

        AppManager.startTasks();
        for (int request = 1; request <= 6; request++) {
            int count = request;
            await(() -> {
                idleFor(100);
                return server.requestTimes.size() >= count;
            });
        }
        idleFor(30_000);
        Thread.sleep(300);
        idleFor(30_000);
        assertEquals(6, server.requestTimes.size());
        for (int i = 1; i < 6; i++) {
            assertTrue(server.requestTimes.get(i) - server.requestTimes.get(i - 1) >= 5000);
        }
        assertEquals(Arrays.asList(ConfigError.PARSE), errors);
        assertEquals(Integer.valueOf(1), App.getInstance().getData(100));

        server.answer(300, "{}", "{}");
        ConfigManager.refresh();
        await(() -> Integer.valueOf(-1).equals(App.getInstance().getData(100)));
        assertEquals(Arrays.asList(ConfigError.PARSE, ConfigError.ILLEGAL), errors);
        idleFor(10_000);
        Thread.sleep(300);
        assertEquals(7, server.requestTimes.size());
    }
}
