/*
 * Puts the app in states that tests need and waits for its results. newProcess resets static
 * library singletons and then starts the initializers again, so each test starts like a new
 * process. online and battery set the network and the sticky battery broadcast. await pumps the
 * main looper until a condition holds.
 */
package com.callarex.batteryalertnotifier;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import app.battery.alert.SettingsPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the device and Android do for the app in these tests. */
final class TestSupport {

    /** Each test has a new application: static state of the last one goes, as in a new process. */
    static void newProcess() throws Exception {
        // These are private fields of the library, set through reflection; if a name changes,
        // getDeclaredField throws NoSuchFieldException.
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Clearing the initializer singleton lets the startup initializers run again for the new
        // application.
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        SettingsPrefs.prefs = null;
        // This must come after the clearing above, or the initializers would find the old
        // instances.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing false removes the active network, so getActiveNetworkInfo returns null.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Sets the device's battery state, a sticky ACTION_BATTERY_CHANGED. */
    static void battery(int level, int plugged, int status, int temperature) {
        // Scale 100 makes level a percentage, for example 57 means 57 %. Health is fixed at good,
        // voltage at 0 and technology at Li-ion.
        battery(level, 100, plugged, BatteryManager.BATTERY_HEALTH_GOOD, status, temperature, 0, "Li-ion");
    }

    static void battery(int level, int scale, int plugged, int health, int status, int temperature,
            int voltage, String technology) {
        // A sticky broadcast stays after it is sent, so a receiver registered later still gets it.
        // Each call replaces the last one.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology));
    }

    /** Runs the main looper, real time passing, until the condition holds or ten seconds pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds. The condition is checked before each
        // round, and the sleep gives background threads time to post their work.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the last idle, and the result is returned for
        // the caller to assert.
        return condition.getAsBoolean();
    }

    private TestSupport() {
    }
}
