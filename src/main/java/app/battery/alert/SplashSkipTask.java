/*
 * Timer task that, on each tick, posts its check to the splash handler so it runs on that
 * handler's thread. Once the splash reports its ad loaded, it cancels the timer, opens
 * MainActivity, finishes the splash and shows the interstitial. If no ad has loaded by the eighth
 * tick, it opens MainActivity with a "none" extra instead.
 */
package app.battery.alert;

import android.content.Intent;

import com.callarex.batteryalertnotifier.MainActivity;
import com.callarex.batteryalertnotifier.Splash;

import java.util.TimerTask;

public class SplashSkipTask extends TimerTask {

    public final Splash splash;

    public SplashSkipTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.handler.post(new Runnable() {
            public void run() {
                splash.delayCount++;
                if (splash.adLoaded) {
                    // Cancelling stops later ticks from starting MainActivity a second time.
                    if (splash.adTimer != null) {
                    splash.adTimer.cancel();
                    splash.adTimer = null;
                    }
                    Intent intent = new Intent(splash, MainActivity.class);
                    splash.startActivity(intent);
                    splash.finish();
                    splash.interstitial.show();
                } else if (splash.delayCount > 7) {
                    if (splash.adTimer != null) {
                    splash.adTimer.cancel();
                    splash.adTimer = null;
                    }
                    Intent intent = new Intent(splash, MainActivity.class);
                    intent.putExtra("none", "none");
                    splash.startActivity(intent);
                    splash.finish();
                }
            }
        });
    }

}
