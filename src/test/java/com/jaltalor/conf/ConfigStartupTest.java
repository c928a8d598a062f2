package com.jaltalor.conf;

import static com.jaltalor.ConfigServer.await;
import static org.junit.Assert.assertEquals;

import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.codec.AdUtils;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigStartupTest {
    private final List<ConfigError> errors = new CopyOnWriteArrayList<>();

    @Test
    public void cachedConfigIsReadBackAndServesWhenTheRequestFails() throws Exception {
        AdUtils.saveLocal("{\"code\":200,\"data\":{\"first\":5},\"adData\":{\"reward\":[\"cached\"]}}");
        assertEquals(Arrays.asList("cached"), ConfigManager.getAdConfig().reward);
        assertEquals(200, ConfigManager.getCurrentConfig().code);
        ConfigManager.addListener(new ConfigListener() {
            @Override
            public void onConfigError(ConfigError error, String message) {
                errors.add(error);
            }
        });

        // The boot config names no config URL: the request fails and the cached config is applied.
        AppManager.startTasks();
        await(() -> Integer.valueOf(1).equals(App.getInstance().getData(100)));
        assertEquals(Arrays.asList(ConfigError.REQUEST), errors);
        await(() -> !RewardAdPool.getInstance().isEmpty());
        assertEquals(Integer.valueOf(5), App.getInstance().getData(301));
    }
}
