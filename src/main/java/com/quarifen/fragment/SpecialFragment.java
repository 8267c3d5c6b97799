/*
 * Loads one fixed list of special stories when its view is created and shows it as a list, or on
 * tablets as a grid of two or three columns. onCreateView sets up the recycler with a provisional
 * linear layout and adapter, creates categorylist, and starts a background task only when
 * ConnectivityReceiver reports a connection. The task parses the response's nodes straight into
 * categorylist on the background thread. onPostExecute then installs the final adapter and layout
 * manager the first time (initialSetup), or hands the list to the current adapter after that.
 */
package com.quarifen.fragment;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.R;
import com.quarifen.adapter.SpecialStoriesAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialFragment extends Fragment {
    private ProgressBar progressBar;
    /**
     * Read from the R.bool.isTablet resource; chooses between the tablet grid and the
     * single-column layout.
     */
    Boolean tabletSize;
    private RecyclerView cartoons_recycler;
    private SpecialStoriesAdapter recyclerviewViewadapter;
    ArrayList<Nodes> categorylist;
    RecyclerView.LayoutManager linearLayoutManager;
    public int categoryPageId = 0;
    String pageType = "";
    /**
     * False until onPostExecute has installed the final adapter and layout manager; it is not
     * reset in onCreateView.
     */
    Boolean initialSetup = false;
    private TextView nodataFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartoon, container, false);
        cartoons_recycler = view.findViewById(R.id.cartoons_recycler);
        progressBar = view.findViewById(R.id.progressBar);
        nodataFound = view.findViewById(R.id.nodataFound);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cartoons_recycler.setLayoutManager(linearLayoutManager);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);
        // The recycler's size does not depend on its content, and nested scrolling is off so that
        // an enclosing scroll container handles the scrolling.
        cartoons_recycler.setHasFixedSize(true);
        cartoons_recycler.setNestedScrollingEnabled(false);

        recyclerviewViewadapter = new SpecialStoriesAdapter(getActivity(), categorylist);

        cartoons_recycler.setAdapter(recyclerviewViewadapter);
        recyclerviewViewadapter.setPageType(pageType);


        tabletSize = getResources().getBoolean(R.bool.isTablet);
        categorylist = new ArrayList<>();
        // Without a connection no task runs: a toast is shown, the spinner is hidden and the list
        // stays empty.
        if (ConnectivityReceiver.isConnected()) {
            new JSONAsynTask().execute();
        } else {
            Toast.makeText(getActivity(), "No Internet connectivity !!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
        return view;
    }

    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // A single fixed URL with no paging, so one request delivers the whole list.
            String url = "https://m.newsportal-mobile.example/json/special_newsletter.json";

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(url);
            // A null or empty response leaves categorylist empty, which leads to the "No results"
            // toast.
            if (jsonStr != null && !jsonStr.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Gson gson = new GsonBuilder().create();
                    if (!jsonObject.isNull("nodes")) {
                        JSONArray jsonNodes = jsonObject.getJSONArray("nodes");
                        if (!jsonObject.isNull("nodes")) {
                            for (int i = 0; i < jsonNodes.length(); i++) {
                                Nodes nodes = gson.fromJson(jsonNodes.get(i) + "", Nodes.class);
                                // Non-empty image paths have the site prefix placed directly in
                                // front of them.
                                if (!nodes.getCinema_main().equals("")) {
                                    nodes.setCinema_main("https://apps.newsportal.example" + nodes.getCinema_main());
                                }
                                if (!nodes.getCinema_medium().equals("")) {
                                    nodes.setCinema_medium("https://apps.newsportal.example" + nodes.getCinema_medium());
                                }
                                // Entries whose title is empty are not added.
                                if (!nodes.getTitle().equals(""))

                                    categorylist.add(nodes);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
                // An empty list still gets its adapter and layout set below.
                if (categorylist.size() == 0) {
                    Toast.makeText(getActivity(), "No results found !", Toast.LENGTH_LONG).show();
                }
                // The column count is read from the orientation once, when the first result
                // arrives: 3 in landscape, 2 in portrait.
                if (tabletSize) {
                    if (!initialSetup) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            linearLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
                        } else {
                            linearLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
                        }
                        // Replaces the provisional adapter made in onCreateView with one over the
                        // filled categorylist.
                        recyclerviewViewadapter = new SpecialStoriesAdapter(getActivity(), categorylist);
                        cartoons_recycler.setAdapter(recyclerviewViewadapter);
                        cartoons_recycler.setLayoutManager(linearLayoutManager);
                        initialSetup = true;
                    } else {
                        // Reached when a view is created again for the same fragment instance,
                        // since initialSetup stays true; the list goes to the adapter made in
                        // onCreateView, and the linear layout is kept.
                        recyclerviewViewadapter.setList(categorylist);
                        recyclerviewViewadapter.notifyDataSetChanged();
                    }
                    recyclerviewViewadapter.setPageType(pageType);
                } else {
                    if (!initialSetup) {
                        recyclerviewViewadapter = new SpecialStoriesAdapter(getActivity(), categorylist);
                        // On phones the list is a one-column grid.
                        linearLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
                        cartoons_recycler.setAdapter(recyclerviewViewadapter);
                        cartoons_recycler.setLayoutManager(linearLayoutManager);
                        initialSetup = true;
                    } else {
                        recyclerviewViewadapter.setList(categorylist);
                        recyclerviewViewadapter.notifyDataSetChanged();
                    }
                    recyclerviewViewadapter.setPageType(pageType);
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
