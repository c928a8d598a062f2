/*
 * Runs one banner place through a click and a close. It expects the listener to see a click then a
 * finish, and the log to hold a message starting with each of the listed event texts.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.place.BannerPlace;
import com.jaltalor.ad.render.RewardVideoRenderer;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.game.AActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AnalyticsTest extends AdTestBase {
    @Test
    public void hearEachLoadShowClickAndCloseOfABannerPlace() {
        // The activity is set up first so that click can find the ad's views in the current
        // window.
        Robolectric.buildActivity(AActivity.class).setup();
        run(new BannerPlace(new MiRewardVideoWrapper("jg"), new RewardVideoRenderer()));
        click("AD");
        click("X");
        assertEquals(List.of("click", "finished"), events);
        for (String event : new String[]{"jg REQ_SUCCESS ", "jg SHOW ", "jg CLICK ", "jg CLOSE ", "JG SHOW_SUCCESS", "JG CLICK"}) {
            assertTrue(event, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(event)));
        }
    }
}
