/*
 * Builds a list of menu entries for the user to pick from, out of a menu JSON. The JSON is read
 * from the local database under the key "menu", or fetched over HTTP when that read returns an
 * empty string. onCreate sets up the views and an adapter that shares navigationList and the
 * "mypage" preferences, then starts JSONAsynTask. The task fills navigationList through
 * _parsemenujson off the UI thread, and onPostExecute hands the list to the adapter, attaches it
 * and hides the progress bar. Going back returns RESULT_OK and reopens BottomNavigationActivity.
 */
package com.quarifen.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.MyPageAdapter;
import com.quarifen.data.Navigation;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.HttpHandler;
import com.quarifen.helper.KeyPairBoolData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageSettings extends AppCompatActivity {
    DBHandler db;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    List<KeyPairBoolData> listArray;
    SharedPreferences sharedPref;
    Toolbar toolbar;
    /**
     * Set true when the task starts and false at the end of a successful onPostExecute; if
     * onPostExecute throws, it stays true.
     */
    boolean loading = false;

    /**
     * The one list shared by the adapter and the parser; _parsemenujson clears and refills this
     * same instance.
     */
    ArrayList<Navigation> navigationList = null;
    MyPageAdapter myAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Night mode
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if(MyApplication.getInstance().isNightModeDisabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else {
            // Neither explicit setting is on, so the device's own theme decides.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.homepageblock_main);

        // Lock phones to portrait; tablets may rotate
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        navigationList = new ArrayList<>();

        // Private preferences file passed to the adapter; this activity does not read it itself.
        sharedPref = getSharedPreferences("mypage",
                Context.MODE_PRIVATE);
        mRecyclerView = (RecyclerView) findViewById(R.id.hp_ecyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        MyApplication.getInstance();
        MyApplication.mFirebaseAnalytics.setCurrentScreen(this, "Choose Categories", null);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MyPageSettings.this));

        // The adapter gets the same list the task fills later, but it is attached to the
        // RecyclerView only in onPostExecute, so nothing is listed until the load ends.
        myAdapter = new MyPageAdapter(sharedPref, navigationList);

        db = new DBHandler(getApplicationContext());


        // Both lines run on the UI thread, and onPostExecute is posted to that thread, so the bar
        // is always visible before the task can hide it.
        new JSONAsynTask().execute();
        progressBar.setVisibility(View.VISIBLE);


    }


    /**
     * Parses the menu JSON and flattens its "nodes" array into navigationList. The list is cleared
     * only when "nodes" is present, so a reply without it leaves the old entries. A JSONException
     * prints the trace and leaves the list as far as it got.
     */
    public void _parsemenujson(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            Gson gson = new GsonBuilder().create();

            if (!obj.isNull("nodes")) {
                navigationList.clear();
                JSONArray jsonArray = obj.getJSONArray("nodes");

                if (!obj.isNull("nodes")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Navigation nav = gson.fromJson(String.valueOf(jsonArray.get(i)), Navigation.class);
                        // Entries whose link starts with "http" and whose type is "webview" are
                        // skipped. Others are kept when json_data is non-empty and hasChildren is
                        // not "1", because parents are replaced by their children below.
                        if (nav.getLink().startsWith("http") && nav.getType().equals("webview")) {
                        } else {
                            if (!nav.getJson_data().equals("") && !nav.getHasChildren().equals("1")) {
                                navigationList.add(nav);
                            }
                        }


                        // Check if it has children

                        if (nav.getHasChildren().equals("1")) {
                            // Children are examined even when the parent was skipped as a web
                            // link, so a skipped parent can still contribute its children.
                            for (int j = 0; j < nav.getNodes().size(); j++) {
                                Navigation navChild = nav.getNodes().get(j);
                                // The child's title is changed in place to name its parent. For
                                // example, parent "Sports" with child "Cricket" becomes "Sports -
                                // Cricket".
                                navChild.setTitle(nav.getTitle() + " - " + navChild.getTitle());

                                if (navChild.getLink().startsWith("http") && navChild.getType().equals("webview")) {
                                } else {
                                    // Children need only a non-empty json_data; their own children
                                    // are not walked, so the flattening goes one level deep.
                                    if (!navChild.getJson_data().equals("")) {
                                        navigationList.add(navChild);
                                    }
                                }

                            }
                        }

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow is handled the same as the back key.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the normal back handling finishes the activity, so it is the
        // result delivered. Then this reopens BottomNavigationActivity with CLEAR_TOP so it
        // becomes the top of the stack, and finishes.
        MyPageSettings.this.setResult(RESULT_OK);
        super.onBackPressed();
        Intent intent = new Intent(MyPageSettings.this, BottomNavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 10001);
        finish();

    }


    /**
     * Loads and parses the menu off the UI thread; doInBackground returns null and onPostExecute
     * does not use the result.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {


        public JSONAsynTask() {
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            String response = null;
            loading = true;
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            String result = new DBHandler(getApplicationContext()).getData("menu");
            // The database copy wins. Only an empty string triggers the network fetch, and a null
            // reply leaves the list empty.
            if (result.equals("")) {
                HttpHandler sh = new HttpHandler();

                // Making a request to url and getting response
                String url = "https://apps.example/json/mmenu.json";
                response = sh.makeServiceCall(url);

                if (response != null) {
                    _parsemenujson(response);
                }

            } else {
                response = result;
                _parsemenujson(response);
            }


            return null;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            try {

                // The adapter already holds this list, so setData and the notify simply redraw it.
                // Any exception hides the progress bar but leaves loading true.
                myAdapter.setData(navigationList);
                myAdapter.notifyDataSetChanged();

                mRecyclerView.setAdapter(myAdapter);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                progressBar.setVisibility(View.GONE);
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

        }
    }

}
