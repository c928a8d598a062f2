package com.jaltalor.game;

import static com.jaltalor.ConfigServer.await;
import static com.jaltalor.ConfigServer.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.StringDecoder;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.AppResources;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void restoreMode() {
        DeviceInfo.isFirstMode = false;
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAgreeEntersTheGame() throws Exception {
        ConfigManager.getAppData().protocolUrl = "https://example.test/protocol";
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        View panel = activity.findViewById(AppResources.ViewIds.agreementPanel);
        assertEquals(View.GONE, panel.getVisibility());
        idleFor(2000);
        assertEquals(View.VISIBLE, panel.getVisibility());

        TextView text = activity.findViewById(AppResources.ViewIds.agreementText);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/protocol", web.getStringExtra(StringDecoder.decode(new byte[]{}, "")));

        activity.findViewById(AppResources.ViewIds.agreeButton).performClick();
        assertTrue(ConfigKeys.agreement.isAgreed());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(App.getInstance().getSharedPreferences("ad_utils", Context.MODE_PRIVATE).contains(AdConfigKeys.registrationKey));
        awaitGameOpened(activity);
    }

    @Test
    public void disagreeShowsAToastAndCloses() {
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        idleFor(2000);
        activity.findViewById(AppResources.ViewIds.disagreeButton).performClick();
        assertEquals(activity.getString(AppResources.StringIds.disagreeToast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchOrFirstModeEntersWithoutTheAgreement() throws Exception {
        ConfigKeys.agreement.setAgreed();
        enterWithoutAgreement();
        App.getInstance().getSharedPreferences("ad_utils", Context.MODE_PRIVATE).edit().clear().commit();
        DeviceInfo.isFirstMode = true;
        enterWithoutAgreement();
    }

    private static void enterWithoutAgreement() throws InterruptedException {
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(AppResources.ViewIds.agreementPanel).getVisibility());
        idleFor(1900);
        Thread.sleep(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(100);
        awaitGameOpened(activity);
    }

    private static void awaitGameOpened(SActivity activity) throws InterruptedException {
        await(activity::isFinishing);
        assertEquals(AActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.findViewById(AppResources.ViewIds.agreementPanel).isShown());
    }
}
