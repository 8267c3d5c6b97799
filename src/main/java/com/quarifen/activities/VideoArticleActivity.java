/*
 * Shows a swipeable pager of video article pages over a list of Nodes passed in through the
 * launching intent, opening at the given position. onCreate builds the pager adapter, whose
 * fragments read the shared list and the opened index from their arguments. It then attaches a
 * page listener that, on each selection, saves history, counts toward an interstitial ad, logs the
 * screen title to analytics and stops audio on the page being left. The adapter keeps a
 * position-to-fragment cache that the listener reads, so both rely on the same page indices.
 * onStart offers a way to leave when there is no connection.
 */
package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarifen.fragment.VideoArticleFragment;
import com.quarifen.helper.ConnectivityReceiver;

import java.util.ArrayList;

public class VideoArticleActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ProgressBar progressBar;
    VideoArticlePageAdapter articlePageAdapter;
    /**
     * position is the index the activity was opened at; it does not change after onCreate and is
     * passed to every page as selposition. viewCount counts page selections since the last ad
     * attempt.
     */
    int position, viewCount = 0;
    /**
     * Turns true at the first ad attempt, so the change of interval happens only once.
     */
    boolean switchPostiion = false;
    /**
     * AdPosition is the number of page selections between ad attempts: 7 before the first, then 5
     * from then on. vPosition and pPos, from the opened position on, track the page whose audio
     * is stopped on the next change.
     */
    int AdPosition = 7, vPosition = 0, pPos = 0;
    /**
     * Built once and reused for every ad load.
     */
    PublisherAdRequest adRequest;
    /**
     * Shared by reference with the adapter, whose page count is this list's size.
     */
    ArrayList<Nodes> nodesArrayList;
    private PublisherInterstitialAd mPublisherInterstitialAd;
    private boolean notificationReceived = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is set before setContentView so the inflated layout already uses the
        // chosen theme.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.vedioarticle_main);


        // Phones are locked to portrait; devices whose isTablet resource is true may rotate.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Both extras must be present, since getExtras() is used directly, and position must be a
        // valid index into the list because it is read again for the analytics title below.
        nodesArrayList = (ArrayList<Nodes>) getIntent().getExtras().get("itemsList");
        position = getIntent().getExtras().getInt("position");
        // Both start at the opened page, so the first page change stops that page's audio.
        vPosition = pPos = position;
        articlePageAdapter = new VideoArticlePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(articlePageAdapter);
        // setCurrentItem runs before the listener is added, so opening the pager does not reach
        // onPageSelected; the first page shown is not counted or saved there.
        viewPager.setCurrentItem(position);

        MyApplication mMyApplication = MyApplication.getInstance();
        mMyApplication.mFirebaseAnalytics.setCurrentScreen(this, "Video - " + nodesArrayList.get(position).getTitle(), null /* class override */);

        adRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId(getString(R.string.DFP_Interstitial_ad));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Goes through the adapter's override, so besides returning this page's fragment
                // it records it in the cache read further down.
                VideoArticleFragment currentFragment = (VideoArticleFragment) articlePageAdapter.instantiateItem(viewPager, position);

                // History is saved for each newly selected page except index 0.
                if (currentFragment != null && position > 0)
                    currentFragment.saveHistory();

                // The check comes before the increment below. Example: selections 1 to 7 raise
                // viewCount to 7, the 8th finds it equal and tries the ad; afterwards, with
                // AdPosition 5, attempts fall on the 13th, 18th and so on.
                if (viewCount == AdPosition) {
                    if (mPublisherInterstitialAd.isLoaded()) {
                        mPublisherInterstitialAd.show();
                    }
                    // Ads are requested only here, so a show at one attempt uses the ad requested
                    // at the previous attempt; if none has loaded, the show is skipped and only a
                    // new load starts.
                    mPublisherInterstitialAd.loadAd(adRequest);
                    viewCount = 0;
                    if (!switchPostiion) {
                        switchPostiion = true;
                        AdPosition = 5;
                    }

                }
                viewCount++;


                MyApplication mMyApplication = MyApplication.getInstance();
                // Logs the newly selected page's title as the current analytics screen.
                mMyApplication.mFirebaseAnalytics.setCurrentScreen(VideoArticleActivity.this, "Video - " + nodesArrayList.get(position).getTitle(), null /* class override */);

                // The page at vPosition is the one being left; getCachedItem returns null once the
                // adapter has destroyed that page, so the null check is needed.
                VideoArticleFragment fragment = articlePageAdapter.getCachedItem(vPosition);
                if (fragment != null) {
                    fragment.StopAudio();
                }

                // vPosition steps one page toward the new selection. Example: opened at 3, swipe
                // to 4 stops audio on page 3 and vPosition becomes 4; swipe back to 3 stops page 4
                // and vPosition returns to 3.
                if (pPos < position)
                    vPosition++;
                else
                    vPosition--;

                pPos = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!ConnectivityReceiver.isConnected()) {
            // Without a connection the snackbar stays for 10 seconds, since setDuration overrides
            // LENGTH_LONG, and its Ok action closes the activity.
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

    private class VideoArticlePageAdapter extends FragmentStatePagerAdapter {

        /**
         * Live fragments keyed by page position, filled in instantiateItem and cleared in
         * destroyItem, so it holds only pages the pager currently keeps.
         */
        private SparseArray<VideoArticleFragment> mFragmentsHolded = new SparseArray<>();

        VideoArticlePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole list, its own index and the index the activity was opened
            // at.
            VideoArticleFragment detailFragment = new VideoArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("nodesArrayList", nodesArrayList);
            bundle.putInt("position", position);
            bundle.putInt("selposition", VideoArticleActivity.this.position);
            detailFragment.setArguments(bundle);
            return detailFragment;
        }

        @Override
        public int getCount() {
            return nodesArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof VideoArticleFragment) {
                // append falls back to put for a key that is not larger than the existing ones, so
                // re-instantiating a page replaces its entry.
                mFragmentsHolded.append(position, (VideoArticleFragment) fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the superclass call, so getCachedItem stops returning this page once
            // it is torn down.
            mFragmentsHolded.delete(position);
            super.destroyItem(container, position, object);
        }

        public VideoArticleFragment getCachedItem(int position) {
            // Returns null for any position not currently cached.
            return mFragmentsHolded.get(position, null);
        }
    }

}
