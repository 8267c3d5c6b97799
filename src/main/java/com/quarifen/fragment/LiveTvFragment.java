/*
 * Shows the live TV screen. Before inflating its layout, it applies the app's night-mode choice to
 * AppCompatDelegate, then reports the screen name to Firebase Analytics.
 */
package com.quarifen.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.quarifen.MyApplication;
import com.quarifen.R;

public class LiveTvFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The choices are checked in order: forced night, then forced day, otherwise follow the
        // system setting. Changing the default mode can recreate running activities.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        View view = inflater.inflate(R.layout.livetv, container, false);
        MyApplication.getInstance();
        MyApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Live TV Page", null /* class override */);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
