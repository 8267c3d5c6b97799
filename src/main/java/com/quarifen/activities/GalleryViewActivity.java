/*
 * Displays an album of ArticleGallery items from the intent in a ViewPager, one full-screen image
 * per page, starting at the index in the position extra. The toolbar shows the gallTitle extra and
 * an up arrow that acts as back. GalleryPageAdapter builds each page's ImageView on demand, and
 * Glide loads the image into it.
 */
package com.quarifen.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.data.ArticleGallery;

import java.util.ArrayList;

/**
 * Shows an album's images full screen, one per page, starting at the image passed as position,
 * under a toolbar holding the album title.
 */
public class GalleryViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    ArrayList<ArticleGallery> galleryItems;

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
        setContentView(R.layout.activity_gallery_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so the action bar picks it up.
        toolbar.setTitle(getIntent().getStringExtra("gallTitle"));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        galleryItems = (ArrayList<ArticleGallery>) getIntent().getExtras().get("itemsList");
        viewPager = (ViewPager) findViewById(R.id.galleryPager);
        viewPager.setAdapter(new GalleryPageAdapter());
        // Called after setAdapter, because the pager can only move to a page that the adapter
        // provides. ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives here as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One ImageView per image; the image paths are relative to the site, as in CustomPageAdapter.
     */
    private class GalleryPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only when they are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleryViewActivity.this);
            // FIT_CENTER keeps the whole image visible at its own aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(GalleryViewActivity.this)
                    .load("https://apps.newsportal.example/" + galleryItems.get(position).getImage())
                    .into(imageView);
            // The view must be added to the container here, because ViewPager does not add it
            // itself.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets ViewPager drop pages that scroll beyond its offscreen range.
            container.removeView((View) object);
        }
    }

}
