/*
 * Shows a list of notification items fetched from a remote JSON feed. onCreate applies the
 * night-mode choice held by MyApplication, sets up the toolbar, progress bar and RecyclerView,
 * then starts JSONAsynTask. The task's worker step downloads the feed through HttpHandler, turns
 * each element of the "nodes" array into a Nodes object with Gson, makes image paths absolute and
 * keeps titled items in the shared notificationNodes list. On the main thread onPostExecute
 * attaches a vertical layout manager and a NotificationAdapter over that same list and hides the
 * progress bar.
 */
package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.NotificationAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    RecyclerView mRecyclerView;
    /**
     * Written by the background task and then handed to NotificationAdapter as the same list
     * object, so the adapter shows whatever the task added.
     */
    ArrayList<Nodes> notificationNodes;
    String json;
    LinearLayoutManager linearLayoutManager;
    NotificationAdapter notificationAdapter;
    ProgressBar progressBar;
    String categoryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is chosen before setContentView so the layout inflates with the matching
        // theme; when the application reports neither enabled nor disabled, the device setting is
        // followed.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.notification_main);
        // Phones are locked to portrait, while resources flagged as tablet leave rotation free.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = (Toolbar)findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progress_bar);
        mRecyclerView = findViewById(R.id.notification_recyclerview);
        notificationNodes = new ArrayList<>();
        categoryName = "Notification";
        MyApplication.getInstance();
        MyApplication.mFirebaseAnalytics.setCurrentScreen(this,"Notificationlist  Page", null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(categoryName);

        }
        // The list is created empty a few lines above, so the fetch starts on every onCreate.
        if (notificationNodes.size() == 0) {
            new NotificationActivity.JSONAsynTask().execute();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up button acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * doInBackground runs on a worker thread while onPreExecute and onPostExecute run on the main
     * thread, so the list is filled off the main thread and only given to the adapter after
     * loading ends.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... urls) {
            String url="https://apps.news.example/json/android_notification_list.json";
            HttpHandler sh = new HttpHandler();
           // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            // A null response skips parsing, leaving the list empty and the screen with no rows.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (!jsonObject.isNull("nodes")) {
                        JSONArray array = jsonObject.getJSONArray("nodes");
                        if (!jsonObject.isNull("nodes")) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is turned back into JSON text with
                                // String.valueOf and parsed by Gson into a Nodes object.
                                Nodes content = gson.fromJson(String.valueOf(array.get(i)), Nodes.class);
                                if (content.getCinema_main() != null) {
                                    // Relative image paths are made absolute by prefixing the site
                                    // root, so "img/a.jpg" becomes the root followed by
                                    // "img/a.jpg"; null paths stay null.
                                    content.setCinema_main("https://apps.news.example/" + content.getCinema_main());
                                }
                                if (content.getCinema_medium() != null) {
                                    content.setCinema_medium("https://apps.news.example/" + content.getCinema_medium());
                                }
                                // Items without a title are dropped and never reach the adapter.
                                if(content.getTitle()!=null) {
                                    notificationNodes.add(content);
                                }
                            }
                        }
                    }
                } catch (final JSONException e) {
                    // A malformed document stops parsing at that point, but items already added
                    // stay in the list and are still shown.
                    e.printStackTrace();
                }
            }
            return null;
        }
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // The adapter is only attached here, so the RecyclerView has no adapter and shows
            // nothing while the download runs.
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            notificationAdapter = new NotificationAdapter(getApplicationContext(), notificationNodes);
            mRecyclerView.setAdapter(notificationAdapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
