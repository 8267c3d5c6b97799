package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.data.Nodes;
import com.quarifen.fragment.ArticleFragment;
import com.quarifen.helper.ConnectivityReceiver;

import java.util.ArrayList;

/**
 * Swipes through the articles passed in the intent, one ArticleFragment per entry. Opened from a
 * notification, the list is the single article named by the jsonUrl and nid extras. An
 * interstitial ad is shown after a set number of page changes.
 */
public class ArticleActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ProgressBar progressBar;
    ArticlePageAdapter articlePageAdapter;
    int position, viewCount = 0;
    boolean switchPostiion = false;
    /**
     * The number of page selections between ad attempts: 7 before the first, then 5 from then on.
     */
    int AdPosition = 7;
    PublisherAdRequest adRequest;
    ArrayList<Nodes> nodesArrayList;
    private PublisherInterstitialAd mPublisherInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied before setContentView so the layout is inflated with the chosen
        // theme.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_article);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        viewPager = (ViewPager) findViewById(R.id.articlePager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        position = getIntent().getExtras().getInt("position");
        if (getIntent().getBooleanExtra("notification_Data", false)) {
            // A notification names one article: ArticleFragment loads it by its json_data path
            // and caches it under its nid, as it does for any list entry.
            Nodes nodes = new Nodes();
            nodes.setJson_data(getIntent().getStringExtra("jsonUrl"));
            nodes.setNid(getIntent().getIntExtra("nid", 0));
            nodesArrayList = new ArrayList<>();
            nodesArrayList.add(nodes);
        } else {
            nodesArrayList = (ArrayList<Nodes>) getIntent().getExtras().get("itemsList");
        }
        articlePageAdapter = new ArticlePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(articlePageAdapter);
        viewPager.setCurrentItem(position);

        MyApplication.mFirebaseAnalytics.setCurrentScreen(this, "Article - " + nodesArrayList.get(position).getTitle(), null /* class override */);

        adRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId(getString(R.string.DFP_Interstitial_ad));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the pager already holds for this position.
                // The opened page records itself; saveHistory records any page once its article
                // is loaded, and only once.
                ArticleFragment currentFragment = (ArticleFragment) articlePageAdapter.instantiateItem(viewPager, position);
                currentFragment.saveHistory();

                // The first ad is only loaded on the 8th selection and shown on a later pass.
                if (viewCount == AdPosition) {
                    if (mPublisherInterstitialAd.isLoaded()) {
                        mPublisherInterstitialAd.show();
                    }
                    mPublisherInterstitialAd.loadAd(adRequest);
                    viewCount = 0;
                    if (!switchPostiion) {
                        switchPostiion = true;
                        AdPosition = 5;
                    }
                }
                viewCount++;

                MyApplication.mFirebaseAnalytics.setCurrentScreen(ArticleActivity.this, "Article - " + nodesArrayList.get(position).getTitle(), null /* class override */);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a connection, a snackbar offers to close the screen for 10 seconds.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.main_content), "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .setDuration(10000)
                    .setActionTextColor(getResources().getColor(R.color.colorAccent));

            snackbar.show();
        }
    }

    private class ArticlePageAdapter extends FragmentStatePagerAdapter {

        ArticlePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ArticleFragment articleFragment = new ArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("nodesArrayList", nodesArrayList);
            bundle.putInt("position", position);
            // Only the page whose position equals the opened one writes history as it renders.
            bundle.putInt("initialPosition", ArticleActivity.this.position);
            articleFragment.setArguments(bundle);
            return articleFragment;
        }

        @Override
        public int getCount() {
            return nodesArrayList.size();
        }
    }

}
