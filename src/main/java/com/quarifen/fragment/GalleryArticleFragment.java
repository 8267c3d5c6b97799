/*
 * Shows one gallery article: its title, author, date, swipeable images, tags and related-content
 * lists, plus share buttons and an ad banner. onCreate reads the node list and this page's index
 * from the arguments. onCreateView looks up the article JSON that DBHandler holds under the node
 * id, then either parses and renders it at once or, when online, fetches it in JSONAsynTask, which
 * caches the response, parses it into the article field and renders on the main thread. All
 * rendering goes through _renderPage, which skips everything once m_iAmVisible is false. Only the
 * page whose position equals selposition saves a history row and opens GalleryViewActivity.
 */
package com.quarifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.GalleryViewActivity;
import com.quarifen.adapter.ArticleMoreNewsAdapter;
import com.quarifen.adapter.ArticleRelatedManualAdapter;
import com.quarifen.adapter.ArticleRelatedTagsNodeAdapter;
import com.quarifen.adapter.ArticleTagsAdapter;
import com.quarifen.adapter.CustomPageAdapter;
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

public class GalleryArticleFragment extends Fragment {

    CoordinatorLayout coordinatorLayout;
    ViewPager viewPager;
    TextView articleTitle, articleDate, articleType, articleTag, articleMoreNews,
            articleRelatedManual, articleRelatedTagsNode, circleIndicator;
    RecyclerView tag_recyclerView, moreNews_recyclerView, relatedManual_recyclerView, relatedTagsNode_recyclerView;
    CollapsingToolbarLayout collapsing_toolbar;
    /**
     * articleJSON is the cached or fetched JSON text. articleUrl is a relative path taken from the
     * node, which JSONAsynTask appends to a fixed base address.
     */
    String articleJSON, articleUrl;
    ImageView home, refresh, facebook, twitter, androidShare, whatsapp, pinterest, bodyFont;
    Typeface typeface;
    String summary, historyDate;
    /**
     * position is this page's index in nodesArrayList, and selposition is the index that was
     * chosen. When they are equal, this page records history and opens the gallery. nid is the key
     * used to read and write the cached JSON.
     */
    int position, nid, selposition;
    ArrayList<Nodes> nodesArrayList;
    DBHandler mDB;
    Article article;
    Context mContext = null;
    Toolbar toolbar;
    View pageView, progressBar;
    AppBarLayout appbar;
    /**
     * Read from a boolean resource. Together with landscape orientation, it picks the wider grid
     * layouts in _renderPage.
     */
    boolean tabletSize;
    /**
     * m_iAmVisible gates _renderPage, so a fetch that ends after the view is gone does not touch
     * stale views. viewgallery is set once the gallery activity has been launched and is never
     * reset, so each instance launches it at most once.
     */
    Boolean m_iAmVisible = true, viewgallery = false;
    MyApplication application = null;
    WebView articleComments;
    private PublisherAdView mPublisherAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nodesArrayList = (ArrayList<Nodes>) getArguments().getSerializable("nodesArrayList");
        position = getArguments().getInt("position");
        selposition = getArguments().getInt("selposition");
        mContext = getActivity();

        mDB = new DBHandler(getActivity().getApplicationContext());

        // Only this page's own node is read. position must be a valid index whenever the list is
        // not empty.
        if (nodesArrayList.size() > 0) {
            summary = nodesArrayList.get(position).getSummary();
            articleUrl = nodesArrayList.get(position).getJson_data();
            nid = nodesArrayList.get(position).getNid();
        }

        application = MyApplication.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new view can be rendered into, also when this instance had its view destroyed before.
        m_iAmVisible = true;
        pageView = inflater.inflate(R.layout.galleryarticlefragment, container, false);

        coordinatorLayout = (CoordinatorLayout) pageView.findViewById(R.id.coordinatorLayout);
        bodyFont = (ImageView) pageView.findViewById(R.id.font);
        appbar = (AppBarLayout) pageView.findViewById(R.id.appbar);
        // The progress bar belongs to the host activity, not to this fragment's layout, so every
        // page shows and hides the same bar.
        progressBar = getActivity().findViewById(R.id.progressBar);
        viewPager = (ViewPager) pageView.findViewById(R.id.viewpager);
        viewPager = (ViewPager) pageView.findViewById(R.id.viewpager);
        circleIndicator = (TextView) pageView.findViewById(R.id.indicator);
        articleTitle = (TextView) pageView.findViewById(R.id.articleTitle);
        articleDate = (TextView) pageView.findViewById(R.id.articleDate);
        articleType = (TextView) pageView.findViewById(R.id.articleType);
        facebook = (ImageView) pageView.findViewById(R.id.facebook);
        twitter = (ImageView) pageView.findViewById(R.id.twitter);
        androidShare = (ImageView) pageView.findViewById(R.id.androidShare);
        whatsapp = (ImageView) pageView.findViewById(R.id.whatsapp);
        pinterest = (ImageView) pageView.findViewById(R.id.pinterest);
        articleTag = (TextView) pageView.findViewById(R.id.articleTag);
        articleMoreNews = (TextView) pageView.findViewById(R.id.articleMoreNews);
        articleRelatedManual = (TextView) pageView.findViewById(R.id.articleRelatedManual);
        articleRelatedTagsNode = (TextView) pageView.findViewById(R.id.articleRelatedTagsNode);
        tag_recyclerView = (RecyclerView) pageView.findViewById(R.id.tag_recyclerView);
        moreNews_recyclerView = (RecyclerView) pageView.findViewById(R.id.moreNews_recyclerView);
        relatedManual_recyclerView = (RecyclerView) pageView.findViewById(R.id.relatedManual_recyclerView);
        relatedTagsNode_recyclerView = (RecyclerView) pageView.findViewById(R.id.relatedTagsNode_recyclerView);
        home = (ImageView) pageView.findViewById(R.id.home);
        refresh = (ImageView) pageView.findViewById(R.id.refresh);

        collapsing_toolbar = (CollapsingToolbarLayout) pageView.findViewById(R.id.collapsing_toolbar);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        toolbar = (Toolbar) pageView.findViewById(R.id.toolbar);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The flag is cleared after going back, so a fetch that is still running will not render
        // into this page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                m_iAmVisible = false;

            }
        });
        // The toast appears as soon as the task starts, before the new data has arrived. The task
        // later overwrites the cached JSON and renders again.
        refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()) {
                    new GalleryArticleFragment.JSONAsynTask().execute();
                    Toast.makeText(getActivity(), "Article is refreshed!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "No Internet connectivity !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both fonts are loaded from app assets each time the view is created. The bold face is
        // used only for the title, and the regular face is used for labels and the collapsing
        // toolbar.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");

        articleTitle.setTypeface(boldTypeface);
        articleTag.setTypeface(typeface);
        articleMoreNews.setTypeface(typeface);
        articleRelatedManual.setTypeface(typeface);
        articleRelatedTagsNode.setTypeface(typeface);

        // Uses the cache first. A stored string of ten characters or fewer counts as no cached
        // article, which leads to a network fetch, or to only a toast when offline.
        articleJSON = mDB.getNode(nid);
        if (articleJSON.length() > 10) {
            constructJSONObj(articleJSON);
            _renderPage();
        } else {
            if (ConnectivityReceiver.isConnected()) {
                new GalleryArticleFragment.JSONAsynTask().execute();
            } else {
                Toast.makeText(getActivity(), "No Internet connectivity !!", Toast.LENGTH_SHORT).show();
            }
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BottomNavigationActivity.class);
                // If BottomNavigationActivity is already in the back stack, CLEAR_TOP finishes the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // A new ad request is made each time the view is created.
        mPublisherAdView = (PublisherAdView) pageView.findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        return pageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        m_iAmVisible = false;

    }

    /**
     * Parses the text into a JSONObject, then hands its string form to Gson to fill the article
     * field. On a JSONException, the trace is printed and article keeps its previous value, which
     * may be null. JSONAsynTask calls this on a background thread.
     */
    protected void constructJSONObj(String articleJSON) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(articleJSON);
            article = new GsonBuilder().create().fromJson(jsonObject.toString(), Article.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This writes a history row for the article, once it is loaded. It takes the first gallery
     * image as the thumbnail, so the gallery must hold at least one item. article.getNid() must
     * also parse as an integer.
     */
    public void saveHistory() {
        if (article == null)
            return;
        //Save in to local database
        historyDate = String.valueOf(System.currentTimeMillis());
        String image = article.getGallery().get(0).getImage();
        // The history key is parsed from the article's own nid string, not taken from the nid
        // field.
        mDB.setHistory(Integer.parseInt(article.getNid()),
                historyDate, article.getTitle(),
                article.getCreated(), image, summary,
                article.getCategory(), article.getType());

    }

    private void _renderPage() {

        if (!m_iAmVisible)
            return;

        // Runs on every render of the chosen page, so a refresh writes another history row with a
        // new timestamp.
        if (position == selposition) {
            saveHistory();
        }

        if (article != null) {

            // The gallery opens only for the chosen page, and only the first time an article is
            // rendered in this instance. Later renders and refreshes skip it.
            if (!viewgallery) {
                if (selposition == position) {
                    viewgallery = true;
                    Intent intent = new Intent(getContext(), GalleryViewActivity.class);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putSerializable("itemsList", article.getGallery());
                    bundleObject.putSerializable("gallTitle", article.getTitle());
                    // The album opens at its first image. The list and the title travel in the
                    // bundle added next.
                    intent.putExtra("position", 0);
                    intent.putExtras(bundleObject);
                    getContext().startActivity(intent);

                }
            }

            coordinatorLayout.setVisibility(View.VISIBLE);

            if (article.getTitle() != null) {
                collapsing_toolbar.setTitle(article.getTitle());
            } else {
                collapsing_toolbar.setTitle(article.getTitle());
            }

            // The pager shows article.getGallery() through CustomPageAdapter. The indicator text
            // is 1-based: at item 0 of 5 images it reads "1 of 5".
            CustomPageAdapter viewPagerAdapter = new CustomPageAdapter(getActivity(), article.getGallery(), article.getTitle());
            viewPager.setAdapter(viewPagerAdapter);
            circleIndicator.setText((viewPager.getCurrentItem() + 1) + " of " + viewPager.getAdapter().getCount());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    String indicatorCount = (viewPager.getCurrentItem() + 1) + " of " + viewPager.getAdapter().getCount();
                    circleIndicator.setText(indicatorCount);
                    MyApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Gallery - " + article.getTitle(), null /* class override */);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            // The expanded title is transparent, so the title text shows in the toolbar only once
            // the bar collapses. The large title is shown by articleTitle.
            collapsing_toolbar.setExpandedTitleColor(Color.TRANSPARENT);
            collapsing_toolbar.setCollapsedTitleTypeface(typeface);
            collapsing_toolbar.setExpandedTitleTypeface(typeface);

            articleTitle.setText(article.getTitle());
            articleType.setText(article.getAuthor());
            articleDate.setText(article.getCreated());


            // Each share listener reads the article field when it is clicked, so a later refresh
            // is reflected without setting the listeners again.
            facebook.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The desktop URL is appended without encoding, as the sharer's u parameter.
                    Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + article.getDesktop_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            twitter.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String title = article.getTitle();
                    try {
                        // Only the title is URL-encoded, so "Big News" becomes "Big+News". The
                        // desktop URL is appended raw after ".''". The ACTION_SEND intent built
                        // above is not used; the ACTION_VIEW intent opens the tweet page.
                        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(title, "UTF-8") + ".''" + article.getDesktop_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            androidShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Uses the system chooser with the text "title - desktop URL", so the user
                    // picks the app to share with.
                    String extratext = article.getTitle() + " - " + article.getDesktop_url();
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sakshi");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, extratext);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });

            whatsapp.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String title = article.getTitle();
                    try {
                        // Same text format as the tweet link, but sent with the whatsapp: scheme.
                        // This needs an app that handles that scheme to be installed.
                        Uri uri = Uri.parse("whatsapp://send?text=" + URLEncoder.encode(title, "UTF-8") + ".''" + article.getDesktop_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

            pinterest.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://www.pinterest.com/pin/find/?url=" + article.getDesktop_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            // getTags() must not be null. An empty list hides only the "tags" label, and the
            // recycler is left without an adapter.
            if (!(article.getTags()).isEmpty()) {

                ArrayList<Tags> tagsArrayList = article.getTags();
                ArticleTagsAdapter articleTagsAdapter;
                articleTagsAdapter = new ArticleTagsAdapter(getContext(), tagsArrayList);
                tag_recyclerView.setHasFixedSize(true);
                tag_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                tag_recyclerView.setAdapter(articleTagsAdapter);
                tag_recyclerView.setNestedScrollingEnabled(false);
            } else {
                articleTag.setVisibility(View.GONE);
            }
            // Tablets and landscape screens get wider layouts. More news shows as a 2-column grid
            // there, and as a vertical list otherwise. An empty list hides that section's label.
            if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getMore_news().size() > 0) {
                    ArrayList<Nodes> moreNewsArrayList = article.getMore_news();
                    ArticleMoreNewsAdapter articleMoreNewsAdapter = new ArticleMoreNewsAdapter(getContext(), moreNewsArrayList);
                    moreNews_recyclerView.setHasFixedSize(true);
                    moreNews_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    moreNews_recyclerView.setAdapter(articleMoreNewsAdapter);
                    moreNews_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleMoreNews.setVisibility(View.GONE);
                }
            } else {
                if (article.getMore_news().size() > 0) {
                    ArrayList<Nodes> moreNewsArrayList = article.getMore_news();
                    ArticleMoreNewsAdapter articleMoreNewsAdapter = new ArticleMoreNewsAdapter(getContext(), moreNewsArrayList);
                    moreNews_recyclerView.setHasFixedSize(true);
                    moreNews_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    moreNews_recyclerView.setAdapter(articleMoreNewsAdapter);
                    moreNews_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleMoreNews.setVisibility(View.GONE);
                }
            }
            // The manually related list uses 3 columns on tablets or in landscape, and 2 columns
            // otherwise.
            if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getRelated_manual().size() > 0) {
                    ArrayList<Nodes> relatedManualArrayList = article.getRelated_manual();
                    ArticleRelatedManualAdapter relatedManualAdapter = new ArticleRelatedManualAdapter(getContext(), relatedManualArrayList);
                    relatedManual_recyclerView.setHasFixedSize(true);
                    relatedManual_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    relatedManual_recyclerView.setAdapter(relatedManualAdapter);
                    relatedManual_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedManual.setVisibility(View.GONE);
                }

            } else {
                if (article.getRelated_manual().size() > 0) {
                    ArrayList<Nodes> relatedManualArrayList = article.getRelated_manual();
                    ArticleRelatedManualAdapter relatedManualAdapter = new ArticleRelatedManualAdapter(getContext(), relatedManualArrayList);
                    relatedManual_recyclerView.setHasFixedSize(true);
                    relatedManual_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    relatedManual_recyclerView.setAdapter(relatedManualAdapter);
                    relatedManual_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedManual.setVisibility(View.GONE);
                }
            }
            // The tag-related list follows the same rule: 3 columns on tablets or in landscape,
            // and 2 columns otherwise.
            if (tabletSize || getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (article.getRelated_tags_node().size() > 0) {
                    ArrayList<Nodes> relatedTagsNodeArrayList = article.getRelated_tags_node();
                    ArticleRelatedTagsNodeAdapter relatedTagsNodeAdapter = new ArticleRelatedTagsNodeAdapter(getContext(), relatedTagsNodeArrayList);
                    relatedTagsNode_recyclerView.setHasFixedSize(true);
                    relatedTagsNode_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    relatedTagsNode_recyclerView.setAdapter(relatedTagsNodeAdapter);
                    relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedTagsNode.setVisibility(View.GONE);
                }
            } else {
                if (article.getRelated_tags_node().size() > 0) {
                    ArrayList<Nodes> relatedTagsNodeArrayList = article.getRelated_tags_node();
                    ArticleRelatedTagsNodeAdapter relatedTagsNodeAdapter = new ArticleRelatedTagsNodeAdapter(getContext(), relatedTagsNodeArrayList);
                    relatedTagsNode_recyclerView.setHasFixedSize(true);
                    relatedTagsNode_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    relatedTagsNode_recyclerView.setAdapter(relatedTagsNodeAdapter);
                    relatedTagsNode_recyclerView.setNestedScrollingEnabled(false);
                } else {
                    articleRelatedTagsNode.setVisibility(View.GONE);
                }
            }
            // Hides the shared bar once an article has rendered. onPostExecute also hides it,
            // including when no article was loaded.
            progressBar.setVisibility(View.INVISIBLE);

        }
    }

    public void onStart() {
        super.onStart();
        // Checks connectivity each time the fragment starts, and shows a warning over this page's
        // coordinator layout when offline. Needs pageView, so it relies on onCreateView having
        // run.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar snackbar = Snackbar
                    .make(pageView.findViewById(R.id.coordinatorLayout), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

            // Changing action button text color
            snackbar.setDuration(10000);
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
        }
    }

    /**
     * Fetches this page's article over the network. The shared progress bar shows before the fetch
     * and hides after it. The background step writes the raw response to the database under nid
     * and parses it into the article field. onPostExecute then renders on the main thread. Its
     * Boolean result is not used.
     */
    private class JSONAsynTask extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Boolean doInBackground(String... args) {
            HttpHandler sh = new HttpHandler();

            // With no URL, or when the service call returns null, nothing is cached or parsed. The
            // later render then uses whatever article was already there.
            if (articleUrl != null && !articleUrl.equals("")) {
                String BaseUrl = "https://apps.quarifen.com/";
                String jsonStr = sh.makeServiceCall(BaseUrl + articleUrl);

                if (jsonStr != null) {
                    // Cached before parsing, so the next time this node is opened, onCreateView
                    // reads it from the database instead of the network.
                    mDB.setNode(nid, jsonStr);
                    constructJSONObj(jsonStr);


                }
            }
            return null;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // _renderPage does nothing if the view was destroyed or the back arrow was pressed in
            // the meantime. It also does nothing visible while article is still null.
            _renderPage();

            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
