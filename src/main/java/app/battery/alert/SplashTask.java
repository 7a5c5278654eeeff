/*
 * Fallback timer task whose ticks are posted to the splash fallback handler. The fourth tick
 * cancels fallbackTimer, opens MainActivity and finishes the splash.
 */
package app.battery.alert;

import android.content.Intent;

import com.callarex.batteryalertnotifier.MainActivity;
import com.callarex.batteryalertnotifier.Splash;

import java.util.TimerTask;

public class SplashTask extends TimerTask {
    public final Splash splash;

    public SplashTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.fallbackHandler.post(new Runnable() {
            public void run() {
                splash.timerCount++;
                if (splash.timerCount > 3) {
                    // Cancelling the timer here keeps later ticks from opening MainActivity again.
                    if (splash.fallbackTimer != null) {
                        splash.fallbackTimer.cancel();
                        splash.fallbackTimer = null;
                    }
                    Intent intent = new Intent(splash, MainActivity.class);
                    splash.startActivity(intent);
                    splash.finish();
                }
            }
        });
    }

}
