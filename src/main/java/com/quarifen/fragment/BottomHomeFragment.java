/*
 * Builds the home screen's tabbed pager. onCreateView reads a stored JSON list of landing pages
 * from the local database and turns it into tabs backed by a TabAdapter. It then reports the first
 * tab to Firebase Analytics and loads an exit interstitial ad. _renderFragments must run before
 * that analytics call, because the call reads landingPages. Page changes report the selected tab's
 * title as the current screen, and each resume shows a snackbar when there is no connection. A
 * static navigation list, filled by _parsemenujson and read through getNavList, is shared by every
 * instance.
 */
package com.quarifen.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.adapter.NavigationExpandableListViewAdapter;
import com.quarifen.adapter.TabAdapter;
import com.quarifen.data.Article;
import com.quarifen.data.LandingPages;
import com.quarifen.data.Navigation;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.CustomTabLayout;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomHomeFragment extends Fragment {

    PublisherAdRequest adRequest;
    private PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Static, so one list is shared by all instances and outlives any single fragment; only
     * _parsemenujson refills it.
     */
    static ArrayList<Navigation> navigationList = new ArrayList<>();
    long lastBackPressTime = 0;
    ViewPager viewPager;
    CustomTabLayout customTabLayout;
    Toast toast;
    Boolean showUpdateMessage = false;
    MyApplication application = null;
    DBHandler dbHandler;
    int previousGroup;
    ImageView refresh;
    SearchView searchView;
    ArrayList<LandingPages> landingPages;
    Article savedArticle;
    NavigationExpandableListViewAdapter navigationExpandableListViewAdapter;
    private static final String SHOWCASE_ID = "custom example";
    /**
     * Must be true, together with the intent's notification flag, for onCreateView to open
     * ArticleActivity.
     */
    private boolean processNotification = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The notification extras come from the host activity's intent; when they are forwarded,
        // the article opens at position 0 and nid falls back to 0 if it is absent.
        Boolean notifiedData = getActivity().getIntent().getBooleanExtra("notification_Data", false);
        if (notifiedData == true) {
            if (processNotification == true) {
                Intent articleIntent = new Intent(getActivity(), ArticleActivity.class);
                articleIntent.putExtra("notification_Data", true);
                articleIntent.putExtra("jsonUrl", getActivity().getIntent().getStringExtra("jsonUrl"));
                articleIntent.putExtra("nid", getActivity().getIntent().getIntExtra("nid", 0));
                articleIntent.putExtra("position", 0);
                articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(articleIntent);
            }
        }
        View returnView = inflater.inflate(R.layout.fragment_home, container, false);

        viewPager = returnView.findViewById(R.id.viewpager);
        // Phones are locked to portrait, while tablet layouts keep whatever orientation the
        // activity already has.
        if (!getResources().getBoolean(R.bool.isTablet))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // dbHandler has to exist before _renderFragments, which reads the stored tab list from
            // it.
            dbHandler = new DBHandler(getActivity());
            _renderFragments(returnView);

            application = MyApplication.getInstance();

            // Reads the first tab, so an empty landingPages throws here; the generic catch below
            // swallows that, and the ad lines after it never run.
            MyApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Landing Page - " + landingPages.get(0).getTitle(), null);

            adRequest = new PublisherAdRequest.Builder()
                    .build();
            mPublisherInterstitialAd = new PublisherInterstitialAd(getActivity());
            // The ad unit id comes from string resources, and the load runs asynchronously without
            // its result being checked here.
            mPublisherInterstitialAd.setAdUnitId(getString(R.string.ON_EXIT_Interstitial_AD));
            mPublisherInterstitialAd.loadAd(adRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is rechecked on every resume, so coming back to the screen while offline
        // shows the snackbar again.
        noInternet();
    }

    public static ArrayList<Navigation> getNavList() {
        // Returns the live shared list, not a copy, so callers see later refills.
        return navigationList;
    }

    /**
     * The list is cleared only once a non-null "nodes" entry is found. A parse error before that
     * leaves the old entries in place, while one inside the loop leaves the list partly refilled.
     * Each node goes through its JSON text into a Navigation via Gson.
     */
    public void _parsemenujson(String value) {
        try {
            JSONObject mainJsonObject = new JSONObject(value);
            Gson gson = new GsonBuilder().create();
            if (!(mainJsonObject.isNull("nodes"))) {
                navigationList.clear();
                JSONArray jsonArray = mainJsonObject.getJSONArray("nodes");
                if (!(mainJsonObject.isNull("nodes"))) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Navigation card = gson.fromJson(String.valueOf(jsonArray.get(i)), Navigation.class);
                        navigationList.add(card);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void _renderFragments(View returnView) throws JSONException {
        // The action bar title is hidden only when the host activity has a support action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        refresh = returnView.findViewById(R.id.refresh);
        landingPages = new ArrayList<LandingPages>();
        LandingPages landingPage;
        // An empty stored string skips everything below, which leaves landingPages empty and the
        // tab layout and page listener unset.
        String titles = dbHandler.getData("mainlist");
        if (titles.length() > 0) {
            JSONArray jsonArray = new JSONArray(titles);
            Gson gson = new GsonBuilder().create();
            for (int i = 0; i < jsonArray.length(); i++) {
                landingPage = null;
                try {
                    // Only a JSONException from jsonArray.get is caught; that entry is skipped and
                    // the loop continues.
                    landingPage = gson.fromJson(String.valueOf(jsonArray.get(i)), LandingPages.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (landingPage != null) {
                    // Entries whose file is exactly latest.json are dropped. Every other entry
                    // gets its file name prefixed with the remote JSON base path, so home.json
                    // becomes that base followed by home.json.
                    if (!landingPage.getJsonfile().equals("latest.json")) {
                        landingPage.setJsonfile("https://apps.newsportal.example/json/" + landingPage.getJsonfile());
                        landingPages.add(landingPage);
                    }
                }

            }
            SharedPreferences preferences = getActivity().getSharedPreferences("mypage", Context.MODE_PRIVATE);
            // Only the number of saved entries matters here; their keys and values are never read.
            Map<String, ?> allEntries = preferences.getAll();

            // Any saved entry in the "mypage" preferences adds that tab at index 1, for example
            // [A, B] becomes [A, mypage, B]; with no kept entry it is the only tab.
            if (allEntries.size() > 0) {
                landingPage = new LandingPages();
                landingPage.setJsonfile("mypage");
                landingPage.setTitle("\u0c2e\u0c48 \u0c1b\u0c3e\u0c2f\u0c3f\u0c38\u0c4d\u200c");
                landingPages.add(Math.min(1, landingPages.size()), landingPage);
            }

            customTabLayout = returnView.findViewById(R.id.tabLayout);
            // setupWithViewPager creates one tab per adapter page, so tab i in the loop below
            // matches landingPages.get(i).
            final TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), landingPages);
            viewPager.setAdapter(tabAdapter);
            customTabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < customTabLayout.getTabCount(); i++) {

                // Tabs whose page URL is search or index show only an icon, because their text is
                // cleared after the icon is set.
                if (landingPages.get(i).getPageURL().equals("search")) {
                    TabLayout.Tab tab = customTabLayout.getTabAt(i);
                    tab.setIcon(R.mipmap.ic_search_white_24dp);
                    tab.setText("");
                }
                if (landingPages.get(i).getPageURL().equals("index")) {
                    TabLayout.Tab tab = customTabLayout.getTabAt(i);
                    tab.setIcon(R.mipmap.ic_home_white_24dp);
                    tab.setText("");
                }
            }


            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // mFirebaseAnalytics is static, so reaching it through application works even
                    // if application were still null.
                    application.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Landing Page - " + landingPages.get(position).getTitle(), null);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Exit confirmation: EXIT finishes the host activity, while STAY cancels the dialog and leaves
     * the screen unchanged.
     */
    private void alertDilog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);

        // set title
        alertDialogBuilder.setTitle("Are you sure you want to exit?");

        alertDialogBuilder
                .setPositiveButton("EXIT",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().finish();
                            }
                        })

                .setNegativeButton("STAY",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void noInternet() {
        if (!ConnectivityReceiver.isConnected()) {
            // The snackbar is anchored to the activity's drawer_layout view. setDuration(10000)
            // overrides LENGTH_LONG and keeps it up for ten seconds, and the Ok action runs no
            // code of its own.
            Snackbar.make(getActivity().findViewById(R.id.drawer_layout), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setDuration(10000)
                    .setActionTextColor(getResources().getColor(R.color.colorAccent))
                    .show();
        }
    }
}
