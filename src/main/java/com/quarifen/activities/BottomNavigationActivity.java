/*
 * Runs the app's main screen: a bottom bar that swaps four tab fragments into one container, a
 * side drawer whose menu comes from a downloaded JSON document, a banner and an interstitial ad,
 * and a toolbar options menu. onCreate may first forward a notification tap to ArticleActivity,
 * then applies the night-mode setting, builds the views and fills the drawer menu. When offline it
 * reads cached JSON; otherwise JSONAsynTask downloads and caches the menu while CheckVersion
 * checks for a newer app version and stores live-TV settings. _parsemenujson fills the static
 * navigationList, and setupMenu, which does nothing while that list is empty, must run after it to
 * bind the adapter and click handlers.
 */
package com.quarifen.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.NavigationExpandableListViewAdapter;
import com.quarifen.data.Navigation;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.fragment.BottomHomeFragment;
import com.quarifen.fragment.DashboardFragment;
import com.quarifen.fragment.LiveTvFragment;
import com.quarifen.fragment.PhotoStoriesFragment;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomNavigationActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    /**
     * Becomes true only when the launch intent carries the notification extra and the night-mode
     * check in onCreate allows it; it is never reset in this class.
     */
    private boolean processNotification = false;
    DBHandler dbHandler;
    /**
     * Shared by every instance; setupMenu's listeners index it by group position, so its order
     * must match the adapter's groups.
     */
    static ArrayList<Navigation> navigationList;
    NavigationExpandableListViewAdapter navigationExpandableListViewAdapter;

    private ExpandableListView expandableListView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;
    DrawerLayout drawerLayout;

    private PublisherInterstitialAd mPublisherInterstitialAd;
    PublisherAdView mPublisherAdView;
    PublisherAdRequest adRequest;
    MyApplication application = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is false unless a notification launch set it, so normal launches skip the
        // article forwarding below.
        Boolean isNotify = getIntent().getBooleanExtra("notification_Data", false);
        if (Boolean.valueOf(isNotify)) {
            // Example: night mode enabled with init mode 1 leaves the flag false and no article
            // opens; init mode 2 or more, or night mode not enabled, sets it.
            if (MyApplication.getInstance().isNightModeEnabled()) {
                int mode = MyApplication.getInstance().getInitMode();
                if (mode >=2) {
                    processNotification = true;
                }
            }
            else {
                processNotification = true;
            }
        }
        if (Boolean.valueOf(isNotify) && processNotification) {
            // The article activity gets the notification's jsonUrl and nid (0 if absent) and
            // always starts at position 0.
            Intent intent = new Intent(BottomNavigationActivity.this, ArticleActivity.class);
            intent.putExtra("notification_Data", true);
            intent.putExtra("jsonUrl", getIntent().getStringExtra("jsonUrl"));
            intent.putExtra("nid", getIntent().getIntExtra("nid", 0));
            intent.putExtra("position", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // onCreate keeps running after this call, so this screen is still built and sits
            // beneath the article.
            startActivity(intent);
        }

        if (MyApplication.getInstance().isNightModeEnabled()) {
            // The mode is chosen before setContentView, so the layout below is inflated under the
            // chosen theme.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            if (MyApplication.getInstance().getInitMode()  < 2) {
                // Passing 0 for both animations removes the transition while night mode is enabled
                // and the init mode is below 2.
                overridePendingTransition(0,0);
            }
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        setContentView(R.layout.activity_bottom_navigation);
        // This request is shared with the interstitial below; the banner gets a separate request
        // built a few lines later.
        adRequest = new PublisherAdRequest.Builder().build();
        dbHandler = new DBHandler(getApplicationContext());
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        drawerLayout = findViewById(R.id.drawer_layout);

        // The interstitial is only created and loaded here with its ad unit from resources.
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId(getString(R.string.ON_EXIT_Interstitial_AD));
        mPublisherInterstitialAd.loadAd(adRequest);

        application = MyApplication.getInstance();
        setupDrawer();
        // This first home screen is a separate instance from the bottomHomeFragment field, so
        // selecting the home tab later swaps in the field's instance.
        loadFragment(new BottomHomeFragment());
        bottomNavigationView = findViewById(R.id.nav_view);
        expandableListView = findViewById(R.id.navList);
        mPublisherAdView = findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        // Each tab id maps to one of the four fragment fields, so the same instances are reused on
        // every switch; an unmatched id leaves fragment null.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = null;
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    fragment = photoStoriesFragment;
                    break;
                case R.id.navigation_home:
                    fragment = bottomHomeFragment;
                    break;
                case R.id.navigation_videos:
                    fragment = liveTvFragment;
                    break;
                case R.id.navigation_notifications:
                    fragment = dashboardFragment;
                    break;
            }
            // The returned boolean tells the bottom bar whether to mark the tapped item as
            // selected, so a null fragment leaves the selection unchanged.
            return loadFragment(fragment);
        });

        // navigationList is static, so after a recreation in the same process the menu that was
        // already fetched is reused without a network call. A recreation with no menu yet (the
        // fetch was still running, or the process was killed) loads it as a first start does.
        if (savedInstanceState != null && navigationList != null && navigationList.size() > 0) {
            setupMenu();
        } else {
            // A fresh empty list is installed before any parse, so stale entries from an earlier
            // instance are dropped.
            navigationList = new ArrayList<>();
            if (!ConnectivityReceiver.isConnected()) {
                // Reads the JSON that JSONAsynTask saved under the "menu" key, so the drawer shows
                // the last menu fetched while online.
                _parsemenujson(dbHandler.getData("menu"));
                setupMenu();
                Toast.makeText(getApplicationContext(), "“Internet not available, check your connection. You can read saved stories in offline.", Toast.LENGTH_LONG).show();
            } else {
                // Both tasks run off the main thread; the drawer appears only when JSONAsynTask's
                // onPostExecute calls setupMenu.
                new CheckVersion().execute();
                new JSONAsynTask().execute();
            }
        }
    }

    /**
     * These instance fields are created when the activity object is constructed, before onCreate,
     * so the tab listener can use them at once.
     */
    private Fragment bottomHomeFragment = new BottomHomeFragment();
    private Fragment photoStoriesFragment = new PhotoStoriesFragment();
    private Fragment liveTvFragment = new LiveTvFragment();
    private Fragment dashboardFragment = new DashboardFragment();

    private void setupDrawer() {
        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer.
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.openDrawer, R.string.closeDrawer) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        // syncState sets the toolbar indicator to match the drawer's current open or closed state;
        // registering the toggle as a listener keeps it in step afterwards.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each call replaces whatever is in R.id.content and records the change on the back stack; a
     * null fragment changes nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On the home tab, Back asks with the exit dialog, whose EXIT finishes the activity.
        // On any other tab, Back selects home, which fires the listener and loads the home
        // fragment.
        if(bottomNavigationView.getSelectedItemId() == R.id.navigation_home){
            alertDilog();
        } else{
            bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }
    }

    /**
     * Does nothing while navigationList is null or empty, so it is safe to call again after a
     * failed fetch; otherwise it binds a new adapter and the four list listeners.
     */
    public void setupMenu() {
        if (navigationList != null && navigationList.size()>0) {
            if (getApplicationContext() != null) {
                navigationExpandableListViewAdapter = new NavigationExpandableListViewAdapter(getApplicationContext(), navigationList);
                expandableListView.setAdapter(navigationExpandableListViewAdapter);
            }

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Remembers the last expanded group for this listener; it starts at -1 because no
                // group has been expanded yet.
                int previousItem = -1;
                @Override
                public void onGroupExpand(int groupPosition) {
                    navigationExpandableListViewAdapter.setCurrentMenuPosition(groupPosition);
                    // Collapsing the earlier group keeps at most one group open; re-expanding the
                    // same group skips the collapse.
                    if (groupPosition != previousItem ) {
                        expandableListView.collapseGroup(previousItem );
                    }
                    previousItem = groupPosition;

                    // A "webview" entry opens its link in SKWebview as soon as its group expands.
                    if (navigationList.get(groupPosition).getType().equals("webview")) {
                        Uri uri = Uri.parse(navigationList.get(groupPosition).getLink());
                        Intent intent = new Intent(getApplicationContext(), SKWebview.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", navigationList.get(groupPosition).getLink());
                        startActivity(intent);
                    }

                    if (navigationList.get(groupPosition).getType().equals("apppage")) {
                        Intent intent = null;
                        String link = navigationList.get(groupPosition).getLink();
                        // For "apppage" entries the link string picks the screen; a link matching
                        // no case opens nothing.
                        switch (link) {
                            case "livetv":
                                intent = new Intent(getApplicationContext(), LiveTvActivity.class);
                                intent.putExtra("liveTvUrl", "https://live.news-portal.example/cdn-live/_definst_/channel/live/new_feed01/playlist.m3u8");
                                intent.putExtra("video", "liveTv");
                                startActivity(intent);
                                break;
                            case "history":
                                intent = new Intent(getApplicationContext(), HistoryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case "special_site":
                                intent = new Intent(getApplicationContext(), SpecialPages.class);
                                // The special-pages screen takes the entry's nid as its menu URL
                                // and its title as the page title.
                                intent.putExtra("menuurl", navigationList.get(groupPosition).getNid());
                                intent.putExtra("pagetitle", navigationList.get(groupPosition).getTitle());
                                startActivity(intent);
                                break;
                            case "citizen_journalism":
                                intent = new Intent(getApplicationContext(), CitizenJournalism.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case "archive":
                                intent = new Intent(getApplicationContext(), ArchiveActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case "newsbeeps":
                                intent = new Intent(getApplicationContext(), Newsbeeps.class);
                                startActivity(intent);
                                break;
                            case "saved":
                                intent = new Intent(getApplicationContext(), SaveArticle.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case "settings":
                                intent = new Intent(getApplicationContext(), PreferencesActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                        }
                    }
                }
            });

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning false leaves the click unhandled, so the list does its normal
                    // expand or collapse and the expand listener above still runs.
                    return false;
                }
            });

            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition,
                                            long id) {
                    ArrayList<Navigation> subNodes = new ArrayList<>();
                    // Child rows come from the tapped group's nodes, so childPosition indexes that
                    // group's sub-list.
                    subNodes = navigationList.get(groupPosition).getNodes();
                    Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                    // The child's cid is passed as the category URL and its title as the category
                    // name.
                    String submenuurl = subNodes.get(childPosition).getCid();
                    String title = subNodes.get(childPosition).getTitle();

                    intent.putExtra("categoryUrl", submenuurl);
                    intent.putExtra("categoryName", title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Returning false reports the child click as unhandled after the category
                    // screen has been started.
                    return false;
                }
            });
        }
    }

    AlertDialog alert;
    /**
     * Uses the platform dialog builder with the app's dialog style; EXIT finishes this activity
     * and STAY only closes the dialog.
     */
    private void alertDilog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BottomNavigationActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure you want to exit?");
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("STAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Runs on the main thread for the offline path and on JSONAsynTask's worker thread for the
     * online path; both write into navigationList.
     */
    public void _parsemenujson(final String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);

            Navigation navigation;
            Gson gson = new GsonBuilder().create();

            // The list is cleared only when "nodes" exists and is not null, so a document without
            // it leaves earlier entries in place.
            if (!jsonObject.isNull("nodes")) {
                navigationList.clear();
                JSONArray nodesArray = jsonObject.getJSONArray("nodes");
                if (!jsonObject.isNull("nodes")) {
                    for (int i = 0; i < nodesArray.length(); i++) {
                        // Each array element is turned back into JSON text and mapped by Gson onto
                        // a Navigation; for example, a "nodes" array of three objects yields three
                        // list entries in the same order.
                        navigation = gson.fromJson(String.valueOf(nodesArray.get(i)), Navigation.class);
                        navigationList.add(navigation);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed document is only logged; if the top-level parse fails, navigationList
            // keeps whatever it held before.
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both search entries open the search screen with an empty search string; each handled item
     * returns true at once.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchactivity = new Intent(getApplicationContext(), SearchActivity.class);
                searchactivity.putExtra("searchstring", "");
                startActivity(searchactivity);
                return true;
            case R.id.searchArticles:
                searchactivity = new Intent(getApplicationContext(), SearchActivity.class);
                searchactivity.putExtra("searchstring", "");
                startActivity(searchactivity);
                return true;
            case R.id.newsBeeps:
                Intent beepactivity = new Intent(getApplicationContext(), Newsbeeps.class);
                startActivity(beepactivity);
                return true;
            case R.id.savedArticles:
                Intent savedArticle = new Intent(getApplicationContext(), SaveArticle.class);
                startActivity(savedArticle);
                return true;
            case R.id.Notifications:
                Intent notificationActivitiy = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(notificationActivitiy);
                return true;


            default:
                break;
        }
        // Items matched by no case go to the drawer toggle, which handles the toolbar's drawer
        // icon, and then to the superclass; false means nobody handled it.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected   Boolean doInBackground(String... voids) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall("https://apps.news-portal.example/json/mmenu.json");
            if (jsonStr != null) {
                dbHandler.setData("menu", jsonStr);
                _parsemenujson(jsonStr);
            }
            // The result is ignored; onPostExecute always rebuilds the menu, and setupMenu does
            // nothing if the fetch or parse left the list empty.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, where the list views can be touched.
            setupMenu();
        }
    }

    /**
     * Written only by CheckVersion's doInBackground and read in its onPostExecute.
     */
    Boolean showUpdateMessage = false;
    private class CheckVersion extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall("https://apps.news-portal.example/json/appversion.json");
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("android_version")) {
                        // The server's "android_version" is compared with the installed
                        // versionCode; only a strictly higher server number asks for an update.
                        int androidVersion = jsonObject.getInt("android_version");

                        int appVersion = 0;
                        try {
                            // If the package lookup fails, appVersion stays 0, so any positive
                            // server version turns the flag on.
                            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Example: server version 42 against installed 40 sets the flag; 40
                        // against 40 leaves it false.
                        if (androidVersion > appVersion) {
                            showUpdateMessage = true;
                        }
                    }

                    // Both "livetv_type" and "livetv_url" must be present before either is saved
                    // to the "livetv" preferences.
                    if (jsonObject.has("livetv_type")) {
                        String livetv_type = jsonObject.getString("livetv_type");
                        if (jsonObject.has("livetv_url")) {
                            String livetv_url = jsonObject.getString("livetv_url");
                            SharedPreferences sharedpreferences = getSharedPreferences("livetv", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("livetv_type", livetv_type);
                            editor.putString("livetv_url", livetv_url);
                            // apply writes the preferences in the background without waiting for
                            // the disk.
                            editor.apply();
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The flag is set in doInBackground and read here on the main thread after the task
            // ends. setCancelable(false) means only the two buttons close the dialog. An activity
            // left or recreated meanwhile has no window to show it on.
            if (showUpdateMessage && !isFinishing() && !isDestroyed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BottomNavigationActivity.this);
                builder.setMessage("New version of Newsroom app is available, Would you like to Update ?")
                        .setTitle("Newsroom").setCancelable(false)
                        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            // "Later" has an empty handler; the button press alone closes the
                            // dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }

                        }).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String appPackageName = getPackageName();
                        try {
                            // Tries the store app through a market: URI first; if no activity can
                            // handle it, the same package id is opened as an https store page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                builder.create().show();
            }
        }
    }
}
