/*
 * Lists district news in a RecyclerView, one district_one row per Nodes item. Because
 * getItemViewType returns the position, each holder is built for one row, and its constructor uses
 * that position to show a video or photo-album badge with a duration or photo count.
 * onBindViewHolder fills in title, date and image. A tap reads the item at the current adapter
 * position and opens the article, video or gallery screen for its type, passing either the whole
 * list or only the tapped item.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class DistrictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, read by bind, by each holder's constructor and by taps; a null list shows
     * as empty.
     */
    private ArrayList<Nodes> jsonItemArrayList;

    /**
     * Reused on every tag-page tap: cleared, then refilled with just the tapped item.
     */
    private ArrayList<Nodes> singlejsonItemArrayList = new ArrayList<>();

    ArrayList<ArrayList<Nodes>> dlist;

    private Context context;

    /**
     * Written by every holder's constructor and every tap, so it holds only the type read most
     * recently. Each use reads it right after setting it.
     */
    private String type;

    /**
     * Only the value "tags" changes behaviour: taps then send a one-item list instead of the full
     * list.
     */
    String pageType = "";

    private boolean tabletSize;

    public DistrictAdapter(Context context, ArrayList<Nodes> jsonItemArrayList) {
        super();
        this.jsonItemArrayList = jsonItemArrayList;
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own pool in RecyclerView. A
        // holder is then bound only at its own position, so the badges set in the constructor stay
        // matched to that row.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on to the holder, which reads the row's item from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.district_one, parent, false);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {

        // The font is loaded from assets on every bind. No try surrounds this, so a missing font
        // asset throws here.
        Typeface sakshiFonts = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        Nodes item = jsonItemArrayList.get(listPosition);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.Title.setText(item.getTitle());
        viewHolder.Date.setText(item.getCreated());

        viewHolder.Title.setTypeface(sakshiFonts);

        // The category label is hidden on every row.
        viewHolder.CategoryTitle.setVisibility(View.GONE);

        // cinema_main is passed to Glide unchanged, with no host prefix added. Source and result
        // are cached on disk, and sakshi_error shows while loading.
        String cinema_main = item.getCinema_main();

        Glide.with(context)
                .load(cinema_main)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .asIs()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sakshi_error)
                .into(viewHolder.Image);

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return (jsonItemArrayList != null) ? jsonItemArrayList.size() : 0;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView Image, videoIcon;
        TextView Title, Date, CategoryTitle, videoDuration, summary;
        RelativeLayout relative;

        ViewHolder(View itemView, int viewType) {
            super(itemView);

            Title = itemView.findViewById(R.id.Title);
            CategoryTitle = itemView.findViewById(R.id.CategoryTitle);
            Date = itemView.findViewById(R.id.Date);
            Image = itemView.findViewById(R.id.Image);
            relative = itemView.findViewById(R.id.relative);
            summary = itemView.findViewById(R.id.summary);
            videoIcon = itemView.findViewById(R.id.videoPlayIcon);
            videoDuration = itemView.findViewById(R.id.videoDuration);

            // The view type is the item position (see getItemViewType)
            if (viewType >= 0 && viewType < jsonItemArrayList.size()) {

                Nodes item = jsonItemArrayList.get(viewType);
                type = item.getType();

                // Video rows show the play icon with getDuration, and album rows the gallery icon
                // with getGallery_count. Any other type hides both views.
                switch (type) {
                    case "video":

                        videoIcon.setVisibility(View.VISIBLE);
                        videoIcon.setImageResource(R.mipmap.ic_video);
                        videoDuration.setText(item.getDuration());
                        videoDuration.setVisibility(View.VISIBLE);

                        break;

                    case "photo_album":

                        videoIcon.setVisibility(View.VISIBLE);
                        videoIcon.setImageResource(R.mipmap.ic_gallery);
                        videoDuration.setText(item.getGallery_count());
                        videoDuration.setVisibility(View.VISIBLE);
                        break;

                    default:

                        videoIcon.setVisibility(View.GONE);
                        videoDuration.setVisibility(View.GONE);
                        break;
                }
            }

            // The listener reads the position at tap time, so it follows items that moved after
            // the holder was built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int adapterposition = getAdapterPosition();

                    // NO_POSITION is -1, so this range check also drops taps on rows being removed
                    // or laid out again.
                    if (adapterposition >= 0 && adapterposition < jsonItemArrayList.size()) {

                        Nodes item = jsonItemArrayList.get(getAdapterPosition());

                        type = item.getType();

                        switch (type) {
                            case "article":

                                Intent intent = new Intent(context, ArticleActivity.class);
                                // NEW_TASK lets startActivity succeed from a non-Activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();

                                // On a tag page the screen gets a one-item list holding the tapped
                                // item. Elsewhere it gets the full list, so it can page through
                                // all items.
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(item);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                } else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                }
                                intent.putExtras(bundle);
                                intent.putExtra("position", getAdapterPosition());
                                context.startActivity(intent);

                                break;

                            case "video":

                                // Video items open VideoArticleActivity, with the same list rule
                                // as articles.
                                Intent video_intent = new Intent(context, VideoArticleActivity.class);
                                video_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle video_bundle = new Bundle();

                                if (pageType.equals("tags")){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(item);
                                    video_bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                }
                                else
                                    video_bundle.putSerializable("itemsList", jsonItemArrayList);

                                video_intent.putExtras(video_bundle);
                                video_intent.putExtra("position", getAdapterPosition());
                                context.startActivity(video_intent);

                                break;

                            case "photo_album":

                                // Photo albums open GalleryArticleActivity, with the same list
                                // rule.
                                Intent photo = new Intent(context, GalleryArticleActivity.class);
                                photo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle album_bundle = new Bundle();

                                if (pageType.equals("tags")){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(item);
                                    album_bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                }
                                else
                                    album_bundle.putSerializable("itemsList", jsonItemArrayList);

                                photo.putExtras(album_bundle);
                                photo.putExtra("position", getAdapterPosition());
                                context.startActivity(photo);

                                break;

                            // Any other type opens nothing.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
}
