/*
 * Shows a full-screen splash while it caches the app's main list, then moves on to the
 * bottom-navigation screen. On the first launch it subscribes to five notification topics and
 * records this in the "theme" preferences, so later launches skip that step. A background task
 * downloads the main list only when connected and stores it in the database under "mainlist". When
 * that task ends, with or without data, onPostExecute opens the next screen and closes the splash.
 */
package com.quarifen.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quarifen.R;
import com.quarifen.data.LandingPages;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

    ArrayList<LandingPages> landingPages;
    DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);

        // requestWindowFeature must be called before setContentView; calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        landingPages = new ArrayList<>();
        dbHandler = new DBHandler(getApplicationContext());


        boolean notificationSetup = sharedPreferences.getBoolean("notificationSetup", false);

        if (!notificationSetup)
        {
            FirebaseApp.initializeApp(getApplicationContext());
            FirebaseMessaging.getInstance().subscribeToTopic("cinema");
            FirebaseMessaging.getInstance().subscribeToTopic("sports");
            FirebaseMessaging.getInstance().subscribeToTopic("business");
            FirebaseMessaging.getInstance().subscribeToTopic("politics");
            FirebaseMessaging.getInstance().subscribeToTopic("others");

            // The flag is written right after the subscribe calls, without waiting for their
            // results.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("notificationSetup", true);
            editor.apply();
        }

        new JSONAsynTask().execute();
    }

    public void _setUpMainList() {

        Intent intent;

        intent = new Intent(this, BottomNavigationActivity.class);
        startActivity(intent);
        // finish removes the splash, so pressing Back on the next screen does not return here.
        finish();

    }

    private class JSONAsynTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            boolean isConnected = ConnectivityReceiver.isConnected();

            if (isConnected) {
                String jURL = "https://apps.quarifen.com/json/mainlist.json";
                HttpHandler sh = new HttpHandler();
                String jsonResponse = sh.makeServiceCall(jURL);

                // A null response leaves any list stored earlier in place.
                if (jsonResponse != null) {
                    dbHandler.setData("mainlist", jsonResponse);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            _setUpMainList();

        }
    }
}
