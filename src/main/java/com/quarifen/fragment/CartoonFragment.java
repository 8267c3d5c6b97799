/*
 * Shows a vertical list of cartoons fetched from a remote JSON feed. onCreateView sets up the
 * RecyclerView and calls init, which starts one asynchronous GET. The request's callbacks switch
 * visibility between the progress bar, the list and a no-data label, and on success they build
 * CartoonsModel items into a new CartoonsAdapter. Nothing is cached, so every new view repeats the
 * request.
 */
package com.quarifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quarifen.R;
import com.quarifen.adapter.CartoonsAdapter;
import com.quarifen.helper.CartoonsModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonFragment extends Fragment {

    private ProgressBar progressBar;
    private TextView nodataFound;
    private RecyclerView cartoons_recycler;
    private CartoonsAdapter recyclerviewViewadapter;
    private List<CartoonsModel> cartoonsModels;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_cartoon, container, false);
        cartoons_recycler = (RecyclerView) view.findViewById(R.id.cartoons_recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        nodataFound = view.findViewById(R.id.nodataFound);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cartoons_recycler.setLayoutManager(manager);
        // With a fixed size, item changes don't resize the RecyclerView itself; with nested
        // scrolling off, an enclosing scroll container does the scrolling.
        cartoons_recycler.setHasFixedSize(true);
        cartoons_recycler.setNestedScrollingEnabled(false);
        // init runs after all three views are bound, because its callbacks change their
        // visibility.
        init();
        return view;
    }

    private void init() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://m.newsportal.example/json/terms/2920/page_0.json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // While the request is in flight, only the progress bar is visible.
                progressBar.setVisibility(View.VISIBLE);
                nodataFound.setVisibility(View.GONE);
                cartoons_recycler.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String responseString = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing nodes key throws JSONException and ends in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("nodes");
                    // An empty array shows the no-data label instead of an empty list.
                    if (jsonArray.length() > 0) {
                        cartoonsModels = new ArrayList<>();
                        for (int pos = 0; pos < jsonArray.length(); pos++) {

                            JSONObject cartoonjson = jsonArray.getJSONObject(pos);
                            CartoonsModel cartoonsModel = new CartoonsModel();
                            // Each node must have title, created and cinema_main; one missing key
                            // in any node aborts the whole list through the catch.
                            cartoonsModel.setTitle(cartoonjson.getString("title"));
                            cartoonsModel.setCreated(cartoonjson.getString("created"));
                            cartoonsModel.setCinema_main(cartoonjson.getString("cinema_main"));
                            cartoonsModels.add(cartoonsModel);
                        }
                        // A fresh adapter replaces any earlier one, so a repeated load shows only
                        // the new items.
                        recyclerviewViewadapter = new CartoonsAdapter(cartoonsModels, getActivity());
                        cartoons_recycler.setAdapter(recyclerviewViewadapter);
                        progressBar.setVisibility(View.GONE);
                        nodataFound.setVisibility(View.GONE);
                        cartoons_recycler.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        nodataFound.setVisibility(View.VISIBLE);
                        cartoons_recycler.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // After a parse error the no-data label stays hidden, as onStart left it, so
                    // the toast is the only signal.
                    progressBar.setVisibility(View.GONE);
                    cartoons_recycler.setVisibility(View.GONE);
                    // getActivity returns null once the fragment is detached, and the toast is
                    // skipped in that case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Loading failed...", Toast.LENGTH_LONG).show();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network and HTTP failures end the same way as parse errors: the spinner and list
                // are hidden, and the toast shows only while the fragment is attached.
                progressBar.setVisibility(View.GONE);
                cartoons_recycler.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Loading failed...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
