/*
 * Checks when Splash opens MainActivity. Offline, it opens on the fourth timer tick with no
 * interstitial. Online, it opens as soon as the interstitial loads and is shown, and at once if
 * loading fails. If no ad arrives, it opens on the eighth wait tick with the extra none.
 * timerCount, delayCount, adLoaded, interstitial and adTimer are read directly off the activity.
 */
package com.callarex.batteryalertnotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Splash splash;

    private Splash start(boolean online) {
        TestSupport.online(online);
        // Keeps the activity in the field, so next and assertOpensMain use the same one.
        return splash = Robolectric.buildActivity(Splash.class).setup().get();
    }

    private Intent next() {
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertOpensMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensMainOnTheFourthTick() throws Exception {
        start(false);
        assertNull(splash.interstitial);
        // Waits for the first tick, then shows that MainActivity has not opened before the count
        // completes.
        assertTrue(TestSupport.await(() -> splash.timerCount > 0));
        assertNull(next());
        assertTrue(TestSupport.await(() -> splash.timerCount == 4));
        assertOpensMain(next());
    }

    @Test
    public void onlineOpensMainAndShowsTheAdOnceLoaded() throws Exception {
        start(true);
        // Idling the main looper for a second lets the ad load callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.adLoaded);
        assertTrue(TestSupport.await(() -> splash.isFinishing()));
        Intent intent = next();
        assertOpensMain(intent);
        assertFalse(intent.hasExtra("none"));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("shown"));
    }

    @Test
    public void failedAdLoadOpensMainAtOnce() throws Exception {
        start(true);
        // Going offline after start makes the pending ad load fail.
        TestSupport.online(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpensMain(next());
        // The failure path clears adTimer as well as opening MainActivity.
        assertNull(splash.adTimer);
    }

    @Test
    public void noAdAfterEightTicksOpensMainWithNone() throws Exception {
        start(true);
        assertTrue(TestSupport.await(() -> splash.delayCount == 7));
        assertNull(next());
        assertTrue(TestSupport.await(() -> splash.delayCount == 8));
        Intent intent = next();
        assertOpensMain(intent);
        assertEquals("none", intent.getStringExtra("none"));
    }

    @Test
    public void adLoadedOnTheEighthTickOpensMainOnce() throws Exception {
        start(true);
        assertTrue(TestSupport.await(() -> splash.delayCount == 7));
        // The ad loads just before the eighth tick, and the resulting intent lacks none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.adLoaded);
        assertTrue(TestSupport.await(() -> splash.delayCount == 8));
        Intent intent = next();
        // A null second intent shows that MainActivity was opened only once.
        assertNull(next());
        assertFalse(intent.hasExtra("none"));
    }
}
