package com.quarifen;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app: reports the night mode chosen in settings, counts the activities created so far, and
 * holds the analytics instance that screens report to.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    public static FirebaseAnalytics mFirebaseAnalytics;

    // Activities created in this process. The home screens read it: the first creation is the one
    // that switching the night mode on recreates.
    private int initMode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The audio and video players post their notifications to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sakshiplayer", "Player", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                initMode++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * The night mode setting: "on", "off", or anything else (follow the system).
     */
    private String getNightMode() {
        return getSharedPreferences("theme", MODE_PRIVATE).getString("night_mode", "");
    }

    public boolean isNightModeEnabled() {
        return getNightMode().equals("on");
    }

    public boolean isNightModeDisabled() {
        return getNightMode().equals("off");
    }

    public int getInitMode() {
        return initMode;
    }
}
