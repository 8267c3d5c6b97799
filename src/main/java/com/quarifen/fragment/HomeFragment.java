/*
 * Shows a vertical list of content blocks for one category URL that is passed in the arguments.
 * The list is first filled from the copy cached in DBHandler and then from a fresh parse on a
 * background AsyncTask. onCreate builds the adapter from any cached blocks, and onCreateView wires
 * the RecyclerView and starts a load when the device is online. Swipe-to-refresh, the refresh menu
 * item and Refresh() each start another JSONAsynTask. That task replaces HomePageBlocks and sets
 * newData, and onPostExecute hands the list to the adapter through _showHomeFragment. For the key
 * "mypage" the blocks come from saved preferences instead of a URL.
 */
package com.quarifen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.adapter.HomeFragmentRecyclerViewAdapter;
import com.quarifen.data.Block;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.JsonParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Home Fragment Show the News Heading of News items with Images using Android
 * RecyclerView.
 */
public class HomeFragment extends Fragment {
    View refreshView;
    FrameLayout frameLayout;
    View homeFragmentView;
    DBHandler mDb;
    HomeFragmentRecyclerViewAdapter homeFragmentRecyclerViewAdapter;
    RecyclerView mRecyclerView;
    String homePageJson;
    AdView mbannerAdView;
    /**
     * Blocks last loaded for homePageJsonURL. The task assigns a new list here on each run, and
     * _showHomeFragment passes it to the adapter's setData.
     */
    ArrayList<Block> HomePageBlocks;
    JsonParser jsonParser;
    CoordinatorLayout coordinatorLayout;
    /**
     * Holds either a JSON URL or the key "mypage", read from the "categoryTabUrl" argument in
     * onCreate. If it is empty, the task loads nothing.
     */
    String homePageJsonURL = "";
    ProgressBar progressBar;
    Snackbar snackbar;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fab;

    /**
     * Fragments should be made through this factory, because onCreate reads the URL from
     * getArguments() under this same key.
     */
    public static HomeFragment newInstance(String url) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("categoryTabUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This uses an exact class match, so a subclass of BottomNavigationActivity does not
        // count. In that case, and under any other host, refreshView stays null.
        if (activity.getClass() == BottomNavigationActivity.class)
            refreshView = getActivity().findViewById(R.id.refresh);
    }

    /**
     * newData becomes true once a task has run with a non-empty URL. loading is true from the
     * start of doInBackground until the end of onPostExecute.
     */
    Boolean loaded = false;
    Boolean newData = false;
    Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDb = new DBHandler(getActivity());
        HomePageBlocks = new ArrayList<Block>();
        setHasOptionsMenu(true);
        // A retained instance keeps the blocks, the adapter and the flags across configuration
        // changes. onCreate does not run again then, but onCreateView does.
        setRetainInstance(true);
        jsonParser = new JsonParser(mDb);
        homePageJsonURL = getArguments().getString("categoryTabUrl");
        // A non-empty cached string means an earlier download exists, so the list is filled from
        // the offline copy before any network call. Otherwise the list stays empty.
        String data = mDb.getData(homePageJsonURL);
        if (data.length() > 0) {
            HomePageBlocks = jsonParser.getOfflineData(homePageJsonURL);
        }
        // The application context is passed so the adapter does not hold the activity. It gets a
        // list of its own, since setData clears the adapter's list before adding the blocks.
        homeFragmentRecyclerViewAdapter = new HomeFragmentRecyclerViewAdapter(
                getActivity().getApplicationContext(), new ArrayList<Block>(HomePageBlocks));
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeFragmentView = inflater.inflate(R.layout.homefragment_recyclerview,
                container, false);
        mRecyclerView = (RecyclerView) homeFragmentView
                .findViewById(R.id.home_recyclerView);
        frameLayout = (FrameLayout) homeFragmentView.findViewById(R.id.main_frame);
        swipeRefreshLayout = (SwipeRefreshLayout) homeFragmentView.findViewById(R.id.swipe_refresh);
        progressBar = (ProgressBar) homeFragmentView.findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with a fixed opaque ARGB colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);

        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(homeFragmentRecyclerViewAdapter);
        // Shows cached blocks at once, so the list is visible while the network load below runs.
        if (HomePageBlocks.size() > 0) {
            _showHomeFragment();
        }
        // A load starts only when the device is online and no task is already running, for example
        // after a rotation while a retained task is still loading. The progress bar stays visible
        // until the task's result is shown.
        if (ConnectivityReceiver.isConnected()) {
            if (!loading) {
                progressBar.setVisibility(View.VISIBLE);
                new JSONAsynTask().execute();
            }
        }

        fab = (FloatingActionButton) homeFragmentView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the top and hides the button until the user scrolls down again.
                mRecyclerView.smoothScrollToPosition(0);
                fab.hide();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) shows the button. Scrolling up, or a zero delta, hides
                // it.
                if (dy <= 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });
        return homeFragmentView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh gesture while a task runs only stops the spinner, instead of starting
                // a second task.
                if (loading) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (ConnectivityReceiver.isConnected()) {
                    // The spinner is stopped later by onPostExecute.
                    new JSONAsynTask().execute();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    // The "Ok" action has an empty listener, so tapping it only dismisses the bar.
                    // setDuration replaces LENGTH_LONG with 10000 ms.
                    Snackbar.make(homeFragmentView.findViewById(R.id.coordinatorLayout), "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setDuration(10000)
                            .setActionTextColor(getResources().getColor(R.color.colorAccent))
                            .show();
                }
            }

        });
    }

    /**
     * Starts a new load for the current URL directly. It does not look at connectivity or at the
     * loading flag.
     */
    public void Refresh() {
        new JSONAsynTask().execute();
    }

    /**
     * It functions to show the home fragment with latest updated data
     */
    private void _showHomeFragment() {
        // An empty result keeps whatever the adapter showed before, except on My choice, where it
        // means no category is chosen. The progress bar is hidden either way. Clearing the pool
        // stops holders made for the previous data from being reused.
        if (HomePageBlocks.size() > 0 || homePageJsonURL.equals("mypage")) {
            homeFragmentRecyclerViewAdapter.setData(HomePageBlocks);
            homeFragmentRecyclerViewAdapter.notifyDataSetChanged();
            mRecyclerView.getRecycledViewPool().clear();
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the block list off the main thread and publishes it in onPostExecute. Its parameters
     * are not read and its result is always null. The outcome travels through HomePageBlocks and
     * newData.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            loading = true;
            // Raises the worker thread to maximum priority for the parse.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            // An empty URL skips all loading and leaves newData unchanged, so the display stays as
            // it was.
            if (homePageJsonURL.length() > 0) {
                if (homePageJsonURL.equals("mypage")) {
                    SharedPreferences sharedpreferences = MyApplication.getInstance().getSharedPreferences("mypage",
                            Context.MODE_PRIVATE);
                    Map<String, ?> keys = sharedpreferences.getAll();
                    // With no saved entries there are no blocks, and the tab is shown empty.
                    if (keys.size() > 0) {
                        // On My choice, each saved preference entry becomes one block. The key
                        // names the first page file of a term, the value is the title, and layouts
                        // alternate by index: entries 0, 1 and 2 get two_col, topnews and two_col.
                        // The order follows the map that getAll() returns.
                        int i = 0;
                        ArrayList<Block> myPageBlocks = new ArrayList<>();
                        for (Map.Entry<String, ?> entry : keys.entrySet()) {
                            Block block = new Block();
                            block.setJsonfile("terms/" + entry.getKey() + "/page_0.json");
                            block.setQueue("mypage_queue");
                            if (i % 2 == 0) {
                                block.setLayout("two_col");
                            } else {
                                block.setLayout("topnews");
                            }
                            block.setName(entry.getValue().toString());
                            myPageBlocks.add(block);
                            i++;
                        }
                        // processBlockNodes fills the blocks. The clone gives HomePageBlocks a
                        // list separate from the one that call returned.
                        HomePageBlocks = (ArrayList<Block>) jsonParser.processBlockNodes(myPageBlocks).clone();
                    } else {
                        HomePageBlocks = new ArrayList<Block>();
                    }
                } else {
                    // Clears the previous list object, then points HomePageBlocks at the newly
                    // parsed one.
                    HomePageBlocks.clear();
                    HomePageBlocks = jsonParser.parseJSON(homePageJsonURL);

                    /* on the main index, keep only the blocks the user has selected */
                    if (getActivity() != null) {
                        if (homePageJsonURL.equals("https://apps.newsportal.example/json/index.json")) {
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("homepage_block", Context.MODE_PRIVATE);
                            ArrayList<Block> myPageBlocks = new ArrayList<>();
                            for (int k = 0; k < HomePageBlocks.size(); k++) {
                                Block block = HomePageBlocks.get(k);
                                // A block is kept only if its json file is saved as true under
                                // homepage_block. Files with no entry default to false.
                                if (sharedpreferences.getBoolean(block.getJsonfile(), false))
                                    myPageBlocks.add(block);
                            }
                            // If none of the parsed blocks were selected, the full parsed list is
                            // kept instead of showing an empty page.
                            if (myPageBlocks.size() > 0) {
                                HomePageBlocks.clear();
                                HomePageBlocks = (ArrayList<Block>) myPageBlocks.clone();
                            }
                        }
                    }

                }
                // Inserts the native ad at index 1, right after the first block: [A, B] becomes
                // [A, ad, B], and a single-block list [A] becomes [A, ad]. URLs containing
                // newsbeeps get no ad.
                if ((HomePageBlocks.size() > 0) && (!homePageJsonURL.contains("newsbeeps"))) {
                    // add native ad block
                    Block block = new Block();
                    block.setLayout("nativead");
                    HomePageBlocks.add(1, block);
                }

                newData = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Redraws only once a load with a non-empty URL has finished.
            if (newData) {
                _showHomeFragment();
            }
            // swipeRefreshLayout is null until onCreateView has run.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            // Cleared last, so swipe refresh and onCreateView start a new load only after this
            // result has been shown.
            loading = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Warns on each start while offline, even if cached blocks are shown.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar.make(homeFragmentView.findViewById(R.id.coordinatorLayout), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setDuration(10000)
                    .setActionTextColor(getResources().getColor(R.color.colorAccent))
                    .show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The menu refresh shows the swipe spinner itself, since no gesture started it. It
            // starts a task even while one is already running.
            case R.id.action_refresh:
                if (ConnectivityReceiver.isConnected()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new JSONAsynTask().execute();
                    return true;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(homeFragmentView.findViewById(R.id.coordinatorLayout), "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setDuration(10000)
                            .setActionTextColor(getResources().getColor(R.color.colorAccent))
                            .show();
                }
                // Returns false when offline, so the click is reported as not handled.
                return false;

            default:
                return false;
        }
    }
}
