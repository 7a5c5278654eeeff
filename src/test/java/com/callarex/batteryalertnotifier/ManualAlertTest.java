/*
 * Covers ManualAlert. The alert level is set with a seek bar, stored under Percentage in
 * SaveSettings and reported in a toast. When online, an ad grid is filled from a JSON feed over
 * HTTP. A local HttpServer counts each request, and the icons.feed.url system property points the
 * app at it. tearDown clears the property and stops the server, so tests don't affect one another.
 */
package com.callarex.batteryalertnotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManualAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer feed;

    /** Serves the sample feed of stubs/ on 127.0.0.1 and points the app at it. */
    private void serveFeed() throws Exception {
        // Read once; every request gets these same bytes with status 200.
        byte[] body = Files.readAllBytes(Paths.get("stubs/feed/apps.json"));
        // Port 0 lets the system choose a free port, which is read back to build the address.
        feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        feed.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The declared length equals the body size, so the client knows exactly how many bytes
            // follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange completes the response for the client.
            exchange.close();
        });
        feed.start();
        System.setProperty("icons.feed.url", "http://127.0.0.1:" + feed.getAddress().getPort() + "/apps.json");
    }

    @After
    public void tearDown() {
        System.clearProperty("icons.feed.url");
        if (feed != null) {
            feed.stop(0);
        }
    }

    private ManualAlert start(boolean online) {
        // Sets connectivity before building the activity, so its setup sees the chosen state.
        TestSupport.online(online);
        return Robolectric.buildActivity(ManualAlert.class).setup().get();
    }

    @Test
    public void levelIsRestoredStoredAndReminded() {
        // With nothing stored, the seek bar starts at 0, and the remind button stores and reports
        // 0.
        start(false).remindButton.performClick();
        assertEquals("Battery Alert is set to 0%", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getSharedPreferences("SaveSettings", 0).getInt("Percentage", -1));

        app.getSharedPreferences("SaveSettings", 0).edit().putInt("Percentage", 30).commit();
        ManualAlert alert = start(false);
        assertEquals(30, alert.seekBar.getProgress());
        assertEquals("30%", alert.progressText.getText().toString());
        assertEquals("Ad", ((TextView) alert.findViewById(R.id.adView)).getText().toString());

        // Calls the listener directly as a user change to 45; the label and the stored value
        // update at once, before any remind press.
        shadowOf(alert.seekBar).getOnSeekBarChangeListener().onProgressChanged(alert.seekBar, 45, true);
        assertEquals("45%", alert.progressText.getText().toString());
        assertEquals(45, app.getSharedPreferences("SaveSettings", 0).getInt("Percentage", -1));

        alert.remindButton.performClick();
        assertEquals("Battery Alert is set to 45%", ShadowToast.getTextOfLatestToast());
        assertEquals(45, app.getSharedPreferences("SaveSettings", 0).getInt("Percentage", -1));
    }

    @Test
    public void gridShowsTheFeedsAppsNotInstalledAndOpensTheirStorePage() throws Exception {
        serveFeed();
        ManualAlert alert = start(true);
        assertEquals(View.VISIBLE, alert.adsLayout.getVisibility());
        // The adapter appears only after the feed call returns, so the test polls for it.
        assertTrue(TestSupport.await(() -> alert.recyclerView.getAdapter() != null));
        assertEquals(2, alert.recyclerView.getAdapter().getItemCount());
        assertEquals("com.example.flashlight", alert.adsItems.get(0).getPackageee());
        assertEquals("com.example.weather", alert.adsItems.get(1).getPackageee());

        // Measuring and laying out by hand makes the RecyclerView create its child tiles, which do
        // not exist before layout.
        alert.recyclerView.measure(1000, 1000);
        alert.recyclerView.layout(0, 0, 1000, 1000);
        // Child 1 is the second tile, the weather entry.
        TextView tile = (TextView) alert.recyclerView.getChildAt(1);
        assertEquals("Weather", tile.getText().toString());
        tile.performClick();
        Intent store = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    @Test
    public void offlineRequestsNothing() throws Exception {
        serveFeed();
        ManualAlert alert = start(false);
        assertEquals(View.GONE, alert.adsLayout.getVisibility());
        // A one-second wait gives any stray request time to reach the server before the counter is
        // read.
        Thread.sleep(1000);
        assertEquals(0, requests.get());
    }

    @Test
    public void failedRequestIsOnlyLogged() throws Exception {
        serveFeed();
        // Stopping the server right away leaves the property pointing at a closed port, so the
        // request fails.
        feed.stop(0);
        ManualAlert alert = start(true);
        assertTrue(TestSupport.await(() -> !ShadowLog.getLogsForTag("requestdataerror").isEmpty()));
        // The failure is only logged: the grid gets no adapter and the ad area stays visible.
        assertNull(alert.recyclerView.getAdapter());
        assertEquals(View.VISIBLE, alert.adsLayout.getVisibility());
    }
}
