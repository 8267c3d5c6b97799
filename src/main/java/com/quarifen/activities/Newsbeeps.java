/*
 * Shows a news feed from a fixed JSON URL in a RecyclerView, with an ad banner, pull-to-refresh
 * and connectivity checks. onCreate builds the views and starts JSONAsynTask when online. The task
 * downloads and parses the feed into its own pagelist off the UI thread, and onPostExecute appends
 * that to categorylist. On the first load it also installs a grid layout and a fresh adapter; on
 * later loads it only notifies. A refresh resets the flags, clears the list, cancels the last task
 * and starts a new one.
 */
package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.NewsbeepAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Newsbeeps extends AppCompatActivity {

    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    ArrayList<Nodes> categorylist;
    NewsbeepAdapter nbAdapter;
    String categoryid,
            categoryName = "";
    public int firstVisibleItems,
            visibleItemCount,
            totalItemCount,
            categoryPageId = 0;
    private boolean loading = true;
    /**
     * Chooses the grid: phones get one column, tablets two or three depending on orientation.
     */
    Boolean tabletSize;
    int previousPageTotalItem = 0;
    public boolean tabFragmentItemRefreshList = false;
    LinearLayoutManager linearLayoutManager;
    Button loadmore;
    SwipeRefreshLayout swipeRefreshLayout;
    private PublisherAdView mPublisherAdView;
    String layoutType = "list";
    /**
     * False until onPostExecute installs the grid layout and adapter; a refresh resets it so the
     * next load rebuilds them for the current orientation.
     */
    Boolean initialSetup = false;

    Toolbar toolbar;

    /**
     * Passed to the adapter at creation and after every load; it starts empty.
     */
    String pageType = "";
    /** The last feed fetch; a refresh cancels it, so its items are not added to the new list. */
    AsyncTask<String, Void, Boolean> jsonAsynTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if(MyApplication.getInstance().isNightModeDisabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.newsbeep);
        // Any exception during setup is printed and the rest of the setup is skipped, so later
        // views may stay unset.
        try {
            // Phones are locked to portrait; tablets may rotate.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            getIntent();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            loadmore = (Button) findViewById(R.id.loadmore);
            setSupportActionBar(toolbar);
            tabletSize = getResources().getBoolean(R.bool.isTablet);

            categorylist = new ArrayList<>();


            if (pageType == null) {
                pageType = "";
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                toolbar.setTitle("News Beeps");
            }

            MyApplication.getInstance();
            MyApplication.mFirebaseAnalytics.setCurrentScreen(this, "CategoryPage - Newsbeeps", null);

            mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            mPublisherAdView.loadAd(adRequest);

            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    R.color.colorPrimaryDark,
                    R.color.colorAccent);
            swipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (ConnectivityReceiver.isConnected()) {

                                // Resetting initialSetup makes the next onPostExecute create a new
                                // adapter and layout. Clearing the list and notifying empties the
                                // screen at once, before the fetch.
                                categoryPageId = 0;

                                previousPageTotalItem = 0;
                                loading = false;
                                initialSetup = false;
                                categorylist.clear();
                                nbAdapter.notifyDataSetChanged();
                                // cancel(false) lets a running download finish, but AsyncTask then
                                // calls onCancelled instead of onPostExecute, so its pagelist
                                // never reaches categorylist.
                                if (jsonAsynTask != null) jsonAsynTask.cancel(false);

                                // Kept so the next refresh can cancel this task.
                                jsonAsynTask = new JSONAsynTask().execute();

                            } else {
                                Toast.makeText(Newsbeeps.this, "No Internet connectivity !!", Toast.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // The progress bar is hidden at once because the swipe spinner shows
                            // progress during a refresh. onPostExecute stops that spinner, or the
                            // offline branch above.
                            progressBar.setVisibility(View.GONE);

                        }
                    });

            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A plain vertical list until the first load replaces it with a grid.
            linearLayoutManager = new LinearLayoutManager(Newsbeeps.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            // The adapter holds categorylist itself, so items added later appear after a notify.
            nbAdapter = new NewsbeepAdapter(Newsbeeps.this.getApplicationContext(), categorylist);
            mRecyclerView.setAdapter(nbAdapter);
            nbAdapter.setPageType(pageType);

            mRecyclerView.setLayoutManager(linearLayoutManager);
            // When offline at start, no fetch is made; onStart also shows a snackbar.
            if (!ConnectivityReceiver.isConnected()) {
                Toast.makeText(Newsbeeps.this, "No Internet connectivity !!", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            } else {
                jsonAsynTask = new JSONAsynTask().execute();

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        // The feed's items, built off the UI thread and added to categorylist in onPostExecute
        ArrayList<Nodes> pagelist = new ArrayList<>();

        @Override
        protected Boolean doInBackground(String... args) {
            String response = null;
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = "https://apps.example/json/newsbeeps.json";
            // A null or empty reply leaves pagelist empty, and onPostExecute then shows "No
            // results found" if categorylist is empty too.
            response = sh.makeServiceCall(url);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Gson gson = new GsonBuilder().create();
                    if (!obj.isNull("nodes")) {
                        JSONArray jsonArray = obj.getJSONArray("nodes");
                        if (!obj.isNull("nodes")) {
                            // Items are appended to categorylist in onPostExecute. Only a refresh
                            // clears it first.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Nodes node = gson.fromJson(String.valueOf(jsonArray.get(i)), Nodes.class);
                                if (!node.getCinema_main().equals(""))
                                    node.setCinema_main("https://apps.example" + node.getCinema_main());

                                if (!node.getCinema_medium().equals(""))
                                    node.setCinema_medium("https://apps.example" + node.getCinema_medium());

                                // Items with an empty title are dropped.
                                if (!node.getTitle().equals(""))
                                    pagelist.add(node);
                            }

                        }
                        // Cleared only when the reply has a "nodes" value; an unparsable reply
                        // leaves the flag as it was.
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }


                return null;
            }
            return null;


        }


        public String getPageType() {
            return pageType;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                // Items are appended, not replaced. For example, 20 items from the first load plus
                // another 20 from a task started without a refresh make 40.
                categorylist.addAll(pagelist);

                // The snackbar stays for 10000 ms, because setDuration overrides LENGTH_LONG, and
                // its Ok closes the screen.
                if (categorylist.size() == 0) {
                    Snackbar.make(findViewById(R.id.main_content), "No results found !", Snackbar.LENGTH_LONG)
                            .setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setDuration(10000)
                            .setActionTextColor(getResources().getColor(R.color.colorAccent))
                            .show();
                }

                if (tabletSize) {
                    if (!initialSetup) {
                        // The orientation at load time fixes the columns: a tablet in landscape
                        // gets 3 and in portrait gets 2. The grid is rebuilt on the first load
                        // after a refresh.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // In landscape
                            linearLayoutManager = new GridLayoutManager(Newsbeeps.this.getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
                        } else {
                            // In portrait
                            linearLayoutManager = new GridLayoutManager(Newsbeeps.this.getApplicationContext(), 2, LinearLayoutManager.VERTICAL, false);
                        }
                        // A new adapter over the same categorylist replaces the one made in
                        // onCreate.
                        nbAdapter = new NewsbeepAdapter(Newsbeeps.this.getApplicationContext(), categorylist);
                        mRecyclerView.setAdapter(nbAdapter);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        initialSetup = true;
                    } else {
                        // Later loads reuse the adapter; setList passes the same list and the
                        // notify redraws it.
                        nbAdapter.setList(categorylist);
                        nbAdapter.notifyDataSetChanged();
                    }
                    nbAdapter.setPageType(pageType);
                } else {
                    if (!initialSetup) {
                        nbAdapter = new NewsbeepAdapter(Newsbeeps.this.getApplicationContext(), categorylist);

                        // A single-column grid, which lays out like the list it replaces.
                        linearLayoutManager = new GridLayoutManager(Newsbeeps.this.getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setAdapter(nbAdapter);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        initialSetup = true;
                    } else {
                        nbAdapter.setList(categorylist);
                        nbAdapter.notifyDataSetChanged();
                    }
                    nbAdapter.setPageType(pageType);
                }
                // Stops the swipe spinner that a refresh started.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on every start, including a return from the background, so losing the connection shows
     * the snackbar again; its Ok closes the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!ConnectivityReceiver.isConnected()) {

            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.main_content), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setDuration(10000);
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
            progressBar.setVisibility(View.GONE);

        }
    }


}
