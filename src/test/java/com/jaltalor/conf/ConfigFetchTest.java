package com.jaltalor.conf;

import static com.jaltalor.ConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.jaltalor.ConfigServer;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.codec.AdUtils;
import com.jaltalor.codec.CryptoUtil;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void fetchAppliesTheConfigAndALaterFetchUpdatesIt() throws Exception {
        ConfigServer server = new ConfigServer();
        server.answer(200, "{\"loginMode\":2,\"first\":7,\"second\":9,\"adPolicy\":{\"yscpInterval\":4}}", "{\"reward\":[\"r1\"]}");
        ConfigManager.addListener(new ConfigListener() {
            @Override
            public void onConfigLoaded(ConfigResponse response) {
                events.add("loaded");
            }

            @Override
            public void onConfigUpdated(ConfigResponse response) {
                events.add("updated");
            }

            @Override
            public void onConfigChanged() {
                events.add("changed");
            }
        });

        AppManager.startTasks();
        await(() -> Integer.valueOf(1).equals(App.getInstance().getData(100)));

        String request = CryptoUtil.decrypt(server.server.takeRequest().getBody().readUtf8(), CryptoUtil.KEY, "");
        assertTrue(JSON.isValidObject(request));
        assertFalse(AdUtils.getString(AdConfigKeys.DEVICE_ID).isEmpty());
        assertEquals(Arrays.asList(7, 0, 9), Arrays.asList(data(301), data(302), data(303)));
        assertEquals(4, ConfigKeys.current.adPolicy.yscpInterval);
        assertEquals(2, ConfigKeys.Login.mode);
        assertTrue(AdUtils.readLocalConfig().contains("r1"));
        assertEquals(Arrays.asList("r1"), ConfigManager.getAdConfig().reward);
        await(() -> !RewardAdPool.getInstance().isEmpty());
        assertEquals(Arrays.asList("loaded"), events);

        server.answer(200, "{\"first\":8}", "{\"reward\":[\"r2\"]}");
        ConfigManager.refresh();
        await(() -> events.contains("changed"));
        assertEquals(Arrays.asList("loaded", "updated", "changed"), events);
        await(() -> data(301) == 8);
        assertEquals(Arrays.asList("r2"), ConfigManager.getAdConfig().reward);
    }

    private static int data(int key) {
        return App.getInstance().getData(key);
    }
}
