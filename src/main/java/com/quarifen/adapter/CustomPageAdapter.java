/*
 * Feeds a ViewPager of gallery images. Each page inflates pager_list, loads one ArticleGallery
 * image through Glide, and on tap opens GalleryViewActivity with the whole gallery, its title and
 * the tapped position. The page view itself is the key object the pager tracks: it is added in
 * instantiateItem and removed in destroyItem.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.activities.GalleryViewActivity;
import com.quarifen.data.ArticleGallery;

import java.util.ArrayList;

public class CustomPageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ArticleGallery> galleryItems;
    private String gallTitle;

    public CustomPageAdapter(Context context, ArrayList<ArticleGallery> galleryItems, String gallTitle) {
        this.context = context;
        // The inflater is fetched once here and reused for every page.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.galleryItems = galleryItems;
        this.gallTitle = gallTitle;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: the key returned by instantiateItem is the page view itself.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final View view = layoutInflater.inflate(R.layout.pager_list, container, false);
        ImageView imgflag = (ImageView) view.findViewById(R.id.large_image);
        try {

            String imageUrl = galleryItems.get(position).getImage();

            Glide.with(context)
                    .load("https://apps.newsportal.example/" + imageUrl)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgflag);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", galleryItems);
                    intent.putExtra("gallTitle", gallTitle);
                    // position is the final parameter captured by this listener, so each page
                    // opens the viewer at its own image.
                    intent.putExtra("position", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // addView sits inside the try, so if an earlier step throws, the view is returned
            // without being attached to the container.
            container.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
