/*
 * Shows a list of story nodes as cards with a title and a Glide-loaded image, and opens a matching
 * detail screen when a card is tapped. The constructor or setList supplies the list.
 * onBindViewHolder reads it to fill each card, and the click listener in each ViewHolder reads it
 * again by adapter position at tap time. A tap sends a one-element list holding only the tapped
 * node, with position 0, to an activity chosen from the node's type string.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class SpecialStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String pageType = "";
    LayoutInflater inflter;
    private ArrayList<Nodes> jsonItemArrayList;
    private String token;
    Context context;
    private String type;

    public SpecialStoriesAdapter(Context context, ArrayList<Nodes> nodesArrayList) {
        this.context = context;
        this.jsonItemArrayList = nodesArrayList;
    }

    /**
     * Replaces the list that getItemCount, binding and click handling all read; no change
     * notification is sent here.
     */
    public void setList(ArrayList<Nodes> nodesArrayList) {
        this.jsonItemArrayList = nodesArrayList;
    }

    public void setPageType(String type) {
        this.pageType = type;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same card layout, whatever viewType is.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_special_stories_item, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Nodes menuItem = jsonItemArrayList.get(position);
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.Title.setText(menuItem.getTitle());


        // Loads the node's main image as a bitmap, preferring ARGB_8888 decoding, caches it on
        // disk in all forms, and shows the error drawable as a placeholder until the load
        // finishes.
        Glide.with(context)
                .load(menuItem.getCinema_main())
                .asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(itemHolder.Image);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (null != jsonItemArrayList ? jsonItemArrayList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView full_item;
        ImageView Image;
        TextView Title;

        public ViewHolder(View view) {
            super(view);
            Image = view.findViewById(R.id.newsImage);
            Title = view.findViewById(R.id.newsTitle);
            full_item = view.findViewById(R.id.full_item);
            full_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind time, so the node
                    // matches the row's current place. The range check skips taps while no valid
                    // position is reported, such as -1 during a pending layout.
                    int position = getAdapterPosition();

                    if (position >= 0 && position < jsonItemArrayList.size()) {
                        Nodes menuItem = jsonItemArrayList.get(getAdapterPosition());

                        // The target activity gets a list holding just this node, which is why
                        // position 0 is sent with it.
                        ArrayList<Nodes> nodes1 = new ArrayList<>();

                        nodes1.add(menuItem);

                        type = menuItem.getType();

                        // Article goes to ArticleActivity, video and audio both go to
                        // VideoArticleActivity, and photo_album goes to GalleryArticleActivity.
                        // Any other string matches no case, and the tap does nothing.
                        switch (type) {
                            case "article":
                                Intent intent = new Intent(context, ArticleActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context
                                // that is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle b = new Bundle();
                                b.putSerializable("itemsList", nodes1);
                                intent.putExtras(b);
                                intent.putExtra("position", 0);
                                context.startActivity(intent);
                                break;

                            case "video":
                                Intent video = new Intent(context, VideoArticleActivity.class);
                                video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle b1 = new Bundle();
                                b1.putSerializable("itemsList", nodes1);
                                video.putExtras(b1);
                                video.putExtra("position", 0);
                                context.startActivity(video);
                                break;

                            case "photo_album":
                                Intent photoArticle = new Intent(context, GalleryArticleActivity.class);
                                photoArticle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle b2 = new Bundle();
                                b2.putSerializable("itemsList", nodes1);
                                photoArticle.putExtras(b2);
                                photoArticle.putExtra("position", 0);
                                context.startActivity(photoArticle);
                                break;

                            case "audio":
                                Intent audio = new Intent(context, VideoArticleActivity.class);
                                audio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle b3 = new Bundle();
                                b3.putSerializable("itemsList", nodes1);
                                audio.putExtras(b3);
                                audio.putExtra("position", 0);
                                context.startActivity(audio);
                                break;

                        }

                    }

                }
            });
        }


    }


    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
