/*
 * Runs a paged keyword search and shows the results in a vertical list. Submitting a term resets
 * the shared list and paging fields and starts a background task for page 0. Scrolling down near
 * the end of the list starts a task for the next page. Each task parses one page into its own
 * list, then on the main thread appends it to searchList and either installs a new adapter (first
 * page) or tells the existing one which range was inserted. The paging fields are shared by the
 * submit handler, the scroll listener and the task, and doInBackground reads searchString and
 * categoryPageId from the background thread.
 */
package com.quarifen.fragment;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.R;
import com.quarifen.adapter.SearchRecyclerViewAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    View view;
    SearchView searchView;
    String searchString;
    RecyclerView mRecyclerView;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    ArrayList<Nodes> searchList;
    SearchRecyclerViewAdapter searchRecyclerViewAdapter;
    /** The latest page request; a new term cancels it, so a page of the old term is not added. */
    JSONAsynTask searchTask;
    /**
     * Zero-based page number sent as the page parameter; set to 0 on submit and raised by one for
     * each next-page request.
     */
    public int categoryPageId = 0;
    /**
     * True while a page is pending; it blocks further next-page requests until the item count
     * grows past previousPageTotalItem.
     */
    private boolean loading = true;
    /**
     * Adapter item count recorded once a new page has been seen in the list; a larger count means
     * the pending page has arrived.
     */
    int previousPageTotalItem = 0;
    /**
     * False makes onPostExecute build a new adapter for the first page of a term; true makes it
     * append to the existing adapter.
     */
    public boolean tabFragmentItemRefreshList = false;
    //    Recycler View Variables
    public int visibleItemCount, totalItemCount, firstVisibleItems;
    RelativeLayout search_result;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_fragment, container, false);

        searchView = view.findViewById(R.id.search);
        search_result = view.findViewById(R.id.search_result);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress_bar);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchString = s;
                search_result.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Empties the shared list and the paging state before a new term is fetched, so the
                // results for the new term start from empty, at its first page.
                searchList.clear();
                categoryPageId = previousPageTotalItem = 0;
                loading = true;
                tabFragmentItemRefreshList = false;
                // cancel(false) does not interrupt a running doInBackground, but a cancelled
                // AsyncTask gets onCancelled instead of onPostExecute, so its page is never
                // appended.
                if (searchTask != null) {
                    searchTask.cancel(false);
                }
                searchTask = new JSONAsynTask();
                searchTask.execute();
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Created before any submit can happen, because the listener only uses it when a query is
        // submitted.
        searchList = new ArrayList<>();

        progressBar.setVisibility(View.GONE);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);
        linearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: the first page brings 20 items; on the next downward scroll 20 > 0,
                    // so loading turns false and previousPageTotalItem becomes 20.
                    if (loading) {
                        if (totalItemCount > previousPageTotalItem) {
                            loading = false;
                            tabFragmentItemRefreshList = false;
                            previousPageTotalItem = totalItemCount;
                        }
                    }
                    // Continuing the example: with 5 as the first visible position and 6 items
                    // visible, 5 + 6 = 11 >= 20 - 10, so page 1 is requested.
                    if (!loading && ((firstVisibleItems + visibleItemCount) >= totalItemCount - 10)) {
                        loading = true;
                        ++categoryPageId;
                        tabFragmentItemRefreshList = true;
                        // Stored in searchTask so that a later submit cancels this request.
                        searchTask = new JSONAsynTask();
                        searchTask.execute();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Fetches one page for searchString and categoryPageId into page on the background thread;
     * onPostExecute appends it to searchList. The result is always null.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Filled on the background thread and read only in onPostExecute, so searchList itself is
         * changed only on the main thread.
         */
        ArrayList<Nodes> page = new ArrayList<>();

        @Override
        protected Boolean doInBackground(String... strings) {
//            Preventing Character breakage on Search term
            String searchData = searchString;
            try {
                // If encoding throws, the raw term is used.
                searchData = URLEncoder.encode(searchString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The date filters are sent empty, and the page is categoryPageId as read when the
            // task runs.
            String searchUrl= "https://apps.newsportal.example/searchterm?term=" + searchData + "&fromDate=&toDate=&page=" + categoryPageId;

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(searchUrl);


            // A null response leaves page empty, so nothing is appended.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Gson gson = new GsonBuilder().create();
                    if (!jsonObject.isNull("nodes")) {
                        JSONArray jsonNodes = jsonObject.getJSONArray("nodes");

                        if (!jsonObject.isNull("nodes")) {

                            for (int i = 0; i < jsonNodes.length(); i++) {
                                // Each element is turned back into JSON text and parsed by Gson
                                // into a Nodes object.
                                Nodes nodes = gson.fromJson(jsonNodes.get(i) + "", Nodes.class);

                                // Image paths that are present get the site prefix; null paths
                                // stay null.
                                if (nodes.getCinema_main() != null) {
                                    nodes.setCinema_main("https://apps.newsportal.example/" + nodes.getCinema_main());
                                }
                                if (nodes.getCinema_medium() != null) {
                                    nodes.setCinema_medium("https://apps.newsportal.example/" + nodes.getCinema_medium());
                                }
                                // Entries without a title are dropped.
                                if (nodes.getTitle() != null)
                                    page.add(nodes);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Entries parsed before a JSON error stay in page and are still appended.
                    e.printStackTrace();
                }


            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Left before the results came: there is no screen to show them in.
            if (getContext() == null) {
                return;
            }
            searchList.addAll(page);

            // First page of a term: a new adapter is built over the same searchList.
            if (!tabFragmentItemRefreshList) {
                searchRecyclerViewAdapter = new SearchRecyclerViewAdapter(mRecyclerView, getContext().getApplicationContext(), searchList);
                mRecyclerView.setAdapter(searchRecyclerViewAdapter);
            } else {
                searchRecyclerViewAdapter.setList(searchList);
                // Example: 20 items before and 20 new gives a size of 40, so the insert starts at
                // 40 - 20 = 20 with a count of 20.
                searchRecyclerViewAdapter.notifyItemRangeInserted(searchList.size() - page.size(), page.size());
                mRecyclerView.smoothScrollBy(previousPageTotalItem, previousPageTotalItem + 1);
            }
            // Hides the spinner and shows the results container that submit had hidden.
            progressBar.setVisibility(View.GONE);
            search_result.setVisibility(View.VISIBLE);
        }
    }
}
