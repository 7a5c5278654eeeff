/*
 * Runs as a WorkManager job that turns its "title" and "text" inputs into one high-priority
 * notification and plays the default notification ringtone. doWork hands both strings to
 * showNotification, which on Oreo and later first registers the "default" channel. It then fills a
 * Notification template with time, icon, vibration and sound, copies those fields into a
 * Notification.Builder, and builds the result along a branch chosen by SDK level. The local
 * action, person and invisible-action lists start empty and the extras bundle gets no entries, so
 * those loops and merges add nothing. The notification is posted under id 1 and the job reports
 * success with empty output.
 */
package com.callarex.batteryalertnotifier;

import a.h.d.e_2;
import a.h.d.f_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;

public class MyWorker extends Worker {

    /**
     * Created by WorkManager with the context and parameters of one queued request; the worker
     * keeps no state of its own.
     */
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Either value is null when the request lacks the key; Serviceee supplies both keys.
        String title = getInputData().getString("title");
        String body = getInputData().getString("text");

        // The notification is posted synchronously on the worker's thread before the result is
        // returned; doWork itself never returns a failure or retry result.
        showNotification(title, body);
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    public void showNotification(String title, String message)
    {
        // The same manager registers the channel and later posts the notification.
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        String pack = getApplicationContext().getPackageName();
        // First sound URI: the android.resource scheme followed by the package name only; it is
        // read only as the channel sound below.
        Uri alarmSound = Uri.parse( ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + pack + "/" );

        // Android Oreo and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Vibration and sound are set before the channel is registered; on Android the settings
            // of an already-created channel are fixed.
            NotificationChannel mChannel = new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            mChannel.setSound(alarmSound, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A fixed id, so a still-showing notification from an earlier run is replaced rather than
        // joined by a second one.
        int notificationId = 1;

        Context mContext = getApplicationContext();

        // Locals holding builder options; both action lists and the people list stay empty and
        // mExtras gets no entries, so the loops over them run zero times and the extras they would
        // feed stay empty.
        List<NotificationCompat.Action> mActions = new ArrayList<>();
        List<NotificationCompat.Action> mInvisibleActions = new ArrayList<>();
        Bundle mExtras = new Bundle();
        int mBadgeIcon = Notification.BADGE_ICON_NONE;
        long mTimeout = 0;
        int mGroupAlertBehavior = Notification.GROUP_ALERT_ALL;
        List<String> mPeople = new ArrayList<>();
        // Matches the channel id registered above; because it is not empty, the builder's own
        // sound and vibration are cleared on Oreo and later.
        String mChannelId = "default";

        // A template read field by field into the builder. Unset fields keep their defaults: flags
        // is 0, so ongoing, only-alert-once, auto-cancel and the full-screen high-priority flag
        // all come out false, and contentView, tickerText and deleteIntent stay null.
        Notification mNotification = new Notification();
        mNotification.when = System.currentTimeMillis();
        mNotification.audioStreamType = Notification.STREAM_DEFAULT;

        mNotification.icon = R.mipmap.ic_launcher_round;

        // Pattern in milliseconds alternating off and on, starting with a delay: wait 500, vibrate
        // 500, wait 500, vibrate 500.
        mNotification.vibrate = new long[]{500, 500, 500, 500};
        CharSequence contentTitle = e_2.a( title );
        mNotification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;

        mNotification.audioStreamType = Notification.STREAM_DEFAULT;
        // On Lollipop and later the sound is described by these attributes, which setSound
        // receives further down; older levels use the stream type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNotification.audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }

        final CharSequence contentText = e_2.a(message);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Plays the default notification sound directly, independent of the notification's own
        // sound; on Oreo and later the builder sound is cleared below and the channel's sound, set
        // above, applies instead.
        Ringtone r = RingtoneManager.getRingtone( getApplicationContext(), soundUri );
        r.play();

        // With no content intent, tapping the notification launches nothing.
        PendingIntent contentIntent = null;
        final List<Bundle> actionExtrasList = new ArrayList<Bundle>();

        // On Oreo and later the builder must name a channel, here "default"; older levels use the
        // constructor without one.
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new Notification.Builder( mContext, mChannelId );
        } else {
            builder = new Notification.Builder( mContext );
        }
        // Copies the template's time, icon, vibration, lights and flag-derived switches into the
        // builder and clears the info text, large icon and number; setProgress(0, 0, false) shows
        // no progress bar.
        builder.setWhen(mNotification.when)
                .setSmallIcon(mNotification.icon, mNotification.iconLevel)
                .setContent(mNotification.contentView)
                .setTicker(mNotification.tickerText, null)
                .setVibrate(mNotification.vibrate)
                .setLights(mNotification.ledARGB, mNotification.ledOnMS, mNotification.ledOffMS)
                .setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((mNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL ) != 0)
                .setDefaults(mNotification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(null)
                .setContentIntent(contentIntent)
                .setDeleteIntent(mNotification.deleteIntent)
                .setFullScreenIntent(null, (mNotification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null)
                .setNumber(0)
                .setProgress(0, 0, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(mNotification.sound, mNotification.audioStreamType);
        }
        builder.setSubText(null)
                .setUsesChronometer(false)
                .setPriority(Notification.PRIORITY_HIGH);
        // For each action, KitKat Watch and later rebuild it as a platform action with a copy of
        // its extras plus the generated-replies, semantic-action and shows-UI keys; older levels
        // pass the builder and action to f_2.a and keep the returned bundle in actionExtrasList
        // for the KitKat branch.
        for (NotificationCompat.Action action : mActions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                final Notification.Action.Builder actionBuilder =
                        new Notification.Action.Builder(action.icon,
                                action.title, action.actionIntent);
                if (action.getRemoteInputs() != null) {
                    RemoteInput[] remoteInputs = new RemoteInput[action.getRemoteInputs().length];
                    if (action.getRemoteInputs().length > 0) {
                        androidx.core.app.RemoteInput firstInput = action.getRemoteInputs()[0];
                        throw null;
                    }
                    for (RemoteInput ri : remoteInputs) {
                        actionBuilder.addRemoteInput(ri);
                    }
                }
                Bundle actionExtras;
                if (action.getExtras() != null) {
                    // Copies the action's extras so the keys added below go into a new bundle
                    // rather than the action's own.
                    actionExtras = new Bundle(action.getExtras());
                } else {
                    actionExtras = new Bundle();
                }
                actionExtras.putBoolean("android.support.allowGeneratedReplies",
                        action.getAllowGeneratedReplies());
                // The bundle keys are written at every level, while the matching builder setters
                // exist only from N and P respectively, so these checks guard the setters alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
                }
                actionExtras.putInt("android.support.action.semanticAction", action.getSemanticAction());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(action.getSemanticAction());
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface",
                        action.getShowsUserInterface());
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            } else {
                actionExtrasList.add(f_2.a(builder, action));
            }
        }
        // Shows the time stamp taken from mNotification.when, the moment the template was filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.setShowWhen( true
            );
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (!mPeople.isEmpty()) {
                    mExtras.putStringArray(Notification.EXTRA_PEOPLE,
                            mPeople.toArray(new String[mPeople.size()]));
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setLocalOnly(false)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null);
        }
        Bundle carExtensions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_PRIVATE shows the notification on a secure lock screen with its contents
            // hidden; no public version is supplied.
            builder.setCategory(null)
                    .setColor( Notification.COLOR_DEFAULT)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPublicVersion(null)
                    .setSound(mNotification.sound, mNotification.audioAttributes);
            for (String person : mPeople) {
                builder.addPerson(person);
            }
            // With the invisible-action list empty this takes the else branch, so carExtensions is
            // null on every SDK level by the time it reaches setExtras.
            if (mInvisibleActions.size()
                    > 0) {
                carExtensions = new Bundle();
                Bundle carBundle =
                        carExtensions.getBundle("android.car.EXTENSIONS");
                if (carBundle == null) {
                    carBundle = new Bundle();
                }
                Bundle mActionBundle = new Bundle();
                for (int i = 0; i < mInvisibleActions.size(); i++) {
                    mActionBundle.putBundle(Integer.toString(i), f_2.a(mInvisibleActions.get(i)));
                }
                carBundle.putBundle("invisible_actions", mActionBundle);
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                carExtensions.putBundle("android.car.EXTENSIONS", carBundle);
                mExtras.putBundle("android.car.EXTENSIONS", carBundle);
            } else {
                carExtensions = null;
            }
        } else {
            carExtensions = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setExtras(carExtensions).setRemoteInputHistory((CharSequence[]) null);
        }
        // Example on Oreo: mChannelId is "default", not empty, so the sound, defaults, lights and
        // vibration set on the builder are cleared and the channel's vibration and sound are used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(mBadgeIcon)
                    .setShortcutId(null)
                    .setTimeoutAfter(mTimeout)
                    .setGroupAlertBehavior(mGroupAlertBehavior);
            if (!TextUtils.isEmpty(mChannelId)) {
                builder.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null);
            }
        }

        Notification notification;
        // Oreo and later build directly; N up to Oreo build and then apply group silencing;
        // Lollipop and KitKat Watch set mExtras before building; KitKat also attaches the action
        // extras map; below KitKat the extras are merged after building.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                notification = builder.build();
                // mGroupAlertBehavior is GROUP_ALERT_ALL and no group is set, so these silencing
                // branches do not run.
                if (mGroupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder.setExtras(mExtras);
                notification = builder.build();
                if (0 != 0) {
                    notification.headsUpContentView = null;
                }
                if (mGroupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setExtras(mExtras);
                notification = builder.build();
                if (mGroupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                    if (notification.getGroup() != null
                            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                            && mGroupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        notification.sound = null;
                        notification.vibrate = null;
                        notification.defaults &= ~Notification.DEFAULT_SOUND;
                        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // f_2.a takes actionExtrasList and returns a SparseArray of bundles, which is
                // stored under "android.support.actionExtras" only when it is not null.
                SparseArray<Bundle> actionExtrasMap = f_2.a(actionExtrasList);
                if (actionExtrasMap != null) {
                    mExtras.putSparseParcelableArray("android.support.actionExtras",
                            actionExtrasMap);
                }
                builder.setExtras(mExtras);
                notification = builder.build();
            } else {
                // Merge the extras into the built notification without overwriting its own keys
                notification = builder.build();
                Bundle notificationExtras = NotificationCompat.getExtras(notification);
                // Example: mExtras {a, b} and notification extras {b} leave a disjunction of {a},
                // so only a is added and the notification's own b is kept.
                Bundle disjunction = new Bundle(mExtras);
                for (String key : mExtras.keySet()) {
                    if (notificationExtras.containsKey(key)) {
                        disjunction.remove(key);
                    }
                }
                notificationExtras.putAll(disjunction);
                SparseArray<Bundle> actionExtrasMap = f_2.a(actionExtrasList);
                if (actionExtrasMap != null) {
                    NotificationCompat.getExtras(notification).putSparseParcelableArray(
                            "android.support.actionExtras", actionExtrasMap);
                }
            }
        } else {
            notification = builder.build();
        }

        mNotificationManager.notify(notificationId, notification);

    }


 }
