/*
 * Shows one video or audio article as a page built from a shared list of nodes. onCreate reads the
 * list, this page's index and the selected index from the arguments. onCreateView binds the views,
 * then either parses the article JSON cached in DBHandler or starts JSONAsynTask, which downloads
 * it, caches it, parses it and calls _renderPage. _renderPage fills the header image, texts, share
 * buttons, audio player, body WebView and three related lists. Only on the selected page does it
 * also record history and open the video screen. The parsed article, the m_iAmVisible gate and the
 * ExoPlayer instance are shared between the render path and the lifecycle callbacks that stop
 * audio.
 */
package com.quarifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.R;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.activities.VideoViewActivity;
import com.quarifen.adapter.ArticleMoreNewsAdapter;
import com.quarifen.adapter.ArticleRelatedManualAdapter;
import com.quarifen.adapter.ArticleRelatedTagsNodeAdapter;
import com.quarifen.adapter.ArticleTagsAdapter;
import com.quarifen.adapter.DescriptionAdapter;
import com.quarifen.data.Article;
import com.quarifen.data.Nodes;
import com.quarifen.data.Tags;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.ConnectivityReceiver;
import com.quarifen.helper.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the arguments "nodesArrayList", "position" and "selposition", and must be hosted by
 * VideoArticleActivity, because onCreateView casts getActivity() to it.
 */
public class VideoArticleFragment extends Fragment {
    ViewPager viewPager;

    VideoArticleActivity activity;

    TextView articleTitle, articleCategory, articleDate, articleType,  articleTag, articleMoreNews, articleRelatedManual, articleRelatedTagsNode;
    ImageView videoView, videoPlayIcon, androidShare, facebook,twitter,whatsapp,pinterest,home,refresh;


    RecyclerView tag_recyclerView, moreNews_recyclerView;
    RecyclerView relatedManual_recyclerView, relatedTagsNode_recyclerView;

    LinearLayout moreNews_linearLayout, relatedManual_linearLayout, relatedTagsNode_linearLayout;
    LinearLayout share_linearLayout;
    RelativeLayout tag_linearLayout;

    ArrayList<Nodes> nodesArrayList;

    CollapsingToolbarLayout collapsing_toolbar;
    Typeface typeface;

    /**
     * Stays null until constructJSONObj parses a response. saveHistory and _renderPage do nothing
     * while it is null.
     */
    Article article = null;
    View pageView,progressBar;
    ImageView bodyFont;
    int choice;


    /**
     * articleJSON holds the cached JSON read from DBHandler. articleUrl is a relative path that
     * JSONAsynTask appends to the server host. summary comes from the node and is only used for
     * the history entry.
     */
    String articleJSON, articleUrl, summary;
    WebView articleBody,articleComments;
    /**
     * position is this page's index in nodesArrayList and selposition is the index the user chose.
     * They are equal on exactly one page, which alone saves history and opens the video.
     */
    int nid, position,selposition;

    String historyDate;
    DBHandler mDB;
    WebSettings webSettings;
    boolean tabletSize;
    AppBarLayout appbar;
    CoordinatorLayout coordinatorLayout;
    /**
     * Set to true once the video screen has been opened automatically, so a refresh that renders
     * again does not open it a second time.
     */
    boolean viewgallery;
    int fontSize;

    PlayerView audioPlayer;
    Toolbar toolbar;

    private boolean m_iAmVisible = true; // set to false when the user leaves the fragment

    /**
     * Taken in onCreate and later used as Glide's context when the header image is loaded.
     */
    Context mContext = null;
    /**
     * Created anew for each audio render and shared with StopAudio, onDestroy and the state
     * listener added in _renderPage.
     */
    SimpleExoPlayer exoPlayerInstance = null;
    /**
     * Created lazily on the first ready-to-play event and reused after that. StopAudio detaches it
     * by setting its player to null.
     */
    PlayerNotificationManager playerNotificationManager = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null. Also, position must be a valid index into the list,
        // otherwise the get calls below throw.
        nodesArrayList = (ArrayList<Nodes>) getArguments().getSerializable("nodesArrayList");
        position = getArguments().getInt("position");
        selposition= getArguments().getInt("selposition");
        // The node's json_data is a relative path, not JSON itself. JSONAsynTask prefixes it with
        // the host to fetch the full article.
        articleUrl = nodesArrayList.get(position).getJson_data();
        Nodes mNode = nodesArrayList.get(position);
        mContext = getActivity();
        viewgallery = false;
        nid = mNode.getNid();
        summary = mNode.getSummary();

        // The database helper is built on the application context rather than on the activity.
        mDB = new DBHandler(getActivity().getApplicationContext());
    }

    public void StopAudio() {
        // Playback is only paused and the notification detached; the player itself is released
        // when _renderPage replaces it or onDestroy ends the page. Repeated calls do nothing more.
        if (exoPlayerInstance != null) {

            // Pausing through playWhenReady keeps the prepared media and the playback position.
            // Nothing in this class resumes playback afterwards.
            exoPlayerInstance.setPlayWhenReady(false);

            if (playerNotificationManager != null)
                playerNotificationManager.setPlayer(null);


        }
    }

    /**
     * Audio is stopped from onPause, onStop and onDestroy, so it halts as soon as the fragment
     * leaves the screen, whichever callback comes first; onDestroy also releases the player.
     */
    @Override
    public void onPause() {
        super.onPause();
        StopAudio();
    }

    @Override
    public void onStop() {
        super.onStop();
        StopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StopAudio();
        // Release comes after StopAudio, so the notification no longer refers to the player when
        // the player is released.
        if (exoPlayerInstance != null)
            exoPlayerInstance.release();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A new view can be rendered into, also when this instance had its view destroyed before.
        m_iAmVisible = true;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        pageView = inflater.inflate(R.layout.videoarticlefragment, container, false);
        coordinatorLayout = pageView.findViewById(R.id.coordinatorLayout);
        /*font icon */
        bodyFont = pageView.findViewById(R.id.font);
        appbar = pageView.findViewById(R.id.appbar);

        viewPager = pageView.findViewById(R.id.viewpager);
        videoView = pageView.findViewById(R.id.videoView);
        videoPlayIcon = pageView.findViewById(R.id.videoPlayIcon);
        articleCategory = pageView.findViewById(R.id.articleCategory);
        articleTitle = pageView.findViewById(R.id.articleTitle);
        articleDate = pageView.findViewById(R.id.articleDate);
        articleType = pageView.findViewById(R.id.articleType);

        // The progress bar belongs to the activity, not to this page. Every page's fetch and
        // render shows and hides the same view.
        progressBar = getActivity().findViewById(R.id.progressBar);

        articleBody = pageView.findViewById(R.id.articleBody);
        audioPlayer = pageView.findViewById(R.id.audioPlayer);

        home = pageView.findViewById(R.id.home);
        refresh = pageView.findViewById(R.id.refresh);
        facebook = pageView.findViewById(R.id.facebook);
        twitter = pageView.findViewById(R.id.twitter);
        androidShare = pageView.findViewById(R.id.androidShare);
        whatsapp = pageView.findViewById(R.id.whatsapp);
        pinterest = pageView.findViewById(R.id.pinterest);
        articleTag = pageView.findViewById(R.id.articleTag);
        articleMoreNews = pageView.findViewById(R.id.articleMoreNews);
        articleRelatedManual = pageView.findViewById(R.id.articleRelatedManual);
        articleRelatedTagsNode = pageView.findViewById(R.id.articleRelatedTagsNode);

        tag_recyclerView = pageView.findViewById(R.id.tag_recyclerView);
        moreNews_recyclerView = pageView.findViewById(R.id.moreNews_recyclerView);

        relatedManual_recyclerView = pageView.findViewById(R.id.relatedManual_recyclerView);
        relatedTagsNode_recyclerView = pageView.findViewById(R.id.relatedTagsNode_recyclerView);

        collapsing_toolbar = pageView.findViewById(R.id.collapsing_toolbar);

        tag_linearLayout = pageView.findViewById(R.id.tag_linearLayout);
        moreNews_linearLayout = pageView.findViewById(R.id.moreNews_linearLayout);

        relatedManual_linearLayout = pageView.findViewById(R.id.relatedManual_linearLayout);
        relatedTagsNode_linearLayout = pageView.findViewById(R.id.relatedTagsNode_linearLayout);

        share_linearLayout = pageView.findViewById(R.id.share_linearLayout);
        // The tablet flag comes from a resource boolean, so it follows the resource qualifiers of
        // the device. Together with orientation it picks the widths and grid sizes in _renderPage.
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        toolbar = pageView.findViewById(R.id.toolbar);
        // Each page sets its own toolbar as the activity's action bar, so the page whose view was
        // created last owns it.
        activity = (VideoArticleActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // After going back, the flag is cleared so that a fetch finishing later makes _renderPage
        // return instead of filling this page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            m_iAmVisible = false;
        }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refresh downloads again even when a cache exists. The toast appears at once,
                // before the download has finished.
                if (ConnectivityReceiver.isConnected()) {
                    new JSONAsynTask().execute();
                    Toast.makeText(getActivity(), "Article is refreshed!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "No Internet connectivity !!", Toast.LENGTH_SHORT).show();
                }


            }
            });


            // Both typefaces are loaded from assets each time a view is created. The regular one
            // is used for headings and the collapsing toolbar, the bold one only for the title.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

            Typeface fontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");


            articleTag.setTypeface(typeface);
            articleMoreNews.setTypeface(typeface);
            articleRelatedManual.setTypeface(typeface);
            articleRelatedTagsNode.setTypeface(typeface);
            articleTitle.setTypeface(fontBold);
            articleCategory.setTypeface(typeface);
            articleCategory.setClickable(false);

             webSettings = articleBody.getSettings();

            // Cached strings of ten characters or fewer count as no cache. For example, a cached
            // value of 10 characters triggers a fetch, while one of 11 is parsed and rendered
            // directly.
            articleJSON = mDB.getNode(nid);
            if (articleJSON.length() > 10) {
                constructJSONObj(articleJSON);
                _renderPage();
            } else {
                if (ConnectivityReceiver.isConnected())
                    new JSONAsynTask().execute();
                else
                    Toast.makeText(getActivity(), "No Internet connectivity !!", Toast.LENGTH_SHORT).show();
            }

            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing BottomNavigationActivity in the task
            // and finishes the activities above it.
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BottomNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });


        // An ad with a default request is loaded each time the view is created, independent of
        // whether the article is available.
        PublisherAdView publisherAdView = pageView.findViewById(R.id.publisherAdView);
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(publisherAdRequest);



        return pageView;
    }

    /**
     * The text is parsed with JSONObject first and its serialized form is then mapped by Gson onto
     * Article. When a JSONException occurs, article keeps its earlier value, which is null on the
     * first load.
     */
    protected void constructJSONObj(String JSONData) {
        try {
            JSONObject jsonData = new JSONObject(JSONData);
            Gson gson = new GsonBuilder().create();
            article = gson.fromJson(jsonData.toString(), Article.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        m_iAmVisible = false;
    }

    /**
     * Records the article in the history table. The timestamp is epoch milliseconds as a string.
     * Video articles use the video thumbnail and all other types use the medium image. The
     * article's nid must be a numeric string because it goes through Integer.parseInt.
     */
    public void saveHistory() {
        // The pager selects pages whose fetch failed or has not finished yet.
        if (article == null)
            return;
        historyDate = String.valueOf(System.currentTimeMillis());
        String image;
        if (article.getType().equals("video"))
            image = article.getVideo().getThumbnail();
        else
            image = article.getImage_medium();
        mDB.setHistory(Integer.parseInt(article.getNid()), historyDate, article.getTitle(), article.getCreated(), image, summary, article.getCategory(), article.getType());
    }

    /**
     * Fills the page from the parsed article. It runs from onCreateView when the cache hits and
     * from JSONAsynTask.onPostExecute after a fetch, so it can run more than once per view, for
     * example after a refresh.
     */
    protected void _renderPage() {

        // Returns early once the view is destroyed or back was pressed, so a fetch that finishes
        // late does not touch stale views. onCreateView sets this flag to true again for a new
        // view.
        if (!m_iAmVisible) return;



        if (article != null) {

            // History is written only for the selected page, so other pages rendered from the same
            // list are not recorded.
            if (position == selposition) {
                saveHistory();
            }
            // The video screen opens automatically only for a video article on the selected page,
            // and only once per fragment instance. A video type of "youtubeId" sends the extra
            // "youtube"; any other type sends "video".
            if (!viewgallery) {
                if (selposition == position)
                    if (article.getType().equals("video")) {
                        viewgallery= true;
                        Intent videoIntent = new Intent(getContext(), VideoViewActivity.class);
                        videoIntent.putExtra("videoUrl", article.getVideo().getMedia_url());

                        if (article.getVideo().getVideo_type().equals("youtubeId"))
                            videoIntent.putExtra("video", "youtube");
                        else
                            videoIntent.putExtra("video", "video");


                        getContext().startActivity(videoIntent);
                    }

            }



            coordinatorLayout.setVisibility(View.VISIBLE);

            if (article.getTitle() != null) {
                collapsing_toolbar.setTitle(article.getTitle());
            } else {
                collapsing_toolbar.setTitle("");
            }

            collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            collapsing_toolbar.setExpandedTitleColor(Color.TRANSPARENT);
            collapsing_toolbar.setCollapsedTitleTypeface(typeface);
            collapsing_toolbar.setExpandedTitleTypeface(typeface);

            // Picks the header image. A video uses its thumbnail and an audio article uses its
            // original image, each prefixed with the host only when non-empty. Every other case
            // leaves the URL empty.
            String url = "";
            if (article.getType().equals("video") && !article.getVideo().getThumbnail().equals("")) {
                url = "https://apps.newsportal.example" + article.getVideo().getThumbnail();
            } else {
                if (article.getType().equals("audio") && !article.getImage_original().equals("")) {
                    url = "https://apps.newsportal.example" + article.getImage_original();
                } else {
                    url = "";
                }
            }

            // Without a header image, the app bar is collapsed instead of showing an empty image.
            if (url.equals("")) {
                appbar.setExpanded(false);
            } else {

                // The image is decoded as a full-colour bitmap and kept in the disk cache as both
                // source and result. The placeholder shows until it loads or if loading fails.
                Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .asIs()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.sakshi_error)
                        .into(videoView);


                // Only video articles make the header image tappable. A tap opens the same video
                // screen, with the same type mapping as the automatic launch above.
                if (article.getType().equals("video")) {
                    videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent videoIntent = new Intent(getContext(), VideoViewActivity.class);

                            videoIntent.putExtra("videoUrl", article.getVideo().getMedia_url());
                            videoIntent.putExtra("video", article.getVideo().getVideo_type().equals("youtubeId") ? "youtube" : "video");

                            getContext().startActivity(videoIntent);
                        }
                    });
                }
            }

            // On tablets in landscape, the header image is given a fixed width of 800 pixels.
            if (tabletSize && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoView.getLayoutParams().width = 800;
                videoView.requestLayout();
            }


            articleTitle.setText(article.getTitle());
            articleCategory.setText(article.getCategory());

            // The articleType view shows the author, not the article type.
            articleType.setText(article.getAuthor());
            articleDate.setText(article.getCreated());

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The desktop URL is appended to the share link without URL encoding.
                    Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + article.getDesktop_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);


                }
            });

            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
                    tweetIntent.setType("text/plain");

                    String title = article.getTitle();
                    try {
                        // Only the title is URL-encoded. UTF-8 is always supported, so the catch
                        // branch does not run in practice.
                        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(title, "UTF-8") + ".''" + article.getDesktop_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });

            androidShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The system chooser lets the user pick any app that accepts plain text. The
                    // subject and a "title - URL" body are passed as extras.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    //Title
                    String shareBody = article.getTitle() + " - " + article.getDesktop_url();

                    String shareSub = "NewsPortal";
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                }
            });

            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");

                    String title = article.getTitle();
                    try {
                        // Opens the messaging app's send scheme directly with the encoded title
                        // followed by the desktop URL. startActivity throws if no app handles that
                        // scheme.
                        Uri uri = Uri.parse("whatsapp://send?text=" + URLEncoder.encode(title, "UTF-8") + ".''" + article.getDesktop_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

            pinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Uri uri = Uri.parse("http://www.pinterest.com/pin/find/?url=" + article.getDesktop_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            });


            // Only audio articles get a player. Any player from an earlier render is stopped and
            // released first, so a refresh does not leave two players holding the same media.
            if (article.getType().equals("audio")) {

                audioPlayer.setVisibility(View.VISIBLE);
                audioPlayer.setTag(position);
                videoPlayIcon.setImageResource(R.mipmap.ic_audio);

                if (exoPlayerInstance != null) {

                    exoPlayerInstance.stop();
                    exoPlayerInstance.release();
                }


                // The new player is prepared but not started. Playback begins only when the user
                // presses play in the PlayerView controls, because ExoPlayer's playWhenReady
                // defaults to false.
                exoPlayerInstance = ExoPlayerFactory.newSimpleInstance(getContext());
                // The user agent sent with audio requests includes the device's Android release
                // string.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), "NewsPortal Audio player/1.4 (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6");
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(article.getAudio_url()));
                exoPlayerInstance.prepare(mediaSource);
                audioPlayer.setPlayer(exoPlayerInstance);
                // The colours are ARGB ints: blue for the played part and the scrubber, light
                // greys for the buffered and unplayed parts.
                DefaultTimeBar defaultTimeBar = audioPlayer.findViewById(R.id.exo_progress);
                defaultTimeBar.setPlayedColor(0xFF1774C4);
                defaultTimeBar.setScrubberColor(0xFF1774C4);
                defaultTimeBar.setBufferedColor(0xFFCCCCCC);
                defaultTimeBar.setUnplayedColor(0xFFF6F6F6);
                pageView.findViewById(R.id.adPlayerlayout).setBackgroundColor(Color.parseColor("#eeeeee"));

                // The media notification is attached when playback is wanted and ready, and
                // detached when the track ends after playback stopped. Other state changes leave
                // it as it is.
                exoPlayerInstance.addListener(new Player.DefaultEventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playWhenReady && playbackState == Player.STATE_READY) {
                            if (playerNotificationManager == null) {
                                //Notification Manager
                                playerNotificationManager = new PlayerNotificationManager(getActivity(), "sakshiplayer", (int) System.currentTimeMillis(), new DescriptionAdapter(getActivity(), article.getTitle()));
                            }
                            playerNotificationManager.setPlayer(exoPlayerInstance);
                        } else if (!playWhenReady && playbackState == Player.STATE_ENDED) {
                            if (playerNotificationManager != null) {
                                playerNotificationManager.setPlayer(null);
                            }
                        }
                    }
                });

            }


            if (article.getBody() != null) {

                // Wraps the body in an HTML page that loads the regular font from assets and
                // justifies the text. Relative image paths are made absolute. For example,
                // src="/sites/a.jpg" becomes the host followed by /sites/a.jpg.
                String styledHTMLText = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Shree-JagatiTextUni.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>" + article.getBody().replaceAll("src=\"/sites", "src=\"https://apps.newsportal.example/sites") + "</body></html>";

                // The base URL is null, so any other relative links in the body stay unresolved.
                articleBody.loadDataWithBaseURL(null, styledHTMLText, "text/html", "UTF-8", null);


                // Skipped once the fragment is detached, because reading the preferences needs the
                // activity.
                if (getActivity() != null) {
                    webSettings = articleBody.getSettings();

                    SharedPreferences prefs = getActivity().getSharedPreferences("activities.ArticleActivity", Context.MODE_PRIVATE);
                    int default_body_font_size = 24;
                    // The body font size is read from ArticleActivity's preferences, where the
                    // article's text-size menu stores it under "body_font_size", defaulting to 24.
                    fontSize = prefs.getInt("body_font_size", default_body_font_size);
                    // body font size stored in ArticleActivity's preferences
                    webSettings.setDefaultFontSize(fontSize);
                }

            }

            // tags in articles
            if (article.getTags().size() > 0) {
                // The tag list scrolls horizontally. If there are no tags, only the heading is
                // hidden; the empty RecyclerView stays in the layout.
                ArrayList<Tags> tags = article.getTags();
                ArticleTagsAdapter tagsAdapter = new ArticleTagsAdapter(getContext(), tags);
                tag_recyclerView.setHasFixedSize(true);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

                tag_recyclerView.setLayoutManager(linearLayoutManager);
                tag_recyclerView.setAdapter(tagsAdapter);
                tag_recyclerView.setNestedScrollingEnabled(false);

            } else {
                articleTag.setVisibility(View.GONE);
            }

            // news related articles
            if (!tabletSize && getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getMore_news().size() > 0) {
                    ArrayList<Nodes> more_news = article.getMore_news();
                    ArticleMoreNewsAdapter newsAdapter = new ArticleMoreNewsAdapter(getContext(), more_news);
                    moreNews_recyclerView.setHasFixedSize(true);

                    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


                    moreNews_recyclerView.setLayoutManager(layoutManager);
                    moreNews_recyclerView.setAdapter(newsAdapter);
                    moreNews_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleMoreNews.setVisibility(View.GONE);
                }
            } else {
                if (article.getMore_news().size() > 0) {
                    ArrayList<Nodes> more_news = article.getMore_news();
                    ArticleMoreNewsAdapter newsAdapter = new ArticleMoreNewsAdapter(getContext(), more_news);
                    moreNews_recyclerView.setHasFixedSize(true);

                    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

                    moreNews_recyclerView.setLayoutManager(layoutManager);
                    moreNews_recyclerView.setAdapter(newsAdapter);
                    moreNews_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleMoreNews.setVisibility(View.GONE);
                }
            }


            // related manuals articles
            if (!tabletSize && getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getRelated_manual().size() > 0) {
                    ArrayList<Nodes> related_manual = article.getRelated_manual();
                    ArticleRelatedManualAdapter manualAdapter = new ArticleRelatedManualAdapter(getContext(), related_manual);
                    relatedManual_recyclerView.setHasFixedSize(true);


                    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

                    relatedManual_recyclerView.setLayoutManager(layoutManager);

                    relatedManual_recyclerView.setAdapter(manualAdapter);
                    relatedManual_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedManual.setVisibility(View.GONE);
                }
            } else {
                if (article.getRelated_manual().size() > 0) {
                    ArrayList<Nodes> related_manual = article.getRelated_manual();
                    ArticleRelatedManualAdapter manualAdapter = new ArticleRelatedManualAdapter(getContext(), related_manual);
                    relatedManual_recyclerView.setHasFixedSize(true);


                    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

                    relatedManual_recyclerView.setLayoutManager(layoutManager);

                    relatedManual_recyclerView.setAdapter(manualAdapter);
                    relatedManual_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedManual.setVisibility(View.GONE);
                }
            }

            // related tag node articles
            if (!tabletSize && getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getRelated_tags_node().size() > 0) {
                    ArrayList<Nodes> related_tags_node = article.getRelated_tags_node();
                    ArticleRelatedTagsNodeAdapter tagsNodeAdapter = new ArticleRelatedTagsNodeAdapter(getContext(), related_tags_node);
                    relatedTagsNode_recyclerView.setHasFixedSize(true);


                    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

                    relatedTagsNode_recyclerView.setLayoutManager(layoutManager);

                    relatedTagsNode_recyclerView.setAdapter(tagsNodeAdapter);
                    relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedTagsNode.setVisibility(View.GONE);
                }
            } else {
                if (article.getRelated_tags_node().size() > 0) {
                    ArrayList<Nodes> related_tags_node = article.getRelated_tags_node();
                    ArticleRelatedTagsNodeAdapter tagsNodeAdapter = new ArticleRelatedTagsNodeAdapter(getContext(), related_tags_node);
                    relatedTagsNode_recyclerView.setHasFixedSize(true);


                    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

                    relatedTagsNode_recyclerView.setLayoutManager(layoutManager);

                    relatedTagsNode_recyclerView.setAdapter(tagsNodeAdapter);
                    relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedTagsNode.setVisibility(View.GONE);
                }
            }

            // Hidden here for the cache-hit path, where no task was started to hide it.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the article off the main thread. The fetch runs on a background thread, and
     * onPostExecute then renders on the main thread. Because the task is an inner class, it writes
     * the enclosing fragment's article field, which _renderPage reads afterwards.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Shows the activity's shared progress bar while the download runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            HttpHandler httpHandler = new HttpHandler();


            // A null or empty path skips the download. onPostExecute then renders whatever article
            // is already set, which may be nothing.
            if (articleUrl != null && !articleUrl.equals("")) {

                String jsonStr = httpHandler.makeServiceCall("https://apps.newsportal.example/" + articleUrl);


                if (jsonStr != null) {

                    // The raw response is cached before it is parsed, so the next onCreateView for
                    // this nid can render without the network.
                    mDB.setNode(nid, jsonStr);

                    constructJSONObj(jsonStr);
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            _renderPage();
            // Hidden again here because _renderPage returns early when the view is gone or the
            // article is still null. In that case its own hide step never runs.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

}
