/*
 * Shows one special section: a banner image and one tab for each entry of the section's list, with
 * the page title taken from the intent. A background task fetches the list from the server into
 * the shared mainlist string. Its onPostExecute then rebuilds the tabs from that string on the
 * main thread. onCreate and onResume both start this fetch, so the first display runs two fetches
 * and each one rebuilds the tabs. When a fetch returns nothing, mainlist keeps its last content,
 * and no tabs are built while it is empty.
 */
package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.TabAdapter;
import com.quarifen.data.LandingPages;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.CustomTabLayout;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tabbed landing page for one special section, named by the "pagetitle" and "menuurl" intent extras.
 */
public class SpecialPages extends AppCompatActivity {

    /**
     * Rebuilt on every render; the tab icons and the analytics screen names both read it by tab
     * position.
     */
    ArrayList<LandingPages> landingPages;
    Toolbar toolbar;
    ImageView refresh;
    Toast toast;
    CustomTabLayout customTabLayout;
    DBHandler dbHandler;
    ViewPager viewPager;
    SearchView searchView;
    DrawerLayout drawerLayout;

    long lastBackPressTime = 0;

    MyApplication application = null;

    /**
     * File name of the section's list, taken from the "menuurl" extra; it names both the fetched
     * list and the banner image.
     */
    String menuURL = "";
    /**
     * Raw JSON array text from the last successful fetch. It is written on the background thread
     * and read by _renderFragments.
     */
    String mainlist = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        setContentView(R.layout.activity_main);

        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Any exception here is printed and ends setup. A missing "menuurl" extra throws at the
        // replace call, which skips the banner and the first fetch and leaves menuURL empty.
        try {
            dbHandler = new DBHandler(getApplicationContext());
            drawerLayout = findViewById(R.id.drawer_layout);

            LayoutInflater layoutInflater = getLayoutInflater();
            layoutInflater.inflate(R.layout.navigation_header, null, false);
            application = MyApplication.getInstance();

            MyApplication.mFirebaseAnalytics.setCurrentScreen(SpecialPages.this, "Special Landing Page  ", null /* class override */);

            ImageView img_header = findViewById(R.id.banner);
            img_header.setVisibility(View.VISIBLE);
            toolbar = findViewById(R.id.toolbar);
            String title = getIntent().getExtras().getString("pagetitle");
            toolbar.setTitle(title);

            menuURL = getIntent().getExtras().getString("menuurl");
            // The banner's name comes from the list name: "sports_mainlist.json" becomes
            // "sports.jpg", which is loaded from the html folder of the same server.
            String fname = menuURL.replace("_mainlist.json", ".jpg");

            String imgURL = "https://apps.quarifen.com/html/" + fname;

            // Decoded as a full 32-bit bitmap, with both the source and the resized forms cached
            // on disk.
            Glide
                    .with(this)
                    .load(imgURL)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_header);

            new JSONAsynTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning to the page rebuilds the tabs with fresh
        // data when the fetch succeeds.
        new JSONAsynTask().execute();
        noInternet();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called from onPostExecute on the main thread. Throws JSONException when mainlist is not a
     * JSON array, and the caller prints it.
     */
    private void _renderFragments() throws JSONException {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar here on each render, not in onCreate.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // That cleared the toolbar's title set in onCreate: set it again.
            toolbar.setTitle(getIntent().getExtras().getString("pagetitle"));
        }

        refresh = findViewById(R.id.refresh);

        landingPages = new ArrayList<>();

        // Skipped until a fetch has succeeded; until then the page shows only the toolbar and the
        // banner.
        if (mainlist.length() > 0) {
            JSONArray jsonArray = null;
            jsonArray = new JSONArray(mainlist);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            for (int i = 0; i < jsonArray.length(); i++) {
                LandingPages landingPage = null;
                try {
                    // If reading an element throws, landingPage stays null and the entry is
                    // skipped.
                    landingPage = gson.fromJson(String.valueOf(jsonArray.get(i)), LandingPages.class);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                if (landingPage != null) {
                    // Entries for "latest.json" get no tab. Every other entry's file name is
                    // prefixed with the server's json folder, so "cinema.json" becomes a full
                    // address.
                    if (!landingPage.getJsonfile().equals("latest.json"))
                    {
                        String jURL = "https://apps.quarifen.com/json/" + landingPage.getJsonfile();
                        landingPage.setJsonfile(jURL);
                        landingPages.add(landingPage);
                    }
                }
            }

            customTabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.viewpager);

            // The adapter gets the new list on each render, so page positions follow landingPages
            // indexes.
            TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), landingPages);
            viewPager.setAdapter(tabAdapter);
            // Each render adds the tab and analytics listeners again, so the earlier ones go first.
            viewPager.clearOnPageChangeListeners();
            customTabLayout.setupWithViewPager(viewPager);

            // Reads landingPages at each tab index, so this depends on the adapter giving one page
            // per list entry.
            for (int a = 0; a < customTabLayout.getTabCount(); a++) {

                // Tabs whose page address is "search" or "index" show only an icon, and their text
                // is cleared.
                if (landingPages.get(a).getPageURL().equals("search"))
                {
                    TabLayout.Tab temp = customTabLayout.getTabAt(a);
                    temp.setIcon(R.mipmap.ic_search_white_24dp);

                    temp.setText("");
                }

                if (landingPages.get(a).getPageURL().equals("index"))
                {
                    TabLayout.Tab temp = customTabLayout.getTabAt(a);
                    temp.setIcon(R.mipmap.ic_home_white_24dp);

                    temp.setText("");
                }
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Names the analytics screen after the selected tab's title.
                    MyApplication.mFirebaseAnalytics.setCurrentScreen(SpecialPages.this, "Special Landing Page - " + landingPages.get(position).getTitle(), null /* class override */);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like Back, and the item is still passed on to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only warns and does not stop the fetches. The bar stays ten seconds because setDuration
     * overrides LENGTH_LONG. Its Ok action has an empty handler, so tapping it just dismisses the
     * bar.
     */
    private void noInternet()
    {
        if (!ConnectivityReceiver.isConnected()) {

            Snackbar.make(findViewById(R.id.main_content), "No Internet Connection", Snackbar.LENGTH_LONG)
                .setAction("Ok", new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                }
            }).setDuration(10000).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
        }
    }

    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            // Reads menuURL on the worker thread; its value is set in onCreate.
            String jURL = "https://apps.quarifen.com/json/" + menuURL;


            HttpHandler sh = new HttpHandler();
            String jsonResponse = sh.makeServiceCall(jURL);

            // A failed call leaves mainlist unchanged, so onPostExecute renders the previous list
            // again. The Boolean result is always null, and onPostExecute does not use it.
            if (jsonResponse != null) {
                mainlist = jsonResponse;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                _renderFragments();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
