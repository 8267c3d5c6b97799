/*
 * Loads the notifications tab. onCreateView inflates the layout, makes an empty notificationNodes
 * list and starts JSONAsynTask. That task fetches the feed off the main thread and parses its
 * "nodes" array with Gson into Nodes, making image paths absolute and keeping titled items.
 * onPostExecute then runs on the main thread and builds the adapter over that list. The list is
 * filled only in the background step and read only afterwards, in the order AsyncTask gives these
 * two steps.
 */
package com.quarifen.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.R;
import com.quarifen.adapter.NotificationAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom bar's notifications tab: the recent notifications from the same feed as
 * NotificationActivity, fetched each time the tab's view is created.
 */
public class DashboardFragment extends Fragment {

    RecyclerView mRecyclerView;
    ArrayList<Nodes> notificationNodes;
    NotificationAdapter notificationAdapter;
    ProgressBar progressBar;
    /**
     * The application context, used for the layout manager and the adapter.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Kept so that the result can still be shown after the tab was left.
        context = getActivity().getApplicationContext();
        progressBar = view.findViewById(R.id.progress_bar);
        mRecyclerView = view.findViewById(R.id.notification_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A fresh list on each view creation, so results from an earlier view are never carried
        // over.
        notificationNodes = new ArrayList<>();
        // Starts with no arguments; doInBackground uses its own fixed URL.
        new JSONAsynTask().execute();
        return view;
    }

    /**
     * An inner class, so it writes straight into the fragment's list and views.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            String url = "https://apps.news.example/json/android_notification_list.json";
            // A null reply skips parsing, and the tab ends with an empty list.
            String jsonStr = new HttpHandler().makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Gson gson = new GsonBuilder().create();
                    // isNull is true both when "nodes" is missing and when it is JSON null.
                    if (!jsonObject.isNull("nodes")) {
                        JSONArray array = jsonObject.getJSONArray("nodes");
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into text and parsed by Gson, so the
                            // transient fields stay null.
                            Nodes content = gson.fromJson(String.valueOf(array.get(i)), Nodes.class);
                            if (content.getCinema_main() != null) {
                                // The host and a slash go in front of the relative path; paths
                                // that are null stay null.
                                content.setCinema_main("https://apps.news.example/" + content.getCinema_main());
                            }
                            if (content.getCinema_medium() != null) {
                                content.setCinema_medium("https://apps.news.example/" + content.getCinema_medium());
                            }
                            // Items without a title are dropped.
                            if (content.getTitle() != null) {
                                notificationNodes.add(content);
                            }
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returns null on every path; onPostExecute never branches on it.
            return null;
        }

        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // The adapter is set only now, so until then the list is blank and the progress bar
            // shows.
            notificationAdapter = new NotificationAdapter(context, notificationNodes);
            mRecyclerView.setAdapter(notificationAdapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
