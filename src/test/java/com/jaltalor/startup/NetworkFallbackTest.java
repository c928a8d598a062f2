package com.jaltalor.startup;

import static com.jaltalor.ConfigServer.await;
import static com.jaltalor.ConfigServer.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.jaltalor.ConfigServer;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NetworkFallbackTest {
    @Test
    public void withoutNetworkLoginFallsBackAfterThreeSecondsAndTheFetchWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(AActivity.class).setup().get();
        ConfigServer server = new ConfigServer();
        server.answer(200, "{}", "{}");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        AppManager.startTasks();
        idleFor(2900);
        activity.dispatchKeyEvent(back);
        idleFor(0);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        idleFor(100);
        await(() -> {
            activity.dispatchKeyEvent(back);
            return ShadowProcess.wasKilled(Process.myPid());
        });
        assertEquals(0, server.server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        await(() -> server.server.getRequestCount() == 1);
    }
}
