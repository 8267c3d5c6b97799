/*
 * Shows one article as a page of a pager: each instance takes the whole node list plus its own
 * position and the pager's starting position from its arguments, then renders the node at that
 * position. onCreate reads the arguments and opens the database. onCreateView binds the views,
 * toolbar, overflow menu, text-to-speech, ads and share targets, then calls loadData. loadData
 * uses the article JSON stored in DBHandler under the node id, or else starts JSONAsynTask, which
 * downloads, stores and parses it; both paths parse through constructJSONObj into the article
 * field and then call _renderPage to fill the UI. The fields articleJSON, article, dataLoaded and
 * webSettings are shared by these steps, and the body font size lives in the activity's
 * preferences, so every page reads the same value.
 */
package com.quarifen.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.HistoryActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.activities.VideoViewActivity;
import com.quarifen.adapter.ArticleMoreNewsAdapter;
import com.quarifen.adapter.ArticleRelatedTagsNodeAdapter;
import com.quarifen.adapter.ArticleTagsAdapter;
import com.quarifen.adapter.CustomPageAdapter;
import com.quarifen.adapter.PollAdapter;
import com.quarifen.data.Article;
import com.quarifen.data.Nodes;
import com.quarifen.data.Tags;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * One fragment per pager page; it owns its views, its speech engine and its fetch task, and shares
 * the progress bar and preferences of the hosting activity.
 */
public class ArticleFragment extends Fragment {
    View view;
    View pageView;

    CoordinatorLayout coordinatorLayout;
    AppBarLayout appbar;
    View progressBar;

    /**
     * Stays -1 until onCreate reads the "position" argument; it indexes nodesArrayList and is
     * compared with initalPagerPosition to decide whether this page writes history.
     */
    int position = -1;
    String articleUrl;
    Article article = null;
    /**
     * Three states are told apart: "" before anything is loaded, the JSON text once read from the
     * database or fetched, and null after a fetch that returned nothing.
     */
    String articleJSON = "";
    String json = "";
    /**
     * The full node list handed to every page; only the entry at position is used here.
     */
    ArrayList<Nodes> nodesArrayList;

    ImageView moreEvent;
    ViewPager viewPager;
    CircleIndicator circleIndicator;
    ImageView videoView;
    ImageView articleImage;
    TextView articleTitle,articleTag,articleMoreNews,articleRelatedManual,articleRelatedTagsNode;
    TextView articleDate;
    TextView articleType;
    WebView articleBody;
    Button commentsButton;
    WebView liveblog;
    WebView articleComments;
    ImageView facebook;
    private boolean isBackFromB;
    ImageView twitter;
    ImageView androidShare;
    ImageView whatsapp;
    ImageView pinterest;
    ImageView linkedinShare;
    ImageView home;
    ImageView refresh;
    TextView articlePoll;
    RecyclerView poll_recyclerView;
    RecyclerView tag_recyclerView;
    RecyclerView moreNews_recyclerView;
    RecyclerView relatedManual_recyclerView;
    RecyclerView relatedTagsNode_recyclerView;
    /**
     * Read from a resource boolean; with landscape orientation it selects grid layouts and the
     * fixed image width in _renderPage.
     */
    boolean tabletSize;

    LinearLayout videoRelativeLayout;
    LinearLayout articleGalleryLayout;
    LinearLayout body_linearLayout;
    LinearLayout poll_linearLayout;

    /**
     * Holds 16, 20 or 28 once read; 20 is the fallback when the activity's preferences hold no
     * "body_font_size".
     */
    int fontSize;
    /**
     * Index preselected in the font dialog, derived from fontSize: 16 maps to 0, 20 to 1, 28 to 2;
     * any other value leaves the previous index in place.
     */
    int choice;
    /**
     * Settings of the WebView configured last in _renderPage: the body's, or the live blog's when
     * the article has a live-blog id; the font dialog and updateFont write the size into whichever
     * this holds.
     */
    WebSettings webSettings;

    String historyDate;

    /**
     * Set from setUserVisibleHint, and cleared by toolbar back navigation and by onDestroyView.
     */
    boolean m_iAmVisible = true;
    /**
     * The most recently started fetch; onDestroyView cancels it.
     */
    AsyncTask jsonTask = null;
    Context mContext = null;
    String summary;
    /**
     * Once true, loadData returns at once; reloadData clears it.
     */
    boolean dataLoaded = false;
    /**
     * Becomes true after the first history insert, so one fragment instance records its article at
     * most once.
     */
    boolean addTohistory = false;
    /**
     * True only when every step of onCreate succeeded; loadData does nothing while it is false.
     */
    boolean initializeDone = false;
    /**
     * The position the pager opened on, read from the "initialPosition" argument.
     */
    int initalPagerPosition = 0;

    WebView popup;

    Typeface typeface;
    DBHandler mDB;

    AppCompatActivity activity;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsing_toolbar;

    int nid;
    private PublisherAdView mPublisherAdView,mPublisherAdView2,mPublisherAdView3;
    /**
     * One request object built in onCreateView and reused for all three ad views and by
     * loadBanner.
     */
    PublisherAdRequest adRequest;

    FloatingActionButton fab;
    /**
     * Each page has its own engine, made by its onCreateView; the page's onPause stops it, and its
     * onDestroyView or onDestroy shuts it down.
     */
    public TextToSpeech textToSpeech;

    /**
     * Key under which the showcase library remembers that the hint was already shown.
     */
    private static final String SHOWCASE_ID = "simple example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The arguments must carry "nodesArrayList", "position" and "initialPosition"; a
            // missing list or an out-of-range position throws here, the catch swallows it and
            // initializeDone stays false.
            nodesArrayList = (ArrayList<Nodes>) getArguments().getSerializable("nodesArrayList");
            position = getArguments().getInt("position");
            initalPagerPosition = getArguments().getInt("initialPosition");
            // The node's json_data is a path that JSONAsynTask appends to the site's base host to
            // fetch the full article.
            articleUrl = nodesArrayList.get(position).getJson_data();

            Nodes nodes = nodesArrayList.get(position);

            // Kept for later use where the activity is needed outside lifecycle calls: the link
            // handler, the comments button and the video thumbnail load.
            mContext = getActivity();

            nid = nodes.getNid();
            summary = nodes.getSummary();
            json = nodes.getJson_data();
            // Built on the application context so the handler does not hold this fragment's
            // activity.
            mDB = new DBHandler(getActivity().getApplicationContext());
            initializeDone = true;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            m_iAmVisible = true;
            updateFont();
        } else {
            if (isVisibleToUser) {
                m_iAmVisible = true;
                updateFont();
            } else {
                if (!isVisibleToUser) {
                    m_iAmVisible = false;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            pageView = inflater.inflate(R.layout.article_fragment, container, false);

            coordinatorLayout = pageView.findViewById(R.id.coordinatorLayout);
            appbar = pageView.findViewById(R.id.appbar);

            // The progress bar belongs to the activity, not the page, so every page shows and
            // hides the same one.
            progressBar = getActivity().findViewById(R.id.progressBar);


            moreEvent = (ImageView) pageView.findViewById(R.id.moreEvent);
            viewPager = (ViewPager)pageView.findViewById(R.id.viewpager);
            circleIndicator = (CircleIndicator)pageView.findViewById(R.id.indicator);
            videoView = (ImageView)pageView.findViewById(R.id.videoView);
            view = pageView.findViewById(R.id.view);
            articleImage = (ImageView) pageView.findViewById(R.id.articleImage);
            articleTitle = (TextView) pageView.findViewById(R.id.articleTitle);
            articleDate = (TextView) pageView.findViewById(R.id.articleDate);
            articleType = (TextView) pageView.findViewById(R.id.articleType);
            articleBody = (WebView) pageView.findViewById(R.id.articleBody);
            commentsButton = (Button) pageView.findViewById(R.id.commentsButton);
            liveblog = (WebView ) pageView.findViewById(R.id.liveblog);
            articleComments = (WebView) pageView.findViewById(R.id.articleComments);
            facebook = (ImageView) pageView.findViewById(R.id.facebook);
            twitter = (ImageView) pageView.findViewById(R.id.twitter);
            androidShare = (ImageView) pageView.findViewById(R.id.androidShare);
            whatsapp = (ImageView) pageView.findViewById(R.id.whatsapp);
            pinterest = (ImageView) pageView.findViewById(R.id.pinterest);
            linkedinShare = (ImageView) pageView.findViewById(R.id.linkedinShare);
            home = (ImageView)pageView. findViewById(R.id.home);
            refresh = (ImageView)pageView. findViewById(R.id.refresh);
            articlePoll = (TextView) pageView.findViewById(R.id.articlePoll);
            articleTag = (TextView) pageView.findViewById(R.id.articleTag);
            articleMoreNews = (TextView) pageView.findViewById(R.id.articleMoreNews);
            articleRelatedManual = (TextView) pageView.findViewById(R.id.articleRelatedManual);
            articleRelatedTagsNode =(TextView) pageView.findViewById(R.id.articleRelatedTagsNode);
            poll_recyclerView = (RecyclerView) pageView.findViewById(R.id.poll_recyclerView);
            tag_recyclerView = (RecyclerView) pageView.findViewById(R.id.tag_recyclerView);
            moreNews_recyclerView = (RecyclerView) pageView.findViewById(R.id.moreNews_recyclerView);
            relatedManual_recyclerView = (RecyclerView) pageView.findViewById(R.id.relatedManual_recyclerView);
            relatedTagsNode_recyclerView = (RecyclerView) pageView.findViewById(R.id.relatedTagsNode_recyclerView);

            collapsing_toolbar = (CollapsingToolbarLayout) pageView.findViewById(R.id.collapsing_toolbar);
            body_linearLayout = (LinearLayout)pageView.findViewById(R.id.body_linearLayout);
            fab = (FloatingActionButton) pageView.findViewById(R.id.fab);
            videoRelativeLayout = (LinearLayout) pageView.findViewById(R.id.videoRelativeLayout);
            articleGalleryLayout = (LinearLayout) pageView.findViewById(R.id.articleGallery);

            tabletSize = getResources().getBoolean(R.bool.isTablet);

            // This lookup searches inside the child view with id "view"; it may find nothing,
            // hence the null check before loading.
            mPublisherAdView =view.findViewById(R.id.publisherAdView);
            if (mPublisherAdView != null) {
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                mPublisherAdView.loadAd(adRequest);
            }
            // Both faces come from the app's assets; the regular face is kept in a field because
            // _renderPage applies it to the collapsing toolbar titles.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
            Typeface typefaceBold = Typeface.createFromAsset(getContext().getAssets(),"fonts/Shree-JagatiTextUni Bold.ttf");
            articleTitle.setTypeface(typefaceBold);
            articleTag.setTypeface(typeface);
            articleMoreNews.setTypeface(typeface);
            articleRelatedManual.setTypeface(typeface);
            articleRelatedTagsNode.setTypeface(typeface);

            toolbar = (Toolbar) pageView.findViewById(R.id.toolbar);
            activity = (AppCompatActivity) getActivity();
            // Each page installs its own toolbar as the activity's action bar, so the page whose
            // view was created most recently owns it.
            activity.setSupportActionBar(toolbar);

            if(activity.getSupportActionBar() != null){
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // The toolbar's up arrow behaves like the system back key and marks the page as no
            // longer visible.
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                   ArticleActivity activity=(ArticleActivity)getActivity();
                    getActivity().onBackPressed();
                    m_iAmVisible=false;
                }
            });

            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CLEAR_TOP returns to an existing main activity and drops what sits above it,
                    // then this activity finishes.
                    Intent appIntent = new Intent(activity, BottomNavigationActivity.class);
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(appIntent);
                    getActivity().finish();
                }
            });

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // reloadData starts nothing when offline, yet the toast is shown either way.
                    reloadData();
                    Toast.makeText(getActivity(), "Article is refreshed!!", Toast.LENGTH_SHORT).show();
                }
            });

            // Engine start-up is asynchronous; onInit runs later and enables the read-aloud button
            // only when start-up succeeded and the UK locale is usable. In the other cases only a
            // log line is written.
            textToSpeech=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status == TextToSpeech.SUCCESS){
                        int result=textToSpeech.setLanguage(Locale.UK);
                        if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                            Log.e("TTS", "This Language is not supported");
                        }
                        else{
                            fab.setEnabled(true);
                        }
                    }
                    else{
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });


            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speakOut();
                }
            });

            moreEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is built anew on every tap of the overflow icon.
                    PopupMenu popup = new PopupMenu(getActivity(), moreEvent);
                    MenuInflater menuInflater = popup.getMenuInflater();
                    menuInflater.inflate(R.menu.article_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.save:
                                    // Saving is offered only once some article JSON is held; the
                                    // empty string means nothing has been loaded or fetched yet,
                                    // null that the fetch failed.
                                    if (articleJSON != null && !articleJSON.equals("")) {
                                        mDB.setNode(nid, articleJSON, 1);
                                        Toast.makeText(getContext(), "Article saved", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                case R.id.font:
                                    // Converts the stored size to the dialog row, so the dialog
                                    // opens on the current choice.
                                    switch (fontSize){
                                        case 16: choice=0;break;
                                        case 20: choice=1;break;
                                        case 28: choice=2;
                                            break;
                                    }

                                    new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                                            .setTitle("Choose One")
                                            .setSingleChoiceItems(R.array.text_size_list_options, choice, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })


                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // A checked position outside 0 to 2 writes nothing,
                                                    // so the previous size stays.
                                                    int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                                    // getPreferences uses the
                                                    // activity's own file, the same one _renderPage and
                                                    // updateFont read, so every page in this activity
                                                    // shares one font size.
                                                    SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    if (selectedPosition == 0) {
                                                        editor.putInt("body_font_size", 16);
                                                        // apply writes the preference asynchronously, while
                                                        // setDefaultFontSize changes the rendered text at
                                                        // once; other pages pick up the new value through
                                                        // updateFont when they become visible.
                                                        editor.apply();
                                                        fontSize = 16;
                                                        webSettings.setDefaultFontSize(16);
                                                    } else if (selectedPosition == 1) {

                                                        editor.putInt("body_font_size", 20);
                                                        editor.apply();
                                                        fontSize = 20;
                                                        webSettings.setDefaultFontSize(20);
                                                    } else if (selectedPosition == 2) {
                                                        editor.putInt("body_font_size", 28);
                                                        editor.apply();
                                                        fontSize = 28;
                                                        webSettings.setDefaultFontSize(28);
                                                    }

                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();

                                    return true;
                                // Opens the history list, which saveHistory feeds.
                                case R.id.History:
                                    Intent viewHistory = new Intent(getContext(), HistoryActivity.class);
                                    startActivity(viewHistory);
                                    return true;
                                case R.id.Reload:
                                    // Same fetch as the refresh icon, without the toast.
                                    reloadData();
                                    return true;
                                default:
                                    // Unknown items are still reported as handled.
                                    return true;
                            }
                        }
                    });
                    popup.show();
                }
            });

            // The field is looked up again in the page view and loaded, whatever the earlier
            // lookup found.
            mPublisherAdView = (PublisherAdView) pageView.findViewById(R.id.publisherAdView);
            adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);

            // Must follow the creation of adRequest, since loadBanner reloads this ad with it.
            loadBanner();

            mPublisherAdView2 = (PublisherAdView) pageView.findViewById(R.id.publisherAdView2);
            // The second and third slots reuse the same request object.
            mPublisherAdView2.loadAd(adRequest);

            mPublisherAdView3 = (PublisherAdView) pageView.findViewById(R.id.publisherAdView3);
            mPublisherAdView3.loadAd(adRequest);


            // Only the first creation of the view starts loading; later ones find dataLoaded set.
            if(!dataLoaded) {
                loadData();
            }



        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when binding failed; the hint is anchored on the read-aloud button after a
        // one-second delay.
        presentShowcaseView(1000);
        return pageView;
    }

    /**
     * Shows a one-time hint on the read-aloud button; singleUse with SHOWCASE_ID lets the library
     * skip it on every later page and launch once it has been dismissed.
     */
    private void presentShowcaseView(int withDelay) {

        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(fab)
                .setTitleText("తెలుగులో వినండి")
                .setDismissText("GOT IT")
                .setContentText("స్టోరీస్ ని మీరు తెలుగులో వినవచ్చు. ")
                .setDelay(withDelay)
                .singleUse(SHOWCASE_ID) // ensures it is only shown once
                .useFadeAnimation()
                .show();

    }
    /**
     * Toggles reading. When idle it speaks the plain body; while speaking it stops. Until the
     * article has loaded it does nothing, though speech init may already have enabled the FAB.
     */
    private void speakOut(){
        // Without a parsed article there is nothing to read, so the tap is ignored.
        if(article == null){
            return;
        }

        // The same button starts and stops: isSpeaking decides which.
        if(!textToSpeech.isSpeaking()) {
            String text = articleTitle.getText().toString();
            String stringvalue=article.getBody().replaceAll("<.*?>", "");
            Log.v("stringvalue",stringvalue);

            String planeBody=article.getPlanebody();

            String finalstring;
            // Speech is capped at 2000 characters: a 3500-character plain body speaks its first
            // 2000, a 1500-character body is spoken whole.
            if(planeBody.length() < 2000) {
                finalstring =article.getPlanebody();
            } else {
                 finalstring = planeBody.substring(0, 2000);
            }

            // The Telugu locale is set on every start and replaces the UK locale chosen at init;
            // the result of setLanguage is not checked here.
            Locale locale = new Locale("tel");
            textToSpeech.setLanguage(locale);
            // QUEUE_FLUSH drops anything still queued, so each start reads from the beginning.
            textToSpeech.speak(finalstring,TextToSpeech.QUEUE_FLUSH,null);
            // The icon swaps to show the state: the mic while speaking, the crossed-out mic after
            // stopping.
            fab.setImageResource(R.drawable.ic_mic_white_24dp);

        }else{
            fab.setImageResource( R.drawable.ic_mic_off_black_24dp);
            textToSpeech.stop();
        }
    }


    /**
     * Replaces the first ad's sizes with an adaptive banner sized to the screen width plus the
     * standard banner as an alternative, then loads it again with the shared request.
     */
    private void loadBanner() {


        AdSize adSize = getAdSize();

        mPublisherAdView.setAdSizes(adSize, AdSize.BANNER);

        mPublisherAdView.loadAd(adRequest);

    }
    /**
     * Converts the display width from pixels to dp, since the adaptive banner call takes dp.
     * Example: 1080 pixels at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPx = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPx / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this.getActivity(), adWidth);
    }

    /**
     * Loads in order: skip if already done or not initialised, take JSON held in memory or the
     * database, render it, and only when none is found fetch it from the network.
     */
    public void loadData(){
        try {
            if (dataLoaded) {
                return;
            }

            if (!initializeDone) {
                return;
            }

            // The database is consulted only while nothing is held; after a fetch the fetched JSON
            // is reused.
            if (articleJSON.equals("")) {
                articleJSON = mDB.getNode(nid);
            }

            // Strings of ten characters or fewer count as no stored article and lead to a fetch; a
            // longer stored string that fails to parse leaves article null and renders nothing,
            // with no fetch.
            if (articleJSON != null && articleJSON.length() > 10) {
                constructJSONObj(articleJSON);
                if (article != null) {
                    _renderPage();
                }
            } else {

                // Offline with nothing stored, the shared progress bar is hidden and the page
                // stays empty until a reload.
                if (ConnectivityReceiver.isConnected()) {
                    jsonTask = new JSONAsynTask().execute();
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
            // Reached on every path without an exception, including the offline one, so later
            // loadData calls do nothing until reloadData clears the flag.
            dataLoaded = true;
        }catch (Exception e){
            // An exception before the flag is set leaves dataLoaded false, so a later call tries
            // again.
            e.printStackTrace();
        }
    }

    /**
     * Always goes to the network and ignores what is stored. A task already running keeps going;
     * jsonTask then refers only to the newest one, which is the one onDestroyView cancels.
     */
    public void reloadData(){
        dataLoaded = false;
        if (ConnectivityReceiver.isConnected()) {
            jsonTask = new JSONAsynTask().execute();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(jsonTask != null){
            jsonTask.cancel(true);
        }
        if(textToSpeech !=null){
            textToSpeech.shutdown();
        }
        m_iAmVisible = false;
    }

    /**
     * Turns the JSON text into the article field. The round trip through JSONObject rejects text
     * that is not a JSON object; on JSONException the field keeps its previous value, which may be
     * null. It runs on the background thread when called from JSONAsynTask.
     */
    protected void constructJSONObj(String articleJSON){
        try {
            JSONObject object = new JSONObject(articleJSON);
            Gson gson = new GsonBuilder().create();
            article = gson.fromJson(object.toString(), Article.class);
            // A non-empty medium-image path gets the site host prefixed, so the history entry and
            // the comments link receive an absolute address.
            if(!article.getImage_medium().equals("") && !article.getImage_medium().equals("https://apps.newsdaily.example" + article.getImage_medium())){
                article.setImage_medium("https://apps.newsdaily.example" + article.getImage_medium());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the article in the history table once per fragment instance, stamped with the
     * current time in epoch milliseconds as text.
     */
    public void saveHistory(){
        if(article == null || addTohistory){
            return;
        }
        // The node id arrives as text and must be numeric; Integer.parseInt throws otherwise.
        if(article.getNid() == null){
            return;
        }
        historyDate = String.valueOf(System.currentTimeMillis());
        mDB.setHistory(Integer.parseInt(article.getNid()),historyDate,article.getTitle(),article.getCreated(),article.getImage_medium(),summary,article.getCategory(),article.getType());
        addTohistory = true;
    }

    /**
     * Fills the page from the article field: title, header image, share buttons, body HTML, live
     * blog, gallery, video, comments, poll, tags and three related lists, then hides the progress
     * bar. It needs onCreateView to have bound the views and may run more than once on the same
     * views, after a reload.
     */
    protected void _renderPage(){
        if(article == null){
            return;
        }

        // Only the page the user opened is written to history, not neighbours the pager builds
        // ahead of time.
        if(position == initalPagerPosition) {
            saveHistory();
        }
        coordinatorLayout.setVisibility(View.VISIBLE);
        if(article.getTitle() != null){
            collapsing_toolbar.setTitle(article.getTitle());
        } else {
            collapsing_toolbar.setTitle(article.getTitle());
        }

        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // The expanded title is made invisible; the large title text is shown by articleTitle
        // instead, and the bar shows the title only when collapsed.
        collapsing_toolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsing_toolbar.setCollapsedTitleTypeface(typeface);
        collapsing_toolbar.setExpandedTitleTypeface(typeface);

        String imageUrl = "";
        // An empty original-image path leaves imageUrl empty, which collapses the app bar below.
        if(!article.getImage_original().equals("")){
            if(tabletSize){
                imageUrl = "https://apps.newsdaily.example/" + article.getImage_original();
            }else {
                imageUrl = "https://apps.newsdaily.example/" + article.getImage_original();
            }

        }


        if(imageUrl != null && !imageUrl.equals("")) {
            // Loads the header as a full ARGB_8888 bitmap, caching both source and result on disk,
            // with a placeholder until it arrives.
            Glide.with(this.getActivity())
                    .load(imageUrl)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(articleImage);


        }else {
            // Without a header image the app bar starts collapsed.
            appbar.setExpanded(false);
        }

        // The width is 800 pixels, not dp.
        if(tabletSize && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            articleImage.getLayoutParams().width = 800;
            articleImage.requestLayout();
        }

        articleTitle.setText(article.getTitle());
        articleType.setText(article.getAuthor());
        articleDate.setText(article.getCreated());

        // Share handlers read the article field when tapped, so after a reload they use the newest
        // article.
        facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     Uri facebookUrl = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + article.getDesktop_url());
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, facebookUrl);
                    startActivity(facebookIntent);

                }
            });

            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String text = article.getTitle() ;
                    try {
                        // Only the title is URL-encoded; the desktop address is appended as it is,
                        // after the literal ".''" separator.
                        Uri twitterUrl = Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text, "UTF-8") +".''" + article.getDesktop_url());
                        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, twitterUrl);
                        startActivity(twitterIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });

            androidShare.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                   sharingIntent.setType("text/plain");
                   String shareBody = article.getTitle() +" - " + article.getDesktop_url();
                   // The chooser lets the user pick any app that accepts plain text.
                   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NewsDaily");
                   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                   startActivity(Intent.createChooser(sharingIntent, "Share via"));
               }
           });

            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String text = article.getTitle() ;
                    try {
                        // Uses the app's own URI scheme, so it needs an installed app that handles
                        // that scheme.
                        Uri whatsappUrl = Uri.parse("whatsapp://send?text=" + URLEncoder.encode(text, "UTF-8") +".''" + article.getDesktop_url());
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, whatsappUrl);
                        startActivity(whatsappIntent);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });

            pinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri pinterestUrl = Uri.parse("http://www.pinterest.com/pin/find/?url=" + article.getDesktop_url());
                    Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, pinterestUrl);
                    startActivity(pinterestIntent);
                }
            });

            linkedinShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri pinterestUrl = Uri.parse("http://www.pinterest.com/pin/find/?url=" + article.getDesktop_url());
                    Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, pinterestUrl);
                    startActivity(pinterestIntent);

                }
            });

        //html
        if(article.getBody() != null ) {

            // The head loads a web font from the site and forces images, iframes and embedded
            // tweets to fit the screen width.
            String html = "<html>" +
                    "<head><style type=text/css>" +
                    "@font-face {" +
                    "font-family: MyFont;" +
                    "src: url('https://apps.newsdaily.example/sites/all/themes/newsdaily/fonts/mandali/mandali-v4-telugu_latin-regular.ttf')" +
                    "}" +
                    "body {" +
                    "font-family: 'MyFont';" +
                    "text-align: justify;" +
                    "}" +
                    "img {max-width:100% !important; height:auto !important;} " +
                    ".twitter-tweet{margin-bottom: 35px !important;} " +
                    "iframe{max-width:100% !important; max-height:100%;}" +
                    ".twitterwidget, .twitter-tweet{height:100%;}  " +
                    "</style> " +

                    "<style>" + ".review_rating .field-label{font-weight:700;display:inline-block;color:#0c4471;font-size:18px;margin-left:3px}.review_rating .stars{display:inline-block}.review_rating .star{font-size:x-large;width:30px;display:inline-block;color:gray;vertical-align:-2px;position:relative}.review_rating .star:last-child{margin-right:0}.review_rating .star:before{content:'\\2605'}.review_rating .star.on{color:gold}.review_rating .star.half:after{content:'\\2605';color:gold;position:absolute;margin-left:-20px;width:14px;overflow:hidden;left:20px}.review_rating .star.quarter:after{content:'\\2605';color:gold;position:absolute;margin-left:-20px;width:10px;overflow:hidden;left:20px}.review_rating .star.past-quarter:after{content:'\\2605';color:gold;position:absolute;margin-left:-20px;width:17px;overflow:hidden;left:20px}.review_rating .rating_value{color:#000;font-size:17px;font-weight:600;font-family:Arial;margin-left:8px}" +
                    "</style>" +
                    "</head><body>";

            String bullets = "";
            // Bullet points, when present, go before the body; their relative "/sites" image
            // sources become absolute and their 17px inline font size is raised to 20px.
            if (!article.getBullet_points().equals("")) {
                bullets = article.getBullet_points().
                        replaceAll("src=/sites","src=https://apps.newsdaily.example/sites");
                html = html + bullets.replaceAll("font-size: 17px","font-size: 20px");
            }

           // Only the exact unquoted text "src=/sites" is rewritten; other relative sources
           // resolve against the base URL given to loadDataWithBaseURL.
           html = html + article.getBody()
                    .replaceAll("src=/sites","src=https://apps.newsdaily.example/sites");


            getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);

            // Live-blog markup supplied with the article is appended after the body.
            if(! article.getMob_liveblog().equals("")) {
                html = html + article.getMob_liveblog();
            }

            // Appended after all other content so these night-mode rules follow the earlier
            // styles.
            if(MyApplication.getInstance().isNightModeEnabled()){
                html=html+"<style> body {color:#ffffff !important; background-color:#353535 !important; } a {color:#FFC107 !important;} .holder{background-color: #484848 !important;}.holder p { color:#ffffff !important;}   .review_rating .field-label,.review_rating .rating_value{color:#ffffff !important;}</style>";
            }


            html = html + "</body></html>";

            html = html.replace("http://", "https://");

            // File access, DOM storage, an 8 MB app cache in the app's cache directory and
            // JavaScript are enabled for the body.
            webSettings = articleBody.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
            webSettings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            /** Set font size */
            fontSize = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("body_font_size" ,20);
            webSettings.setDefaultFontSize(fontSize);

            // A fixed mobile browser user-agent string is sent with every request the body makes.
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36");
            articleBody.setWebChromeClient(new WebChromeClient());
            // open http links in the in-app browser
            articleBody.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // "http" also matches "https"; other schemes return false and the WebView
                        // handles them itself.
                        if (url.startsWith("http")) {
                            Intent i = new Intent(ArticleFragment.this.mContext, SKWebview.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("url", url);
                            ArticleFragment.this.mContext.startActivity(i);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });


            // The site's base host lets remaining relative URLs in the HTML resolve against the
            // site.
            articleBody.loadDataWithBaseURL("https://apps.newsdaily.example",html, "text/html",  "UTF-8", null);
        }

        // With a live-blog id, a static HTML page named after the id is loaded into its own
        // WebView, and webSettings now points at that view's settings.
        if(!article.getLiveblog_id().equals("")){

            String liveBlog = "https://apps.newsdaily.example/sites/default/files/liveblog/html/"+article.getLiveblog_id()+".html";

            webSettings = liveblog.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
            // Unlike the body, the live blog runs with the app cache off.
            webSettings.setAppCacheEnabled(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);



            liveblog.loadUrl(liveBlog);


        }

        // A non-empty gallery fills the pager and its dot indicator; otherwise the gallery section
        // is hidden.
        if(!article.getGallery().isEmpty()) {
            //Creating the instance of PagerAdapter
            CustomPageAdapter customPageAdapter = new CustomPageAdapter(this.getActivity(), article.getGallery(),article.getTitle());
            //Adding adapter to pager
            viewPager.setAdapter(customPageAdapter);
            circleIndicator.setViewPager(viewPager);
        } else {
            articleGalleryLayout.setVisibility(View.GONE);
        }

        if(article.getVideo() == null){
            // With no video, the video area's layout size is set to zero width and height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoRelativeLayout.getLayoutParams();
            params.height = 0 ;
            params.width = 0;

        } else {
            String thumbnail = article.getVideo().getThumbnail();
            // An empty thumbnail path is passed on unchanged; a non-empty one gets the site host
            // prefixed.
            if (!article.getVideo().getThumbnail().equals("")){
                thumbnail = "https://apps.newsdaily.example" + article.getVideo().getThumbnail();
            }
            Glide.with(mContext)
                    .load(thumbnail)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(videoView);


            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), VideoViewActivity.class);
                    String videoUrl = article.getVideo().getMedia_url();
                    i.putExtra("videoUrl",videoUrl);
                    // The video type "youtubeId" is passed on as "youtube"; any other type as
                    // "video".
                    i.putExtra("video","youtubeId".equals(article.getVideo().getVideo_type()) ? "youtube" : "video");
                    getContext().startActivity(i);
                }
            });
        }


        commentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the comments widget address with the node id, medium image, title and
                // desktop address inserted as they are, without encoding, and opens it in the
                // in-app browser.
                String commentsWidget = "https://cdn.vuukle.com/widgets/index.html?apiKey=YOUR_VUUKLE_API_KEY&host=newsdaily.example&articleId=node_" + article.getNid()
                        + "&img=" + article.getImage_medium()
                        + "&title=" + article.getTitle()
                        + "&url=" + article.getDesktop_url()
                        + "&hideRecommendedArticles=true&countToLoad=2&transliterationLanguage=te";

                Intent i = new Intent(mContext, SKWebview.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("url", commentsWidget);
                mContext.startActivity(i);
            }
        });

        // A local list that hides the field of the same name; it holds the single poll node handed
        // to the adapter.
        ArrayList<Nodes> nodesArrayList = new ArrayList<Nodes>();
        String poll_json = article.getPoll_data();
        // An empty poll hides its heading and leaves the list empty.
        if(poll_json.equals("")){
            articlePoll.setVisibility(View.GONE);
        } else {
            try {
                 // The poll JSON must hold "app_answers" as an array and "total", "id" and
                 // "question"; a missing key throws JSONException, which leaves the heading
                 // visible and the list empty.
                 JSONObject poll_json_object = new JSONObject(poll_json);
                Nodes nodes =new Nodes();
                nodes.setPollAnswer(poll_json_object.getJSONArray("app_answers"));
                nodes.setTotal(poll_json_object.getString("total"));
                nodes.setId(poll_json_object.getString("id"));
                nodes.setQuestion(poll_json_object.getString("question"));
                nodesArrayList.add(nodes);
                PollAdapter pollAdapter = new PollAdapter(this.getContext(),nodesArrayList);
                poll_recyclerView.setHasFixedSize(true);
                poll_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                poll_recyclerView.setAdapter(pollAdapter);
                poll_recyclerView.setNestedScrollingEnabled(false);

             } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Tags scroll in one horizontal row; no tags hides the heading.
        if(article.getTags().size() > 0){
            ArrayList<Tags> tags = article.getTags();

            ArticleTagsAdapter articleTagsAdapter  = new ArticleTagsAdapter(this.getContext(),tags);
            tag_recyclerView.setHasFixedSize(true);
            tag_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            tag_recyclerView.setAdapter(articleTagsAdapter);
            tag_recyclerView.setNestedScrollingEnabled(false);
        } else {
            articleTag.setVisibility(View.GONE);
        }

        // Tablets and landscape screens get a two-column grid of more news; phones in portrait get
        // a vertical list.
        if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if(article.getMore_news().size() > 0){
                ArrayList<Nodes> mode_news = article.getMore_news();
                ArticleMoreNewsAdapter moreNewsAdapter = new ArticleMoreNewsAdapter(this.getContext(),mode_news);
                moreNews_recyclerView.setHasFixedSize(true);
                moreNews_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                moreNews_recyclerView.setAdapter(moreNewsAdapter);
                moreNews_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleMoreNews.setVisibility(View.GONE);
            }
        } else {
            if(article.getMore_news().size() > 0){
                ArrayList<Nodes> mode_news = article.getMore_news();
                ArticleMoreNewsAdapter moreNewsAdapter = new ArticleMoreNewsAdapter(this.getContext(),mode_news);
                moreNews_recyclerView.setHasFixedSize(true);
                moreNews_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                moreNews_recyclerView.setAdapter(moreNewsAdapter);
                moreNews_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleMoreNews.setVisibility(View.GONE);
            }
        }


        if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // The manual gallery and video entries are added to the list returned by
            // getRelated_manual, after its own items; they are shown only when that list is
            // non-empty, so gallery or video entries alone leave the section hidden.
            if(article.getRelated_manual().size() > 0){
                ArrayList<Nodes> related_manual = article.getRelated_manual();
                ArrayList<Nodes> related_manual_gallery = article.getRelated_gallery_manual();

                if(related_manual_gallery.size() > 0){
                    for(int i =0;i< related_manual_gallery.size();i++){
                        related_manual.add(related_manual_gallery.get(i));
                    }
                }

                ArrayList<Nodes> related_manual_videos = article.getRelated_videos_manual();
                if(related_manual_videos.size() > 0){
                    for(int i =0;i< related_manual_videos.size();i++){
                        related_manual.add(related_manual_videos.get(i));
                    }
                }

                ArticleMoreNewsAdapter moreNewsAdapter = new ArticleMoreNewsAdapter(this.getContext(),related_manual);
                // The adapter is switched to its "tags" page type for this section.
                moreNewsAdapter.setPageType("tags");
                relatedManual_recyclerView.setHasFixedSize(true);
                relatedManual_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                relatedManual_recyclerView.setAdapter(moreNewsAdapter);
                relatedManual_recyclerView.setNestedScrollingEnabled(false);
            } else{
                articleRelatedManual.setVisibility(View.GONE);
            }
        } else {
            // Same merge as above, in a vertical list for phones in portrait.
            if(article.getRelated_manual().size() > 0){
                ArrayList<Nodes> related_manual = article.getRelated_manual();
                ArrayList<Nodes> related_manual_gallery = article.getRelated_gallery_manual();

                if(related_manual_gallery.size() > 0){
                    for(int i =0;i< related_manual_gallery.size();i++){
                        related_manual.add(related_manual_gallery.get(i));
                    }
                }

                ArrayList<Nodes> related_manual_videos = article.getRelated_videos_manual();
                if(related_manual_videos.size() > 0){
                    for(int i =0;i< related_manual_videos.size();i++){
                        related_manual.add(related_manual_videos.get(i));
                    }
                }

                ArticleMoreNewsAdapter moreNewsAdapter = new ArticleMoreNewsAdapter(this.getContext(),related_manual);
                moreNewsAdapter.setPageType("tags");
                relatedManual_recyclerView.setHasFixedSize(true);
                relatedManual_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                relatedManual_recyclerView.setAdapter(moreNewsAdapter);
                relatedManual_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleRelatedManual.setVisibility(View.GONE);
            }

        }


        // Both branches use a two-column grid; tablets and landscape use the more-news adapter,
        // phones in portrait a dedicated related-tags adapter.
        if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if(article.getRelated_tags_node().size() > 0){
                ArrayList<Nodes> nodes =article.getRelated_tags_node();
                ArticleMoreNewsAdapter relatedTagsNodeAdapter = new ArticleMoreNewsAdapter(this.getContext(),nodes);
                relatedTagsNode_recyclerView.setHasFixedSize(true);
                relatedTagsNode_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                relatedTagsNode_recyclerView.setAdapter(relatedTagsNodeAdapter);
                relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleRelatedTagsNode.setVisibility(View.GONE);
            }
        } else{
            if(article.getRelated_tags_node().size() > 0){
                ArrayList<Nodes> nodes =article.getRelated_tags_node();
                ArticleRelatedTagsNodeAdapter articleRelatedTagsNodeAdapter = new ArticleRelatedTagsNodeAdapter(this.getContext(),nodes);
                relatedTagsNode_recyclerView.setHasFixedSize(true);
                relatedTagsNode_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                relatedTagsNode_recyclerView.setAdapter(articleRelatedTagsNodeAdapter);
                relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleRelatedTagsNode.setVisibility(View.GONE);
            }

        }

        // Rendering is done, so the shared progress bar is hidden.
        progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
    }

    /**
     * Re-applies the shared size; before the first render webSettings is null and nothing happens.
     */
    public void updateFont(){
        if(articleBody != null && webSettings != null){
            fontSize = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("body_font_size" ,20);
            webSettings.setDefaultFontSize(fontSize);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When offline, a snackbar shows for ten seconds; setDuration replaces the LENGTH_LONG
        // given to make, and its empty action only dismisses it.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar snackbar = Snackbar
                    .make(pageView.findViewById(R.id.coordinatorLayout), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setDuration(10000);

            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
        }
    }

    /**
     * Stops speech whenever the page pauses. The engine is kept for the page's return, and is
     * shut down with the page's view (onDestroyView) or at onDestroy.
     */
    @Override
    public void onPause() {
        if(textToSpeech !=null){
            textToSpeech.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if(textToSpeech !=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Downloads the article JSON off the main thread, stores it in the database and parses it
     * there; onPostExecute renders it on the main thread.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download, so the shared bar shows while fetching.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... args) {

            // Raises the priority of the pool thread that runs the download.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            HttpHandler sh = new HttpHandler();
            if(articleUrl != null){
                // The response overwrites articleJSON even when it is null, which turns off the
                // save menu item.
                articleJSON = sh.makeServiceCall("https://apps.newsdaily.example/" + articleUrl);
                // A failed fetch (null) is neither cached nor parsed.
                if(articleJSON != null && articleUrl != null && !articleUrl.equals("")) {
                    // An article the user saved keeps its saved flag when its stored JSON is
                    // refreshed; otherwise the two-argument form stores it.
                    if(mDB.isSaved(nid) == 1){
                        mDB.setNode(nid, articleJSON, 1);
                    } else {
                        mDB.setNode(nid, articleJSON);
                    }

                    // Parsing here writes the article field from the background thread;
                    // onPostExecute reads it afterwards on the main thread.
                    constructJSONObj(articleJSON);
                }
            }

            // The result is not used; onPostExecute decides from the article field instead.
            return null;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // After cancel onPostExecute does not run. With no article at all nothing is rendered,
            // and the bar keeps the state onPreExecute gave it; if an earlier article exists and
            // the fetch failed, that one is rendered again.
            if(article != null){
                _renderPage();
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    } // End Async Task

    /**
     * Sends each page console message to the log with its line number and source, and returning
     * true marks the message as handled.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg){
            Log.d("CONTENT",String.format("%s @ %d: %s",cmsg.message(), cmsg.lineNumber(),cmsg.sourceId()));
            return true;
        }
    }
}
