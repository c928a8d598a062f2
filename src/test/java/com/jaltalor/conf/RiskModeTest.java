package com.jaltalor.conf;

import static com.jaltalor.ConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.jaltalor.ConfigServer;
import com.jaltalor.codec.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RiskModeTest {
    private final List<ConfigError> errors = new CopyOnWriteArrayList<>();

    @Test
    public void onAnEmulatorNoRequestIsSentAndTheCachedAdDataIsKept() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_gphone/emulator");
        AdUtils.saveLocal("{\"code\":200,\"adData\":{\"reward\":[\"cached\"]}}");
        ConfigServer server = new ConfigServer();
        ConfigManager.addListener(new ConfigListener() {
            @Override
            public void onConfigError(ConfigError error, String message) {
                errors.add(error);
            }
        });

        ConfigManager.refresh();
        await(() -> !errors.isEmpty());
        assertEquals(Arrays.asList(ConfigError.RISK_MODE), errors);
        assertTrue(ConfigManager.isFetched());
        assertTrue(AdUtils.readLocalConfig().contains("cached"));
        Thread.sleep(200);
        assertEquals(0, server.server.getRequestCount());
    }
}
