/*
 * Shows the news archive as one titled list per category. onCreateView inflates the layout and
 * calls pagesData, which posts the current date to the archive service; the response's archive
 * array goes to categories, which rebuilds the dynamic_categories container with one inflated view
 * and RecyclerView per entry. Each category's nodes are parsed with Gson into Nodes, handed to an
 * ArchiveCategoryRecyclerViewAdapterNew and also collected into archiveArrayList. The progress bar
 * shows while the request runs and is hidden on success, on a parse failure and on a network
 * failure.
 */
package com.quarifen.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarifen.R;
import com.quarifen.adapter.ArchiveCategoryRecyclerViewAdapterNew;
import com.quarifen.data.Block;
import com.quarifen.data.Nodes;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveFragment extends Fragment {

    LinearLayout dynamic_categories;
    ProgressBar progressBar;
    /**
     * Replaced for each category in categories, so after a build it refers to the last category's
     * list, while each adapter keeps its own list.
     */
    ArrayList<Nodes> nodesArrayList;
    /**
     * Created once per onCreateView and only appended to; categories adds one wrapper per category
     * on every call.
     */
    ArrayList<Nodes> archiveArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_archive, container, false);

        dynamic_categories = (LinearLayout) rootView.findViewById(R.id.dynamic_categories);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        archiveArrayList = new ArrayList<>();

        pagesData();

        return rootView;
    }

    private void pagesData() {


        // Year/month/day of the device's current time; Locale.US keeps the digits ASCII whatever
        // the device language.
        String mydate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());


        RequestParams params = new RequestParams();
        params.put("arcDate", mydate);
        params.put("mobile", "1");

        Log.v("params", params.toString());

        AsyncHttpClient aClient = new AsyncHttpClient();
        // Timeout in milliseconds, so the request gives up after 20 seconds.
        aClient.setTimeout(20000);
        aClient.post("https://apps.dailynews.example/getarchive", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Left before the archive came: there is no activity to build the sections in.
                if (getActivity() == null) {
                    return;
                }
                String response = new String(responseBody);
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The body runs once per top-level key. categories clears the container first,
                    // so the shown views stay the same, but archiveArrayList gains one set per
                    // pass.
                    for (int i = 0; i < mainObject.length(); i++) {

                        try {

                            // Throws when the object has no archive key; the catch below moves on
                            // to the next pass, and the bar is still hidden after the loop.
                            JSONArray archiveArray = mainObject.getJSONArray("archive");

                            categories(archiveArray);

                            // A non-empty archive shows the container and an empty one hides it;
                            // the bar is hidden after the loop in both cases.
                            if (archiveArray.length() > 0) {
                                progressBar.setVisibility(View.GONE);
                                dynamic_categories.setVisibility(View.VISIBLE);
                            } else {
                                dynamic_categories.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the container from scratch with one inflated row per archive entry, and each entry
     * needs a title string and a nodes array. A JSONException from any entry stops the loop and
     * propagates to onSuccess, leaving the rows already added on screen.
     */
    private void categories(JSONArray archiveArray) throws JSONException {
        dynamic_categories.removeAllViews();
        for (int i = 0; i < archiveArray.length(); i++) {
            JSONObject jsonObject = archiveArray.getJSONObject(i);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dynamic_recyclerview_archive, dynamic_categories, false);
            TextView textView = (TextView) view.findViewById(R.id.categoryName);
            textView.setText(jsonObject.getString("title"));
            ArrayList<Block> blocks = new ArrayList<>();

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dynamic_popular_products_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // With nested scrolling off, the enclosing scrolling parent handles scrolling instead
            // of the inner list.
            recyclerView.setNestedScrollingEnabled(false);

            nodesArrayList = new ArrayList<>();

            Nodes nodeItem;

            JSONArray nodesArray = jsonObject.getJSONArray("nodes");
            // Creating Gson instance
            Gson gson = new GsonBuilder().create();
            nodeItem = new Nodes();
            for (int j = 0; j < nodesArray.length(); j++) {
                // Gson fills the fields from each node's JSON text; the title is then set again
                // from the same object with getString, which throws when a node has no title and
                // so ends the whole build.
                Nodes data = gson.fromJson(String.valueOf(nodesArray.get(j)), Nodes.class);
                JSONObject childJSONObject = nodesArray.getJSONObject(j);
                data.setTitle(childJSONObject.getString("title"));
                nodesArrayList.add(data);
            }
            // A wrapper Nodes holds each category's node list in archiveArrayList.
            nodeItem.setNodeItems(nodesArrayList);
            archiveArrayList.add(nodeItem);

            ArchiveCategoryRecyclerViewAdapterNew adapter=new ArchiveCategoryRecyclerViewAdapterNew(getActivity(),nodesArrayList);
            recyclerView.setAdapter(adapter);

            dynamic_categories.addView(view);
        }
    }

}
