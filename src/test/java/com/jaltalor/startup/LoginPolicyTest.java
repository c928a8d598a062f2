package com.jaltalor.startup;

import static com.jaltalor.ConfigServer.await;
import static com.jaltalor.ConfigServer.idleFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;

import com.jaltalor.ConfigServer;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPolicyTest {
    private Activity activity;

    @Test
    public void loginFollowsTheModeAndRetriesAfterAnError() throws Exception {
        ActivityController<AActivity> controller = Robolectric.buildActivity(AActivity.class).setup();
        activity = controller.get();
        ConfigServer server = new ConfigServer();
        server.answer(200, "{}", "{}");
        ConfigManager.refresh();
        await(ConfigManager::isFetched);

        // The game activity applies the policy on each resume.
        ConfigKeys.Login.mode = 2;
        controller.pause().resume();
        assertLoggedIn(false);
        ConfigKeys.Login.mode = 1;
        controller.pause().resume();
        assertLoggedIn(false);
        assertEquals(2, ShadowToast.shownToastCount());

        // Channel id over 1: it logs in; with no activity the game centre answers an error, retried every 200 ms.
        App.getInstance().getSharedPreferences("ad_utils", Context.MODE_PRIVATE).edit().putInt(AdConfigKeys.CHANNEL_ID_KEY, 2).commit();
        AppManager.clearCurrentActivity();
        MiAccountManager.applyPolicy();
        idleFor(500);
        assertLoggedIn(false);
        AppManager.setCurrentActivity(activity);
        idleFor(200);
        assertLoggedIn(true);
    }

    private void assertLoggedIn(boolean loggedIn) {
        idleFor(100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(100);
        assertEquals(loggedIn, ShadowProcess.wasKilled(Process.myPid()));
    }
}
