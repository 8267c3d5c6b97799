/*
 * Shows a list of videos from one YouTube playlist, fetched through the YouTube Data API, inside a
 * navigation drawer layout. onCreate sets up the toolbar, the drawer toggle and the navigation
 * menu, then starts an asynchronous request. On success, each entry in the response's "items"
 * array becomes a title and video-id pair, and a new adapter is set on the list. A failed request
 * leaves the list empty.
 */
package com.quarifen.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quarifen.R;
import com.quarifen.adapter.VideosNewAdapter;
import com.quarifen.helper.VideosNewHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvAppActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    RecyclerView videosRecyclerview;
    /**
     * Replaced by a new list on each successful load, and the new adapter is built from it.
     */
    List<VideosNewHelper> videosNewHelpers = new ArrayList<>();
    private VideosNewAdapter recyclerviewViewadapter;
    String jsonArray;
    Toolbar toolbar;
    TextView toolBarText;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_app);
        videosRecyclerview=(RecyclerView) findViewById(R.id.videosRecyclerview);

        toolbar= (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // A vertical list. setHasFixedSize lets the RecyclerView skip measuring itself again when
        // its items change, and nested scrolling is turned off for it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        videosRecyclerview.setLayoutManager(linearLayoutManager);
        videosRecyclerview.setHasFixedSize(true);
        videosRecyclerview.setNestedScrollingEnabled(false);


        drawer = findViewById(R.id.drawer_layout);

        // Calling syncState after adding the listener makes the toolbar's drawer icon match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Set as the activity's title, which the action bar shows: a title set on the toolbar
        // alone is replaced by the activity's label after onCreate.
        setTitle("Sakshi TV");

        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer item as the current page.
        navigationView.getMenu().getItem(0).setChecked(true);

        loadPlaylistVideos();
    }

    private void loadPlaylistVideos() {


        AsyncHttpClient client = new AsyncHttpClient();
        // Asks for at most 40 playlist items in a single page, with the contentDetails, id,
        // snippet and status parts; no further pages are requested.
        client.get("https://youtube.googleapis.com/youtube/v3/playlistItems?part=contentDetails%2C%20id%2C%20snippet%2C%20status&maxResults=40&playlistId=PLWT7e7Jp6lowUigqojINEaBtdaBuYV7t7&key=YOUR_API_KEY", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform's default charset. If the response is
                    // not a JSON object or has no "items", the exception is printed and nothing is
                    // shown.
                    JSONObject videoItem = new JSONObject(new String(responseBody));

                    JSONArray videoItemDetailsArray = videoItem.getJSONArray("items");

                    showPlaylistVideos(videoItemDetailsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    private void showPlaylistVideos(JSONArray array) throws JSONException {

        videosNewHelpers = new ArrayList<>();


        // Each item needs snippet.title and snippet.resourceId.videoId. If any item lacks one, the
        // JSONException ends the loop before the adapter is set, so none of the videos are shown.
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            JSONObject resourceId = jsonObject.getJSONObject("snippet").getJSONObject("resourceId");
            String title = jsonObject.getJSONObject("snippet").getString("title");
            String videoId = resourceId.getString("videoId");

            VideosNewHelper videosNewHelper = new VideosNewHelper(title, videoId);

            videosNewHelpers.add(videosNewHelper);
        }

        videosRecyclerview.setVisibility(View.VISIBLE);
        recyclerviewViewadapter = new VideosNewAdapter(videosNewHelpers, this);
        videosRecyclerview.setAdapter(recyclerviewViewadapter);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Flips the tapped item's checked state, then closes every open drawer.
        if (menuItem.isChecked()) menuItem.setChecked(false);
        else menuItem.setChecked(true);
        drawer.closeDrawers();

        switch (menuItem.getItemId()) {
            case R.id.image:
                // For the image item, the first item is checked again so it stays marked as the
                // current page. Every path returns true, so the tapped item is shown as selected.
                navigationView.getMenu().getItem(0).setChecked(true);
                return true;
        }

        return true;

    }
}
