package com.jaltalor.game;

import static com.jaltalor.ConfigServer.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.StringDecoder;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.startup.MiAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.AppResources;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @After
    public void restoreMode() {
        DeviceInfo.isFirstMode = false;
        DeviceInfo.isThirdMode = true;
    }

    @Test
    public void overlayFloatButtonAndPrivacyDialogFollowTheLifecycle() {
        ConfigManager.getAppData().privacyUrl = "https://example.test/privacy";
        ActivityController<AActivity> controller = Robolectric.buildActivity(AActivity.class).setup();
        AActivity activity = controller.get();
        assertSame(activity.mUnityPlayer, activity.gameView.getParent());
        assertSame(activity.gameView, AppManager.getCurrentView());
        View floatButton = activity.findViewById(AppResources.ViewIds.viewIdSeven);
        assertEquals(View.VISIBLE, floatButton.getVisibility());

        controller.pause();
        assertEquals(View.GONE, floatButton.getVisibility());
        controller.stop().restart().resume();
        assertSame(activity.mUnityPlayer, activity.gameView.getParent());
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        assertEquals(View.VISIBLE, floatButton.getVisibility());

        floatButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(AppResources.ViewIds.viewIdTwelve);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/privacy", web.getStringExtra(StringDecoder.decode(new byte[]{}, "")));
        dialog.findViewById(AppResources.ViewIds.viewIdNineteen).performClick();
        assertFalse(dialog.isShowing());

        controller.pause().stop().destroy();
        assertNull(AppManager.getCurrentView());
        assertFalse(com.petterp.floatingx.oQoOQOo_2.O0oO00o(StringDecoder.decode(new byte[]{}, "")));
    }

    @Test
    public void firstModeShowsNoFloatButton() {
        DeviceInfo.isFirstMode = true;
        DeviceInfo.isThirdMode = false;
        Activity activity = Robolectric.buildActivity(AActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(AppResources.ViewIds.viewIdSeven).getVisibility());
    }

    @Test
    public void backKeyExitsOnlyALoggedInPlayerOutsideFirstMode() {
        Activity activity = Robolectric.buildActivity(AActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.dispatchKeyEvent(back));
        idleFor(100);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiAccountManager.startLogin();
        idleFor(100);
        DeviceInfo.isFirstMode = true;
        DeviceInfo.isThirdMode = false;
        activity.dispatchKeyEvent(back);
        idleFor(100);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        restoreMode();
        activity.dispatchKeyEvent(back);
        idleFor(100);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void appManagerTellsItsListenersAndRelaunches() throws Exception {
        List<String> events = new ArrayList<>();
        AppManager.init();
        AppManager.addListener(new AppManager.StateListener() {
            @Override
            public void onActivityChanged(Activity activity) {
                events.add("changed");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        ActivityController<AActivity> controller = Robolectric.buildActivity(AActivity.class).setup();
        assertTrue(AppManager.isVisible() && AppManager.isRunning());
        controller.pause().stop();
        controller.restart();
        assertEquals(Arrays.asList("changed", "foreground", "pause", "foreground"), events);
        controller.stop();
        Thread.sleep(5100);
        controller.restart();
        assertEquals("background", events.get(events.size() - 2));

        AppManager.scheduleRelaunch(false);
        idleFor(1500);
        for (int i = 0; i < 3; i++) {
            assertEquals(AActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        controller.resume();
        AppManager.launchXActivity();
        assertEquals(XActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
