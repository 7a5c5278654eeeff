/*
 * Background service that, when created, registers a BatteryReceiver for battery-changed
 * broadcasts and, on Oreo and later, queues one MyWorker job whose title and text depend on
 * PreferenceStore.getNotifyOne(); below Oreo it calls startForeground with an empty Notification
 * instead. onDestroy unregisters that same receiver and stops the TTS engine when one is set.
 * onBind returns null, so clients can only start the service, not bind to it.
 */
package com.callarex.batteryalertnotifier;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.battery.alert.BatteryReceiver;
import app.battery.alert.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class Serviceee extends Service {
    public String message;
    public PreferenceStore percentStore;
    public String batteryText;

    public Context context;
    public BatteryReceiver batteryReceiver;
    public TextToSpeech tts;
    public Data workData;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        percentStore = new PreferenceStore(context);
        Log.v("test", "oncreate_service");

        IntentFilter batteryIntentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);


        batteryReceiver = new BatteryReceiver();
        // Battery-changed is a sticky broadcast, so the receiver may get the current battery state
        // right after this call; onDestroy must unregister this same object.
        this.registerReceiver(batteryReceiver, batteryIntentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // only for oreo and newer versions



            if (percentStore.getNotifyOne() == 30) {
                batteryText = "Battery is 30% Please Connect to charger";
                Map<String, Object> input = new HashMap<String, Object>();
                input.put("title", "Battery is Low");
                input.put("text", batteryText);
                Data workData = new Data(input);
                Data.toByteArrayInternal(workData);
                this.workData = workData;
            } else if (percentStore.getNotifyOne() == 100) {
                batteryText = "Battery is Full";
                Map<String, Object> input = new HashMap<String, Object>();
                input.put("title", "Battery is Full");
                input.put("text", batteryText);
                Data workData = new Data(input);
                Data.toByteArrayInternal(workData);
                this.workData = workData;
            } else {
                batteryText = "Battery is " + percentStore.getNotifyOne() + "% Please Connect to charger";
                Map<String, Object> input = new HashMap<String, Object>();
                input.put("title", "Battery is Low");
                input.put("text", batteryText);
                Data workData = new Data(input);
                Data.toByteArrayInternal(workData);
                this.workData = workData;
           }


            // Each creation of the service queues a new one-time request tagged "simple_work2";
            // nothing makes it unique, and since MyWorker posts with id 1, a later notification
            // replaces an earlier one still shown.
            WorkRequest.Builder<?, ?> builder = new OneTimeWorkRequest.Builder(MyWorker.class);
            builder.setInputData(this.workData);
            builder.addTag("simple_work2");
           OneTimeWorkRequest simpleRequest = (OneTimeWorkRequest) builder.build();
            WorkManager.getInstance().enqueue(simpleRequest);
        } else
            startForeground(1, new Notification());

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        this.unregisterReceiver(this.batteryReceiver);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(message != null)
            Log.i("test", "the msg is " + message);
    }





}
