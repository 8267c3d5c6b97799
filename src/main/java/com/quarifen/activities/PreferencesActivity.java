package com.quarifen.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatDelegate;

import com.quarifen.R;

/**
 * The settings screen: one entry per settings screen (each opens it through its intent in
 * preferences.xml) and the night mode choice.
 */
public class PreferencesActivity extends AppCompatPreferenceActivity {

    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The night mode is kept in the "theme" preferences under "night_mode" ("system", "on"
            // or "off"), where MyApplication reads it.
            getPreferenceManager().setSharedPreferencesName("theme");
            addPreferencesFromResource(R.xml.preferences);
            findPreference("night_mode").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Applied at once; returning true lets the list store the new value.
                    switch ((String) newValue) {
                        case "on":
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            break;
                        case "off":
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            break;
                        default:
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(
                android.R.id.content, new MyPreferenceFragment()).commit();
    }
}
