/*
 * Drives the battery alert flow. Battery state is set through TestSupport, power connect and
 * disconnect broadcasts are sent, and then notification id 1 and the media player made for its
 * sound are checked. setUp calls TestSupport.newProcess and registers a playable default
 * notification sound. It also sets ring volume 5, stores level 30 and points SettingsPrefs at its
 * prefs file. Work tagged simple_work2 shows whether anything was queued.
 */
package com.callarex.batteryalertnotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkManager;

import app.battery.alert.BatteryReceiver;
import app.battery.alert.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BatteryAlertsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        // The device's notification sound, as the media player knows it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Captures every MediaPlayer the app creates, so tests can count them and check what they
        // play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Level 30 under Percentage; the tests use 25 and 31 on either side of it.
        app.getSharedPreferences("SaveSettings", 0).edit().putInt("Percentage", 30).commit();
        // level89FollowsTheLowSwitch sets this to null and expects a broadcast to fill it in
        // again, because it then writes through it.
        SettingsPrefs.prefs = app.getSharedPreferences("BatteryRemainder", 0);
    }

    private Notification alertAfter(String powerAction) throws Exception {
        app.sendBroadcast(new Intent(powerAction));
        // Polls with TestSupport.await until id 1 exists, instead of assuming sendBroadcast posted
        // it already.
        TestSupport.await(() -> shadowOf(notifications).getNotification(1) != null);
        return shadowOf(notifications).getNotification(1);
    }

    private void assertAlert(Notification notification, String title, String text) {
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Every alert must use the channel with id default.
        assertEquals("default", notification.getChannelId());
    }

    private void assertNoWork() throws Exception {
        // Idling the main looper first lets broadcast handling finish, so an empty list means
        // nothing was queued rather than nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WorkManager.getInstance().getWorkInfosByTag("simple_work2").get().isEmpty());
    }

    @Test
    public void lowBatteryOnBatteryNotifiesAndPlaysTheSound() throws Exception {
        // Level 25, unplugged, discharging; the last argument is tenths of a degree, as the
        // dashboard shows 312 as 31.2 °C.
        TestSupport.battery(25, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        assertAlert(alertAfter(Intent.ACTION_POWER_DISCONNECTED),
                "Battery is Low", "Battery level is 25% Please Connect to charger");
        // Exactly one player, set to the sound registered in setUp, and it must already be
        // playing.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void fullBatteryPluggedNotifies() throws Exception {
        TestSupport.battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL, 300);
        assertAlert(alertAfter(Intent.ACTION_POWER_CONNECTED), "Battery is Full", "Please unplug the Charger");
    }

    @Test
    public void aboveTheLevelOrPluggedBelowFullQueuesNothing() throws Exception {
        TestSupport.battery(31, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Plugged in at 20 while charging must not raise the low alert, even though 20 is under
        // the stored 30.
        TestSupport.battery(20, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNoWork();
    }

    @Test
    public void level89FollowsTheLowSwitch() throws Exception {
        // 89 is above the stored 30; the expectations show this level alerts only once the boolean
        // one in BatteryRemainder is true.
        TestSupport.battery(89, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        SettingsPrefs.prefs = null; // a process that the broadcast started
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNoWork();
        // Writes through SettingsPrefs.prefs, which the first broadcast must have set again after
        // it was nulled.
        SettingsPrefs.prefs.edit().putBoolean("one", true).commit();
        // The text here reads Battery is 89%, unlike the Battery level is wording of the 25%
        // alert.
        assertAlert(alertAfter(Intent.ACTION_POWER_DISCONNECTED),
                "Battery is Low", "Battery is 89% Please Connect to charger");
    }

    @Test
    public void serviceRegistersItsReceiverAndQueuesOneNotification() throws Exception {
        TestSupport.battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        // With notione at 100, the service posts the full alert even though the battery reads 50
        // and discharging.
        app.getSharedPreferences("SaveSettings", 0).edit().putInt("notione", 100).commit();
        ServiceController<Serviceee> service = Robolectric.buildService(Serviceee.class).create();
        // Creating the service must register its batteryReceiver with the application.
        assertTrue(isRegistered(service.get().batteryReceiver));
        TestSupport.await(() -> shadowOf(notifications).getNotification(1) != null);
        assertAlert(shadowOf(notifications).getNotification(1), "Battery is Full", "Battery is Full");
        // Exactly one simple_work2 entry, so the service queues its work once.
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTag("simple_work2").get().size());
        service.destroy();
        // Destroying the service must unregister the same receiver.
        assertFalse(isRegistered(service.get().batteryReceiver));
    }

    /**
     * Compares by identity against every receiver that Robolectric recorded on the application.
     */
    private boolean isRegistered(BatteryReceiver receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) {
                return true;
            }
        }
        return false;
    }
}
