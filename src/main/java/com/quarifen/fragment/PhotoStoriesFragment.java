/*
 * Downloads a JSON array of photo stories with AsyncHttpClient, turns each object into a
 * PhotoStoriesModel and shows them in a vertical RecyclerView through PhotoStoriesAdapter.
 * onCreateView applies the night-mode choice, finds the views and calls init(). init's response
 * handler switches the screen between three states: progress bar, list, or a no-data message. A
 * new request and a new adapter are made each time the view is created.
 */
package com.quarifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.PhotoStoriesAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoStoriesFragment extends Fragment {

    /**
     * Views are bound in onCreateView before init() runs, because the handler's callbacks use
     * them.
     */
    private RecyclerView photostroies_recycler;
    /**
     * Replaced by a fresh list on each non-empty response, and null until then.
     */
    private List<PhotoStoriesModel> photoStoriesModels;
    private PhotoStoriesAdapter recyclerviewViewadapter;
    private ProgressBar progressBar;
    private TextView nodataFound;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        View view = inflater.inflate(R.layout.fragment_photo_stories, container, false);
        photostroies_recycler = (RecyclerView) view.findViewById(R.id.photostroies_recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        nodataFound = (TextView) view.findViewById(R.id.nodataFound);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        photostroies_recycler.setLayoutManager(recyclerLayoutManager);
        photostroies_recycler.setHasFixedSize(true);
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        photostroies_recycler.setNestedScrollingEnabled(false);
        init();
        return view;
    }

    private void init() {
        String url = "https://m.newsportal.example/json/web_stories.json";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                nodataFound.setVisibility(View.GONE);
                photostroies_recycler.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset.
                String responseString = new String(response);
                try {
                    JSONArray jsonArray = new JSONArray(responseString);
                    if (jsonArray.length() > 0) {
                        photoStoriesModels = new ArrayList<PhotoStoriesModel>();
                        // Each element must have all four keys. getString throws JSONException on
                        // a missing key, which sends the whole response to the catch branch below,
                        // so no partial list is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            PhotoStoriesModel photoStoriesModel = new PhotoStoriesModel();
                            photoStoriesModel.setHomepage_status(obj.getString("homepage_status"));
                            photoStoriesModel.setStory_url(obj.getString("story_url"));
                            photoStoriesModel.setImg_url(obj.getString("img_url"));
                            photoStoriesModel.setStory_title(obj.getString("story_title"));

                            photoStoriesModels.add(photoStoriesModel);
                        }

                            // A new adapter is set on each success instead of updating an old one.
                            recyclerviewViewadapter = new PhotoStoriesAdapter(photoStoriesModels,getActivity());
                            photostroies_recycler.setAdapter(recyclerviewViewadapter);
                            progressBar.setVisibility(View.GONE);
                            nodataFound.setVisibility(View.GONE);
                            photostroies_recycler.setVisibility(View.VISIBLE);
                    }else{
                        // An empty array shows the no-data message.
                        progressBar.setVisibility(View.GONE);
                        nodataFound.setVisibility(View.VISIBLE);
                        photostroies_recycler.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key hides both the bar and the list and leaves
                    // the no-data text hidden, with a toast instead. The toast is skipped when the
                    // fragment is detached.
                    progressBar.setVisibility(View.GONE);
                    photostroies_recycler.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Loading failed...", Toast.LENGTH_LONG).show();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network and HTTP errors get the same handling as a parse failure.
                progressBar.setVisibility(View.GONE);
                photostroies_recycler.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Loading failed...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
