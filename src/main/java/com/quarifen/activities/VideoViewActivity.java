/*
 * Applies the app's night-mode choice and shows the videoview layout; it has no other behaviour.
 */
package com.quarifen.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.quarifen.MyApplication;
import com.quarifen.R;

public class VideoViewActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chosen before setContentView: enabled, disabled, or else follow the system setting.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.videoview);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the superclass; nothing of its own happens on a configuration change.
        super.onConfigurationChanged(newConfig);

    }

}
