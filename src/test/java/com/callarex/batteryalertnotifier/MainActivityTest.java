/*
 * Covers MainActivity. It checks the dashboard that mirrors battery broadcasts and starts
 * Serviceee, and the two alert switches, which persist across launches and cancel queued work when
 * off. It also checks the autostart screen that opens only for one maker, the button to
 * ManualAlert with its isFirstRun extra, and the exit dialog. Each test begins with
 * TestSupport.newProcess. Every call to start builds a new, fully set-up activity, so a second
 * call acts as a relaunch that reads stored prefs.
 */
package com.callarex.batteryalertnotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The maker-specific autostart activity; the autostart test adds it to the package manager so
     * that it resolves.
     */
    private static final ComponentName AUTOSTART = new ComponentName("com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    private MainActivity start() {
        // setup() drives create, start, resume and visible, so the activity has read its prefs and
        // built its views.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsEachBatteryBroadcastAndStartsTheService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Robolectric records the service start rather than running it, so only the class name is
        // checked.
        assertEquals(Serviceee.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Ad", text(main, R.id.adView));

        // Level 57, unplugged, discharging, 312 tenths of a degree; idling the main looper lets
        // the activity see the new state.
        TestSupport.battery(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 312);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, main.batteryProgressView.progress);
        assertEquals("Li-ion", text(main, R.id.technology));
        assertEquals("Good", text(main, R.id.conditin));
        assertEquals("31.2 °C", text(main, R.id.temp));
        assertEquals("Charger Not Connected", text(main, R.id.chargestatus));

        // AC plugged in and charging; 250 must show as 25.0 °C, keeping one decimal.
        TestSupport.battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 250);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, main.batteryProgressView.progress);
        assertEquals("25.0 °C", text(main, R.id.temp));
        assertEquals("Charging", text(main, R.id.chargestatus));

        // After destroy, no receiver for ACTION_BATTERY_CHANGED may remain, so the activity must
        // unregister on its way down.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    /**
     * Queues MyWorker with a one-hour delay under the tag, so it stays ENQUEUED unless something
     * cancels it.
     */
    private UUID pendingWork(String tag) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class)
                .setInitialDelay(1, TimeUnit.HOURS).addTag(tag).build();
        WorkManager.getInstance().enqueue(request);
        return request.getId();
    }

    private WorkInfo.State state(UUID id) throws Exception {
        // get() blocks on the future until the current WorkInfo is available.
        return WorkManager.getInstance().getWorkInfoById(id).get().getState();
    }

    @Test
    public void switchesAreStoredRestoredAndCancelTheirWorkWhenOff() throws Exception {
        // Both tags have pending work before launch; switches are off by default, so launching
        // must cancel both.
        UUID low = pendingWork("simple_work");
        UUID full = pendingWork("simple_work2");
        MainActivity main = start();
        assertFalse(main.batteryLowSwitch.isChecked());
        assertEquals(WorkInfo.State.CANCELLED, state(low));
        assertEquals(WorkInfo.State.CANCELLED, state(full));

        // Turning both switches on and relaunching shows that the checked states were stored.
        main.batteryLowSwitch.performClick();
        main.batteryFullSwitch.performClick();
        main = start();
        assertTrue(main.batteryLowSwitch.isChecked());
        assertTrue(main.batteryFullSwitch.isChecked());

        // Full is off again; fresh work under both tags shows that the next launch cancels only
        // simple_work2.
        main.batteryFullSwitch.performClick();
        low = pendingWork("simple_work");
        full = pendingWork("simple_work2");
        main = start();
        assertTrue(main.batteryLowSwitch.isChecked());
        assertFalse(main.batteryFullSwitch.isChecked());
        assertEquals(WorkInfo.State.ENQUEUED, state(low));
        assertEquals(WorkInfo.State.CANCELLED, state(full));
    }

    @Test
    public void autostartScreenOpensAtFirstStartAndFirstUseOnlyWhereTheMakerHasOne() {
        // Makes the autostart activity resolvable, so only the maker check decides whether it
        // opens.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(AUTOSTART);
        // For this maker, neither the first launch nor a switch click opens anything.
        ShadowBuild.setManufacturer("Google");
        MainActivity main = start();
        main.batteryLowSwitch.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clears these three prefs files, so the next launch counts as a first start again.
        for (String prefs : new String[] {"isFirstRun", "oneee", "BatteryRemainder"}) {
            app.getSharedPreferences(prefs, 0).edit().clear().commit();
        }
        ShadowBuild.setManufacturer("Xiaomi");
        main = start();
        assertEquals(AUTOSTART, shadowOf(main).getNextStartedActivity().getComponent());
        // A second launch does not open the screen again.
        assertNull(shadowOf(start()).getNextStartedActivity());
        main.batteryFullSwitch.performClick();
        // The first switch use opens it again; the following switch click starts nothing, so the
        // next intent is ManualAlert's.
        assertEquals(AUTOSTART, shadowOf(main).getNextStartedActivity().getComponent());
        main.batteryLowSwitch.performClick();
        main.manualAlertButton.performClick();
        assertEquals(ManualAlert.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void manualButtonOpensManualAlertWithIsFirstRun() {
        MainActivity main = start();
        main.manualAlertButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ManualAlert.class.getName(), intent.getComponent().getClassName());
        // The first press carries isFirstRun true and the second false, so the flag is used up on
        // first use.
        assertTrue(intent.getBooleanExtra("isFirstRun", false));
        main.manualAlertButton.performClick();
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("isFirstRun", true));
    }

    @Test
    public void exitDialogExitsHomeAndCancelStays() {
        MainActivity main = start();
        // Back shows a confirm dialog instead of leaving at once.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal and any posted work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming sends the user to the home screen through ACTION_MAIN with the home category,
        // and also finishes.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
