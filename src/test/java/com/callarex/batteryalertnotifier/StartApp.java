/*
 * Launches the app the way Android would, then reads the dashboard and saves a PNG of it. It runs
 * the app's startup initializers first, then drives Splash until it starts the next activity, and
 * builds MainActivity from that Intent. Next it sends the battery state taken from -D properties
 * and prints what the dashboard shows. The order of these steps matters: MainActivity must exist
 * before the broadcast so that its receiver shows the state.
 */
package com.callarex.batteryalertnotifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, on the battery state given with -D values (see README), prints
 * the dashboard and writes a PNG of it. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs the androidx.startup initializers that would run at app start, before any activity
        // is built.
        Robolectric.setupContentProvider(InitializationProvider.class);

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next;
        // Each round sleeps 100 ms of real time for background threads, then moves the main
        // looper's clock 100 ms so delayed posts come due. The loop never ends if Splash starts no
        // activity.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Building from the started Intent passes on any extras Splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Robolectric hands a sticky broadcast to a receiver inside registerReceiver, where Android
        // posts it after onCreate: the battery state comes once the dashboard is up.
        TestSupport.battery(Integer.getInteger("level", 57), Integer.getInteger("scale", 100),
                Integer.getInteger("plugged", 0), Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD),
                Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING),
                Integer.getInteger("temperature", 312), Integer.getInteger("voltage", 4100),
                System.getProperty("technology", "Li-ion"));
        // Runs whatever the broadcast delivery queued on the main looper, so the views are updated
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Battery:     " + main.batteryProgressView.progress + "%");
        // Each label is the resource entry name, so the temp view prints as "temp: " and then its
        // text.
        for (int id : new int[] {R.id.technology, R.id.conditin, R.id.temp, R.id.chargestatus}) {
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
        }
        for (Switch s : new Switch[] {main.batteryLowSwitch, main.batteryFullSwitch}) {
            System.out.println(s.getText() + ": " + (s.isChecked() ? "on" : "off"));
        }

        View screen = main.getWindow().getDecorView();
        // The size comes from the layout done by setup(); a view that was never laid out would
        // have a width of zero, and createBitmap would fail.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Set -Dpng to write the file somewhere else.
        String png = System.getProperty("png", "target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:      " + png);
    }
}
