/*
 * Builds the app's start screen: a tab pager of landing pages read from the local database cache,
 * a navigation drawer whose expandable menu is parsed from JSON, and an options menu in the
 * toolbar. onCreate first decides whether a notification launch is forwarded to ArticleActivity,
 * then applies the night-mode setting, builds the tabs and drawer, and loads an exit interstitial
 * ad. The drawer menu lives in the static navigationList. A background fetch fills it and caches
 * the raw JSON under "menu", or, when offline, that cache fills it directly; setupMenu binds
 * whatever the list holds. A second background task compares a remote version number with the
 * installed one and stores live TV settings. The back button passes through the ad and a
 * confirmation dialog before the activity finishes.
 */
package com.quarifen.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.NavigationExpandableListViewAdapter;
import com.quarifen.adapter.TabAdapter;
import com.quarifen.data.Article;
import com.quarifen.data.LandingPages;
import com.quarifen.data.Navigation;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.CustomTabLayout;
import com.quarifen.helper.HttpHandler;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab pages in pager order. Index i here is tab i and adapter position i, which the icon loop
     * and the analytics listener rely on.
     */
    ArrayList<LandingPages> landingPages;
    Toolbar toolbar;
    /**
     * Refilled in place by _parsemenujson, so a reference handed out by getNavList sees later
     * contents. The drawer listeners read it by group position.
     */
    static ArrayList<Navigation> navigationList;

    ViewPager viewPager;
    DrawerLayout drawerLayout;
    ExpandableListView expandableListView;
    NavigationExpandableListViewAdapter navigationExpandableListViewAdapter;
    CustomTabLayout customTabLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    private PublisherInterstitialAd mPublisherInterstitialAd;
    PublisherAdRequest adRequest;
    int previousGroup;
    SearchView searchView;
    ImageView refresh;

    /**
     * Set only in onCreate and only when the launch came from a notification; it decides whether
     * ArticleActivity is started.
     */
    private boolean processNotification = false;

    Toast toast;
    long lastBackPressTime = 0;
    /**
     * Written by CheckVersion on its background thread and read in its onPostExecute.
     */
    Boolean showUpdateMessage = false;
    /**
     * Assigned in onCreate after _renderFragments, before any later page selection can reach the
     * analytics listener that reads it.
     */
    MyApplication application = null;

    Article savedArticle;
    DBHandler dbHandler;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extra is absent on a normal launch, so the default false skips the whole forwarding
        // step.
        Boolean isNotification = getIntent().getBooleanExtra("notification_Data", false);
        // With night mode on, forwarding needs getInitMode() of at least 2; with it off,
        // forwarding always happens. Example: night mode on and init mode 1 leaves
        // processNotification false, so no ArticleActivity starts.
        if (isNotification) {
            if (MyApplication.getInstance().isNightModeEnabled()) {
                if (MyApplication.getInstance().getInitMode() >= 2) {
                    processNotification = true;
                }
            } else {
                processNotification = true;
            }
        }

        if (isNotification && processNotification) {
            // The notification's jsonUrl and nid (default 0) are passed on with position fixed at
            // 0. MainActivity still goes on to build itself below the started screen.
            Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra("notification_Data", true);
            intent.putExtra("jsonUrl", getIntent().getStringExtra("jsonUrl"));
            intent.putExtra("nid", getIntent().getIntExtra("nid", 0));
            intent.putExtra("position", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Three states: forced dark, forced light, or follow the system. The choice is made before
        // setContentView, so the layout is inflated under it.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            if (MyApplication.getInstance().getInitMode() < 2) {
                // Passing zero for both animations suppresses the transition, only in the
                // night-mode branch when init mode is below 2.
                overridePendingTransition(0, 0);
            }
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_main);


        if (!getResources().getBoolean(R.bool.isTablet)) {
            //if is not a tablet set only portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Any exception in setup is printed and swallowed, so fields assigned after the failing
        // step stay null and the screen stays partly built.
        try {
            // Created first because _renderFragments and the offline menu path both read from it.
            dbHandler = new DBHandler(getApplicationContext());

            // Fills landingPages. If the cached page list is empty, landingPages stays empty, the
            // get(0) below throws, and the catch skips the ad and menu setup.
            _renderFragments();

            drawerLayout = findViewById(R.id.drawer_layout);
            expandableListView = findViewById(R.id.navList);
            setupDrawer();

            LayoutInflater inflater = getLayoutInflater();

            View headerView = inflater.inflate(R.layout.navigation_header, null, false);

            expandableListView.addHeaderView(headerView);

            application = MyApplication.getInstance();
            // Reports the first tab's screen name; later tab changes are reported by the page
            // listener in _renderFragments.
            application.mFirebaseAnalytics.setCurrentScreen(this, "Landing Page - " + landingPages.get(0).getTitle(), null);

            // Loaded right away so that it may be ready by the time back is pressed.
            adRequest = new PublisherAdRequest.Builder().build();
            mPublisherInterstitialAd = new PublisherInterstitialAd(this);
            mPublisherInterstitialAd.setAdUnitId(getString(R.string.ON_EXIT_Interstitial_AD));
            mPublisherInterstitialAd.loadAd(adRequest);

            // navigationList is static, so after a recreation in the same process it still holds
            // the menu. If it has none (the fetch was still running, or the process was killed),
            // the menu is loaded as on a first start.
            if (savedInstanceState != null && navigationList != null && navigationList.size() > 0) {
                //activity gets recreated: reuse the already loaded menu
                setupMenu();
            } else {
                // A fresh list replaces any stale one before either loading path runs.
                navigationList = new ArrayList<>();
                if (ConnectivityReceiver.isConnected()) {
                    // Plain execute runs AsyncTasks one after another on the serial executor, so
                    // the menu fetch starts only after the version check finishes.
                    new CheckVersion().execute();
                    new JSONAsynTask().execute();
                } else {
                    // If the cached menu text is not a JSON object, parsing fails inside
                    // _parsemenujson, the list stays empty and setupMenu binds nothing.
                    _parsemenujson(dbHandler.getData("menu"));
                    setupMenu();
                    Toast.makeText(this, "“Internet not available, check your connection. You can read saved stories in offline.", Toast.LENGTH_LONG).show();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume builds a new adapter and listeners, which resets the expand
        // tracking. While the fetch is still running the list is empty, so this does nothing and
        // JSONAsynTask.onPostExecute binds it later.
        setupMenu();

        // Checked again on each resume, so coming back offline shows the snackbar again.
        noInternet();
    }

    /**
     * Static, so other screens can read the menu loaded here. It is null until a MainActivity's
     * onCreate has run, since the field has no initializer.
     */
    public static ArrayList<Navigation> getNavList() {
        if (navigationList != null) {
            return navigationList;
        }
        return null;
    }


    //generate menu for navigation drawer.......
    public void setupMenu() {

        // With a null or empty list the drawer keeps its previous adapter, or none at all.
        if (navigationList != null && navigationList.size() > 0) {

            navigationExpandableListViewAdapter = new NavigationExpandableListViewAdapter(getApplicationContext(), navigationList);

            expandableListView.setAdapter(navigationExpandableListViewAdapter);

            //collapse the previously expanded group when another one expands

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Per-listener state, starting at -1, so it restarts whenever setupMenu installs a
                // new listener.
                int previousItem = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // The adapter is told the current group before the old one is collapsed.
                    navigationExpandableListViewAdapter.setCurrentMenuPosition(groupPosition);
                    // Keeps one group open at a time. Example: expanding group 2 and then group 5
                    // collapses 2 and leaves previousItem at 5.
                    if (groupPosition != previousItem)
                        expandableListView.collapseGroup(previousItem);
                    previousItem = groupPosition;


                    // Navigation is triggered by expanding a group, not by clicking it. "webview"
                    // items open their link in SKWebview, "apppage" items map their link key to a
                    // screen, and any other type only expands.
                    if (navigationList.get(groupPosition).getType().equals("webview")) {
                        Uri.parse(navigationList.get(groupPosition).getLink());
                        Intent i = new Intent(MainActivity.this, SKWebview.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("url", navigationList.get(groupPosition).getLink());
                        startActivity(i);
                    }

                    if (navigationList.get(groupPosition).getType().equals("apppage")) {
                        // Link keys not listed below match no case and only expand the group.
                        switch (navigationList.get(groupPosition).getLink()) {
                            case "citizen_journalism":
                                Intent intent = new Intent(MainActivity.this, CitizenJournalism.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Started from the application context, which is not an activity,
                                // so FLAG_ACTIVITY_NEW_TASK set above is required.
                                getApplicationContext().startActivity(intent);
                                break;
                            case "saved":
                                Intent savedintent = new Intent(MainActivity.this, SaveArticle.class);
                                savedintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(savedintent);
                                break;
                            case "history":
                                Intent historyIntent = new Intent(MainActivity.this, HistoryActivity.class);
                                historyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(historyIntent);
                                break;
                            case "livetv":
                                // Started from the activity itself, so unlike the
                                // application-context cases no new-task flag is needed. The stream
                                // address is fixed here rather than taken from the item.
                                Intent livetv = new Intent(getApplicationContext(), LiveTvActivity.class);
                                livetv.putExtra("liveTvUrl","https://live.newsportal.example/cdn-live/_definst_/channel/live/new_feed01/playlist.m3u8");
                                livetv.putExtra("video", "liveTv");
                                startActivity(livetv);
                                break;
                            case "settings":
                                Intent settings = new Intent(MainActivity.this, PreferencesActivity.class);
                                settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(settings);
                                break;
                            case "special_site":
                                Intent specialsite = new Intent(getApplicationContext(), SpecialPages.class);
                                // The item's nid is sent under the key "menuurl", and its title as
                                // the page title.
                                specialsite.putExtra("menuurl", navigationList.get(groupPosition).getNid());
                                specialsite.putExtra("pagetitle", navigationList.get(groupPosition).getTitle());
                                startActivity(specialsite);
                                break;
                            case "newsbeeps":
                                Intent newsbeeps = new Intent(getApplicationContext(), Newsbeeps.class);

                                startActivity(newsbeeps);
                                break;
                            case "archive":
                                Intent archive = new Intent(MainActivity.this, ArchiveActivity.class);
                                archive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(archive);
                                break;
                        }
                    }
                }
            });
            // Returning false lets the list do its default expand or collapse, which is what fires
            // the expand listener above.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, final View v, int groupPosition, long id) {
                    return false;
                }
            });

            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });

            // Children are the Navigation nodes of the tapped group. The child's cid is sent as
            // "categoryUrl" and its title as "categoryName".
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    ArrayList<Navigation> navSubmenus = new ArrayList<>();
                    navSubmenus = navigationList.get(groupPosition).getNodes();

                    Intent i = new Intent(getApplicationContext(), CategoryActivity.class);
                    String Cid = navSubmenus.get(childPosition).getCid();
                    String title = navSubmenus.get(childPosition).getTitle();
                    i.putExtra("categoryUrl", Cid);
                    i.putExtra("categoryName", title);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Application-context start, hence the new-task flag above.
                    getApplicationContext().startActivity(i);
                    return false;
                }
            });
        }

    }

    /**
     * Expects an object with a "nodes" array. Each element is turned back into a string and bound
     * to Navigation by Gson. Example: two objects under "nodes" give a list of two entries.
     */
    public void _parsemenujson(final String inputData) {
        try {
            JSONObject obj = new JSONObject(inputData);
            Gson gson = new GsonBuilder().create();
            // The list is cleared only when "nodes" is present, so JSON without it keeps the old
            // menu. Bad JSON is printed and leaves the list as it stood when the exception was
            // thrown.
            if (!obj.isNull("nodes")) {
                // Called from JSONAsynTask's background thread when online, and on the main thread
                // when offline.
                navigationList.clear();

                JSONArray jsonArray = obj.getJSONArray("nodes");
                if (!obj.isNull("nodes")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Navigation navigation = gson.fromJson(String.valueOf(jsonArray.get(i)), Navigation.class);
                        navigationList.add(navigation);
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }


    private void setupDrawer() {

        // The two string resources describe the open and close actions for accessibility. Both
        // overrides only call super.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

        };
        // Aligns the hamburger icon with the drawer's current state. Adding the toggle as a
        // listener below keeps the icon in step as the drawer moves.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_main, menu);


        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Notifications:
                Intent myIntent = new Intent(this, NotificationActivity.class);
                startActivity(myIntent);
                return true;

            // The searchArticles and action_search items behave the same: each opens
            // SearchActivity with an empty search string.
            case R.id.searchArticles:
                Intent searchintent = new Intent(this, SearchActivity.class);
                searchintent.putExtra("searchstring", "");
                startActivity(searchintent);
                return true;

            case R.id.savedArticles:
                Intent saveintent = new Intent(this, SaveArticle.class);
                startActivity(saveintent);
                return true;

            case R.id.action_search:
                Intent searcharticle = new Intent(this, SearchActivity.class);
                searcharticle.putExtra("searchstring", "");
                startActivity(searcharticle);
                return true;


            case R.id.newsBeeps:
                Intent newsbeeps = new Intent(this, Newsbeeps.class);
                startActivity(newsbeeps);
                return true;

            default:
                // Items not matched above go to the drawer toggle first, so the home button opens
                // and closes the drawer; anything it ignores goes to the superclass.
                if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }

                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * This method generates fragments and set to TabLayout
     */
    private void _renderFragments() throws JSONException {

        //Set up the actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, and its title is hidden.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        refresh = (ImageView) findViewById(R.id.refresh);

        String data = "";
        landingPages = new ArrayList<>();

        // Cached page list as a JSON array. When nothing is cached, the length is 0, so no tabs or
        // pager adapter are set up and landingPages stays empty.
        data = dbHandler.getData("mainlist");
        if (data.length() > 0) {
            JSONArray array = new JSONArray(data);
            Gson gson = new GsonBuilder().create();
            // An element that cannot be read is skipped, and so is a page whose jsonfile is
            // "latest.json". Every other page's jsonfile is made absolute by prefixing a fixed
            // base address; for example, "a.json" becomes the base followed by "a.json".
            for (int i = 0; i < array.length(); i++) {
                LandingPages page = null;
                try {
                    //converting JsonString to LandingPages
                    page = gson.fromJson(String.valueOf(array.get(i)), LandingPages.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (page != null && !page.getJsonfile().equals("latest.json")) {
                    page.setJsonfile("https://apps.newsportal.example/json/" + page.getJsonfile());
                    landingPages.add(page);
                }
            }
            // Any saved entry in the "mypage" preferences adds a personal page at index 1,
            // shifting later pages right. Index 1 needs at least one page already in the list;
            // with none, add throws and onCreate's catch ends the setup.
            SharedPreferences mysettings = getSharedPreferences("mypage", MODE_PRIVATE);
            Map<String, ?> someMap;
            someMap = mysettings.getAll();
            if (someMap.size() > 0) {
                LandingPages mypage = new LandingPages();
                mypage.setJsonfile("mypage");
                mypage.setTitle("\u0c2e\u0c48 \u0c1b\u0c3e\u0c2f\u0c3f\u0c38\u0c4d\u200c");
                landingPages.add(1, mypage);
            }

            customTabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);

            viewPager = (ViewPager) findViewById(R.id.viewpager);

            // setupWithViewPager creates one tab per adapter page, so tab i in the loop below
            // lines up with landingPages.get(i).
            TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), landingPages);
            viewPager.setAdapter(adapter);

            customTabLayout.setupWithViewPager(viewPager);
            //add icons for home and search
            for (int i = 0; i < customTabLayout.getTabCount(); i++) {
                // Pages whose pageURL is "search" or "index" show only an icon; the text is
                // cleared so the icon stands alone.
                if (landingPages.get(i).getPageURL().equals("search")) {
                    TabLayout.Tab tab = customTabLayout.getTabAt(i);
                    int searchIcon = R.mipmap.ic_search_white_24dp;
                    tab.setIcon(searchIcon);
                    tab.setText("");
                }
                if (landingPages.get(i).getPageURL().equals("index")) {
                    TabLayout.Tab tab = customTabLayout.getTabAt(i);
                    int homeIcon = R.mipmap.ic_home_white_24dp;
                    tab.setIcon(homeIcon);
                    tab.setText("");
                }
            }

            //track analytics of the active page

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // This method will be invoked when a new page becomes selected.
                @Override
                public void onPageSelected(int position) {
                    // Reports each newly selected tab by its page title, using the same name
                    // pattern as onCreate.
                    application.mFirebaseAnalytics.setCurrentScreen(MainActivity.this, "Landing Page - " + landingPages.get(position).getTitle(), null);
                }

                // This method will be invoked when the current page is scrolled

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                // Called when the scroll state changes:
                // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Back never finishes directly. It shows the loaded interstitial and then the exit
            // dialog when the ad closes, or it shows the dialog straight away, also when onCreate
            // stopped before the ad was made. Any exception is swallowed.
            if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded()) {
                mPublisherInterstitialAd.show();
                // The listener is attached right after show, and the exit dialog opens once the ad
                // is closed.
                mPublisherInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        alertDilog();
                    }
                });

            } else {
                alertDilog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * EXIT finishes the activity. STAY only cancels the dialog and leaves the screen as it was.
     */
    private void alertDilog() {
        // Create the object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        // Set Alert Title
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
        // Show the Alert Dialog box
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after CheckVersion on the serial executor. On success it caches the menu JSON under
     * "menu" and parses it into the static list off the main thread; onPostExecute then binds it
     * on the main thread.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall("https://apps.newsportal.example/json/mmenu.json");
            // A null response leaves both the cache and the list untouched, so the list stays as
            // emptied in onCreate and setupMenu binds nothing.
            if (jsonStr != null) {
                dbHandler.setData("menu",jsonStr);
                _parsemenujson(jsonStr);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            setupMenu();
        }
    }

    private void noInternet() {
        if (!ConnectivityReceiver.isConnected()) {
            // The explicit 10000 ms duration replaces LENGTH_LONG. The empty "Ok" action just
            // dismisses the bar, since tapping a Snackbar action dismisses it.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_content), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .setDuration(10000);
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
        }
    }

    /**
     * Fetches a JSON object on a background thread. It may set showUpdateMessage and may store
     * live TV settings; a null response or bad JSON leaves both alone.
     */
    private class CheckVersion extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall("https://apps.newsportal.example/json/appversion.json");
            if (jsonStr != null) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("android_version")) {
                        int androidversion = jsonObject.getInt("android_version");
                        // If the package lookup fails, versionCode stays 0, so any positive remote
                        // version triggers the prompt. Example: remote 45 against installed 42
                        // sets the flag; remote 42 does not.
                        int versionCode = 0;
                        try {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            versionCode = pInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (androidversion > versionCode) {
                            showUpdateMessage = true;
                        }
                    }
                    // The live TV settings are stored only when both keys are present, in the
                    // "livetv" preferences; apply writes them asynchronously.
                    if (jsonObject.has("livetv_type")) {
                        String livetvType = jsonObject.getString("livetv_type");
                        if (jsonObject.has("livetv_url")) {
                            String livetvUrl = jsonObject.getString("livetv_url");
                            SharedPreferences settings = getSharedPreferences("livetv", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("livetv_type", livetvType);
                            editor.putString("livetv_url", livetvUrl);
                            editor.apply();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // showUpdateMessage is set on the background thread and read here on the main thread,
            // after doInBackground has returned. An activity left or recreated meanwhile has no
            // window to show the dialog on.
            if (showUpdateMessage == true && !isFinishing() && !isDestroyed()) {

                // The dialog cannot be cancelled, so the user must pick a button. "Later" does
                // nothing beyond closing it.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("New version of NewsPortal app is available, Would you like to Update ?")
                        .setTitle("NewsPortal")
                        .setCancelable(false)
                        .setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }
                        )
                        .setPositiveButton("Update",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // Tries the store app's market scheme first. If no
                                            // activity handles it, it falls back to the store's
                                            // web page for the same package name.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                }
                        );
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
}
