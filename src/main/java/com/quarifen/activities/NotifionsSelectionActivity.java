/*
 * Hosts a preference screen of six on/off switches that subscribe the device to, or unsubscribe it
 * from, Firebase Cloud Messaging topics. onCreate places MyPreferenceFragment as the activity's
 * whole content; the fragment inflates pref_notification_new, looks up each switch by key and
 * attaches a change listener. Each listener reads the new boolean, calls subscribeToTopic or
 * unsubscribeFromTopic for its topic, shows a short toast and returns true so the switch keeps its
 * new state. A switch whose key is not found gets no listener and changes no subscription.
 */
package com.quarifen.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quarifen.R;

public class NotifionsSelectionActivity extends AppCompatPreferenceActivity {
    /**
     * Each switch key maps to one topic name: sports, cinema, business, crime, politics and
     * others. The topic strings must match the ones messages are sent to.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each key looked up below must match a key in pref_notification_new; a key absent
            // from the XML makes findPreference return null, and the null checks further down then
            // skip that switch.
            addPreferencesFromResource(R.xml.pref_notification_new);
            // The casts expect every key to belong to a SwitchPreference; another preference type
            // under one of these keys would throw ClassCastException when the screen opens.
            SwitchPreference sportsNotificationPref = (SwitchPreference) findPreference(
                    "key_sports_notification");
            SwitchPreference cinemaNotificationPref = (SwitchPreference) findPreference(
                    "key_cinema_notification");
            SwitchPreference businessNotificationPref = (SwitchPreference) findPreference(
                    "key_business_notification");
            SwitchPreference crimeNotificationPref = (SwitchPreference) findPreference(
                    "key_crime_notification");
            SwitchPreference PoliticsNotificationPref = (SwitchPreference) findPreference(
                    "key_politics_notification");
            SwitchPreference otherNotificationPref = (SwitchPreference) findPreference(
                    "key_others_notification");

            // Each switch gets its own listener, and only the switch being toggled fires, so
            // changing one topic never touches the others.
            if (sportsNotificationPref != null) {
                sportsNotificationPref.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(
                                    Preference preference, Object newValue) {
                                // For a SwitchPreference, newValue is a Boolean holding the state
                                // the user is switching to, not the previous one, so true means
                                // the user just turned sports on.
                                final boolean sportsNotification =
                                        (Boolean) newValue;
                                // The toast appears as soon as the subscribe or unsubscribe
                                // request is issued; the Task returned by FirebaseMessaging is not
                                // awaited, so the message does not confirm that the server applied
                                // the change.
                                if (sportsNotification) {
                                    //Firebase subscribe push notification channel
                                    FirebaseMessaging.getInstance().subscribeToTopic("sports");
                                    Toast.makeText(getActivity(),
                                            "Sports notification enabled", Toast.LENGTH_SHORT).show();
                                } else {
                                    // unsubscribing from channel
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("sports");
                                    Toast.makeText(getActivity(),
                                            "Sports notification disabled", Toast.LENGTH_SHORT).show();
                                }
                                // Returning true lets the preference store the new value;
                                // returning false would reject the change and leave the switch
                                // showing its old state.
                                return true;
                            }
                        });
            }
            // Topic names are exact strings, so "cinema" here must be spelled the same way the
            // server addresses the topic.
            if (cinemaNotificationPref != null) {
                cinemaNotificationPref.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The same cast applies here: a toggle to on yields Boolean true, which
                        // leads to subscribeToTopic("cinema").
                        final boolean cinemaNotification =
                                (Boolean) newValue;
                        if (cinemaNotification) {
                            //Firebase subscribe push notification channel
                            FirebaseMessaging.getInstance().subscribeToTopic("cinema");
                            Toast.makeText(getActivity(),
                                    "cinema notification enabled", Toast.LENGTH_SHORT).show();
                        } else {
                            // unsubscribing from channel
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("cinema");
                            Toast.makeText(getActivity(),
                                    "cinema notification disabled", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
            }
            // Business switch follows the same subscribe-or-unsubscribe flow, with topic
            // "business".
            if (businessNotificationPref != null) {
                businessNotificationPref.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final boolean businessNotification =
                                (Boolean) newValue;
                        // On true the device joins "business" and on false it leaves it, each
                        // followed by a short toast.
                        if (businessNotification) {
                            //Firebase subscribe push notification channel
                            FirebaseMessaging.getInstance().subscribeToTopic("business");
                            Toast.makeText(getActivity(),
                                    "business notification enabled", Toast.LENGTH_SHORT).show();
                        } else {
                            // unsubscribing from channel
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("business");
                            Toast.makeText(getActivity(),
                                    "business notification disabled", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
            }
            // Same pattern, for topic "crime".
            if (crimeNotificationPref != null) {
                crimeNotificationPref.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final boolean crimeNotification =
                                (Boolean) newValue;
                        if (crimeNotification) {
                            //Firebase subscribe push notification channel
                            FirebaseMessaging.getInstance().subscribeToTopic("crime");
                            Toast.makeText(getActivity(),
                                    "Crime notification enabled", Toast.LENGTH_SHORT).show();
                        } else {
                            // unsubscribing from channel
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("crime");
                            Toast.makeText(getActivity(),
                                    "Crime notification disabled", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
            }
            // The capitalised name is only a local variable; it holds the switch for key
            // "key_politics_notification" and drives topic "politics".
            if (PoliticsNotificationPref != null) {
                PoliticsNotificationPref.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final boolean politicsNotification =
                                (Boolean) newValue;
                        // Turning this switch on subscribes to "politics"; turning it off
                        // unsubscribes from it.
                        if (politicsNotification) {
                            //Firebase subscribe push notification channel
                            FirebaseMessaging.getInstance().subscribeToTopic("politics");
                            Toast.makeText(getActivity(),
                                    "Politics notification enabled", Toast.LENGTH_SHORT).show();
                        } else {
                            // unsubscribing from channel
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("politics");
                            Toast.makeText(getActivity(),
                                    "Politics notification disabled", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
            }
            // Key "key_others_notification" drives topic "others", which the toast describes as
            // all other news outside the five named categories.
            if (otherNotificationPref != null) {
                otherNotificationPref.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final boolean otherNotification =
                                (Boolean) newValue;
                        // Both branches end in a toast describing all other news, so the user sees
                        // the state the switch is moving to.
                        if (otherNotification) {
                            //Firebase subscribe push notification channel
                            FirebaseMessaging.getInstance().subscribeToTopic("others");
                            Toast.makeText(getActivity(),
                                    "All other news notification enabled", Toast.LENGTH_SHORT).show();
                        } else {
                            // unsubscribing from channel
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("others");
                            Toast.makeText(getActivity(),
                                    "All other news notification disabled", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
            }
        }

    }
    /**
     * The activity has no layout of its own; the whole screen is the preference fragment.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing into android.R.id.content makes the fragment fill the window, and because
        // onCreate runs again after recreation, such as rotation, a new fragment replaces any
        // restored one each time.
        getFragmentManager().beginTransaction().replace(
                android.R.id.content, new MyPreferenceFragment()).commit();
    }
}
