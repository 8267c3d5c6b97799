/*
 * Shows one category's items as a paged, scrollable feed, using the category id, title and page
 * type passed in the launching intent's extras. onCreate sets up the views with the list adapter
 * and starts a JSONAsynTask for page 0. Each task fetches the page numbered by categoryPageId, and
 * its onPostExecute appends the items to categorylist and picks the adapter and layout manager.
 * Scrolling near the end shows the load-more button, which raises categoryPageId and starts the
 * next fetch. Pull-to-refresh resets the page index, the flags and the list, then fetches page 0
 * again.
 */
package com.quarifen.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.quarifen.adapter.HomefragmentCategoryGrideRecyclerViewAdapter;
import com.quarifen.adapter.HomefragmentCategoryRecyclerViewAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI handlers and each JSONAsynTask share categoryPageId, loading, initialSetup, layoutType
 * and categorylist, so the request and response steps have to keep them in step.
 */
public class CategoryActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    LinearLayoutManager linearLayoutManager;
    Button loadmore;
    /**
     * Zero-based index of the next page to request; it goes into the fetch URL when doInBackground
     * runs, not when the task is created.
     */
    public int categoryPageId = 0;
    public int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true, so load-more stays hidden until a page has parsed. It is cleared in
     * doInBackground only when the response has a non-null nodes array, and also by a refresh or
     * by a failed offline click.
     */
    private boolean loading = true;
    int previousPageTotalItem = 0;
    public boolean tabFragmentItemRefreshList = false;
    Toolbar toolbar;
    HomefragmentCategoryRecyclerViewAdapter homefragmentCategoryRecyclerViewAdapter = null;
    HomefragmentCategoryGrideRecyclerViewAdapter homefragmentCategoryGrideRecyclerViewAdapter;

    ArrayList<Nodes> categorylist;

    /**
     * layoutType starts as "list" and is replaced by any non-empty "layout" value from a response;
     * "bigimage" switches to the grid adapter.
     */
    String categoryid, categoryName, layoutType = "list";
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    /**
     * initialSetup is true once the grid adapter and grid manager are installed, so later pages
     * only swap the list. A refresh clears it so the next response rebuilds them.
     */
    Boolean tabletSize, initialSetup = false;
    String pageType = "";
    /**
     * Height in dp of the margin given to the refresh layout, first at the top and later at the
     * bottom while load-more is shown.
     */
    int sizeInDP = 50;

    private PublisherAdView mPublisherAdView;
    /** The last page fetch; a refresh cancels it, so its page is not added to the new list. */
    AsyncTask<String, Void, Boolean> jsonAsynTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication application =MyApplication.getInstance();
        if (application.isNightModeEnabled() )
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else if (application.isNightModeDisabled() )
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        else
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.category_main);
        try {
            // Phones are locked to portrait, while tablets may rotate, which is why onPostExecute
            // checks the orientation.
            if (!getResources().getBoolean(R.bool.isTablet)) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
            Intent intent = getIntent();
            toolbar = findViewById(R.id.toolbar);
            loadmore = findViewById(R.id.loadmore);
            setSupportActionBar(toolbar);

            tabletSize = getResources().getBoolean(R.bool.isTablet);

            // Converts the 50 dp into pixels for this screen; at a display density of 2.0 that
            // gives 100 px.
            int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, getResources().getDisplayMetrics());

            categorylist = new ArrayList<Nodes>();

            // If the intent has no extras this throws, and the catch at the end of onCreate
            // swallows it, so the rest of the setup, including the first fetch, never happens.
            categoryid = intent.getExtras().getString("categoryUrl");
            categoryName = intent.getExtras().getString("categoryName");
            pageType = intent.getExtras().getString("pagetype");
            // pagetype is optional; it becomes an empty string so the adapters' setPageType never
            // receives null.
            if (pageType == null) {
                pageType = "";
            }
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                toolbar.setTitle(categoryName);
            }

            // The title view is reached as the toolbar's second child and cast to TextView, so
            // this depends on the title view sitting at index 1 after setTitle.
            Typeface tfTeluguTitle = Typeface.createFromAsset(getAssets(), "fonts/Shree-JagatiTextUni.ttf");
            ((TextView)toolbar.getChildAt(1)).setTypeface(tfTeluguTitle);
            ((TextView)toolbar.getChildAt(1)).setTextSize(30);

            MyApplication.getInstance();
            // The category name is part of the reported screen name, so each category shows up
            // separately in analytics.
            MyApplication.mFirebaseAnalytics.setCurrentScreen(this, "CategoryPage - "+categoryName, null);

            mPublisherAdView = findViewById(R.id.publisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);

            progressBar =  findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            // The indeterminate spinner is tinted with a fixed opaque colour through MULTIPLY.
            progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);

            swipeRefreshLayout =  findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh runs only when online; offline, the old list stays and the refresh
                    // indicator is stopped by hand, since no task will stop it.
                    if(ConnectivityReceiver.isConnected()) {
                        categoryPageId = 0;
                        previousPageTotalItem = 0;
                        loading = false;
                        initialSetup = false;
                        // The list is emptied in place and the adapter is notified before the new
                        // fetch, so page 0 is not appended after stale items.
                        categorylist.clear();
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // cancel(false) does not interrupt the network call, but a cancelled
                        // AsyncTask calls onCancelled instead of onPostExecute, so its page never
                        // reaches categorylist.
                        if (jsonAsynTask != null) jsonAsynTask.cancel(false);
                        jsonAsynTask = new JSONAsynTask().execute();
                    }else{
                        Toast.makeText(CategoryActivity.this, "No Internet connectivity !!", Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The spinner is hidden on both paths, since the swipe indicator shows the
                    // progress of a refresh.
                    progressBar.setVisibility(View.GONE);
                }
            });

            RelativeLayout.LayoutParams swiperefreshparam = (RelativeLayout.LayoutParams)swipeRefreshLayout.getLayoutParams();
            // The refresh layout starts with a 50 dp top margin; any later scroll event sets the
            // top margin back to 0, because every branch below calls setMargins with top 0.
            swiperefreshparam.setMargins(0, marginInPx, 0, 0);
            swipeRefreshLayout.setLayoutParams(swiperefreshparam);

            mRecyclerView = findViewById(R.id.recyclerView);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls (dy > 0) can show the button; any upward or zero
                    // scroll hides it and clears the margins.
                    if (dy > 0) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        firstVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (!loading) {
                            // The button shows when the last or second-to-last item is visible.
                            // For example, first visible 17 and 3 visible gives 20, and with 21
                            // items the test is 20 >= 20, so it shows.
                            if (((firstVisibleItems + visibleItemCount) >= totalItemCount - 1)) {
                                loadmore.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams swiperefreshparam = (RelativeLayout.LayoutParams)swipeRefreshLayout.getLayoutParams();
                                // While the button is visible, a bottom margin of marginInPx keeps
                                // the list above it.
                                swiperefreshparam.setMargins(0, 0, 0, marginInPx);
                                swipeRefreshLayout.setLayoutParams(swiperefreshparam);
                            }
                            else {
                                loadmore.setVisibility(View.GONE);
                                // These branches reuse the params object captured from onCreate,
                                // and in them all four margins become 0.
                                swiperefreshparam.setMargins(0, 0, 0, 0);
                                swipeRefreshLayout.setLayoutParams(swiperefreshparam);
                            }
                        }
                        else{
                            loadmore.setVisibility(View.GONE);
                            swiperefreshparam.setMargins(0, 0, 0, 0);
                            swipeRefreshLayout.setLayoutParams(swiperefreshparam);
                        }
                    }
                    else{
                        loadmore.setVisibility(View.GONE);
                        swiperefreshparam.setMargins(0, 0, 0, 0);
                        swipeRefreshLayout.setLayoutParams(swiperefreshparam);
                    }
                }
            });

            loadmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading flag blocks repeated clicks. The page index is advanced before
                    // the request, so the next response is appended as the following page. Offline,
                    // both are given back, so the same page can be asked for again.
                    if(!loading){
                        loading = true;
                        loadmore.setVisibility(View.GONE);
                        categoryPageId ++;
                        tabFragmentItemRefreshList = true;

                        if(ConnectivityReceiver.isConnected()) {
                            jsonAsynTask = new JSONAsynTask().execute();
                        }else{
                            Toast.makeText(CategoryActivity.this, "No Internet connectivity !!", Toast.LENGTH_LONG).show();
                            // Offline, the page index and the flag are restored so the same page
                            // can be asked for again. The button stays hidden until the next
                            // downward scroll shows it.
                            categoryPageId --;
                            loading = false;
                        }
                    }
                }
            });

            // The list adapter and a vertical LinearLayoutManager are installed first, and
            // onPostExecute may replace them once the response names the layout.
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            homefragmentCategoryRecyclerViewAdapter = new HomefragmentCategoryRecyclerViewAdapter(getApplicationContext(), categorylist);
            mRecyclerView.setAdapter(homefragmentCategoryRecyclerViewAdapter);
            homefragmentCategoryRecyclerViewAdapter.setPageType(pageType);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // Offline at start, no fetch is made and the spinner is hidden; onStart also shows an
            // offline snackbar.
            if(!ConnectivityReceiver.isConnected()) {
                Toast.makeText(this, "No Internet connectivity !!", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }else{
                jsonAsynTask = new JSONAsynTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the list adapter gets StopAll; the grid adapter, if installed, gets no call here.
        homefragmentCategoryRecyclerViewAdapter.StopAll();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts as back; the code still falls through to the
            // superclass handler afterwards.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the offline snackbar can appear
        // again. Its 10000 ms duration replaces LENGTH_LONG, and its Ok action closes the
        // activity.
        if(!ConnectivityReceiver.isConnected()) {
            Snackbar.make(findViewById(R.id.main_content), "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) { finish(); }
            }).setDuration(10000).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one page on a background thread into pagelist. onPostExecute appends it to
     * categorylist and then chooses the adapter and layout on the UI thread.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Each task instance collects its own page, so a cancelled task's items never mix into
         * categorylist.
         */
        ArrayList<Nodes> pagelist = new ArrayList<Nodes>();

        @Override
        protected Boolean doInBackground(String...params) {
            // The path is terms/<categoryid>/page_<categoryPageId>.json; for example, categoryid
            // 45 on the third page gives terms/45/page_2.json.
            String jsonStr = "", catUrl = "https://apps.newsdesk.example/json/terms/"+categoryid+"/page_"+categoryPageId+".json";
            HttpHandler sh = new HttpHandler();
            jsonStr = sh.makeServiceCall(catUrl);
            // A null or empty response parses nothing, so pagelist stays empty and loading keeps
            // its value.
            if (jsonStr != null && !(jsonStr.equals(""))) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Gson gson = new GsonBuilder().create();

                    // getString throws if "layout" is missing, and the JSONException catch then
                    // skips the nodes as well, so the page adds nothing.
                    if(!(jsonObj.getString("layout").equals(""))){  //layout type
                        layoutType = jsonObj.getString("layout");
                    }

                    if(!(jsonObj.isNull("nodes"))){
                        JSONArray nodesArray = jsonObj.getJSONArray("nodes");    // Getting JSON Array node
                        if(!(jsonObj.isNull("nodes"))) {
                            for (int i = 0; i < nodesArray.length(); i++) {
                                // Each array element is turned back into JSON text and mapped by
                                // Gson onto a Nodes object.
                                Nodes nodes = gson.fromJson(String.valueOf(nodesArray.get(i)), Nodes.class);
                                // Non-empty image paths get the site's host name put in front of
                                // them, so the adapters receive absolute URLs; empty paths are
                                // left as they are.
                                if(!nodes.getCinema_main().equals(""))
                                    nodes.setCinema_main("https://apps.newsdesk.example"+nodes.getCinema_main() );
                                if(!nodes.getCinema_medium().equals(""))
                                    nodes.setCinema_medium("https://apps.newsdesk.example"+nodes.getCinema_medium());
                                // Nodes with an empty title are dropped, so a page can add fewer
                                // items than the array holds.
                                if(!nodes.getTitle().equals(""))
                                    pagelist.add(nodes);
                            }
                        }
                        // This write happens on the background thread. It is what lets the scroll
                        // listener offer load-more for the next page.
                        loading = false;
                    }
                } catch (final JSONException e) { e.printStackTrace(); }
            }
            // onPostExecute ignores this result; success is judged from what was added to
            // pagelist.
            return null;
        }

        public String getPageType(){
            return pageType;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // The new page is appended to the shared list that the adapters hold.
                categorylist.addAll(pagelist);
                // The "No results" snackbar appears only when the whole list is empty, not when a
                // later page adds nothing. Its Ok action closes the activity.
                if(categorylist.size() == 0){
                    Snackbar.make(findViewById(R.id.main_content), "No results found !", Snackbar.LENGTH_LONG).setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { finish(); }
                    }).setDuration(10000).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                }

                if(tabletSize) {
                    // On tablets, "bigimage" uses a grid with 3 columns in landscape and 2 in
                    // portrait. The grid is built only on the first response after start or
                    // refresh; later pages just hand over the list and notify.
                    if (layoutType.equals("bigimage")) {
                        if (!initialSetup) {

                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                linearLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                            else
                                linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);

                            homefragmentCategoryGrideRecyclerViewAdapter = new HomefragmentCategoryGrideRecyclerViewAdapter(getApplicationContext(), categorylist);
                            mRecyclerView.setAdapter(homefragmentCategoryGrideRecyclerViewAdapter);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            initialSetup = true;
                        } else {
                            // setList receives the same categorylist instance each time, and
                            // notifyDataSetChanged redraws all rows rather than only the added
                            // ones.
                            homefragmentCategoryGrideRecyclerViewAdapter.setList(categorylist);
                            homefragmentCategoryGrideRecyclerViewAdapter.notifyDataSetChanged();
                        }

                        homefragmentCategoryGrideRecyclerViewAdapter.setPageType(pageType);
                    } else {
                        // The list adapter is normally already built in onCreate; this covers the
                        // case where it is not.
                        if (homefragmentCategoryRecyclerViewAdapter == null)
                            homefragmentCategoryRecyclerViewAdapter = new HomefragmentCategoryRecyclerViewAdapter(getApplicationContext(), categorylist);

                        // Installed once, as a new manager would scroll back to the top on each page.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !(linearLayoutManager instanceof GridLayoutManager)) {
                            linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                        }
                        homefragmentCategoryRecyclerViewAdapter.setList(categorylist);
                        homefragmentCategoryRecyclerViewAdapter.notifyDataSetChanged();
                        // The list adapter is given the RecyclerView on every page.
                        homefragmentCategoryRecyclerViewAdapter.mp_RecyclerView = mRecyclerView;
                        homefragmentCategoryRecyclerViewAdapter.setPageType(pageType);
                    }
                }
                else{
                    // On phones, "bigimage" uses a single-column grid, built once per initialSetup
                    // cycle as on tablets.
                    if (layoutType.equals("bigimage")) {
                        if(!initialSetup) {
                            homefragmentCategoryGrideRecyclerViewAdapter = new HomefragmentCategoryGrideRecyclerViewAdapter(getApplicationContext(), categorylist);
                            linearLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                            mRecyclerView.setAdapter(homefragmentCategoryGrideRecyclerViewAdapter);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            initialSetup = true;
                        }
                        else{
                            homefragmentCategoryGrideRecyclerViewAdapter.setList(categorylist);
                            homefragmentCategoryGrideRecyclerViewAdapter.notifyDataSetChanged();
                        }

                        homefragmentCategoryGrideRecyclerViewAdapter.setPageType(pageType);
                    } else {
                        if (homefragmentCategoryRecyclerViewAdapter == null)
                            homefragmentCategoryRecyclerViewAdapter = new HomefragmentCategoryRecyclerViewAdapter(getApplicationContext(), categorylist);

                        homefragmentCategoryRecyclerViewAdapter.setList(categorylist);
                        homefragmentCategoryRecyclerViewAdapter.notifyDataSetChanged();
                        homefragmentCategoryRecyclerViewAdapter.mp_RecyclerView = mRecyclerView;
                        homefragmentCategoryRecyclerViewAdapter.setPageType(pageType);
                    }
                }

                // The refresh indicator and spinner are stopped only here, so a response that
                // throws earlier in this method leaves them showing.
                if(swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);

                progressBar.setVisibility(View.GONE);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
