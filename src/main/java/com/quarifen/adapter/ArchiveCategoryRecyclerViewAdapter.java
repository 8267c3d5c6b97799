/*
 * Shows a list of Nodes as rows with title, category, creation date and an optional image, all
 * text in a bundled font. Tapping a row opens ArticleActivity with the whole list and the tapped
 * row's index, so the article screen receives the same items. The list is held by reference and
 * its size sets the row count.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArchiveCategoryRecyclerViewAdapter extends RecyclerView.Adapter<ArchiveCategoryRecyclerViewAdapter.SingleItemRowHolder> {
    /**
     * Used both for Glide loads and to start ArticleActivity from a row tap.
     */
    Context mContext;
    private ArrayList<Nodes> itemsList;

    public ArchiveCategoryRecyclerViewAdapter(Context applicationContext, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.mContext = applicationContext;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.archivecategory_item_list, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        // The font is read from the app's assets on every bind and applied to both text views.
        Typeface font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        holder.Title.setTypeface(font);
        holder.CategoryTitle.setTypeface(font);
        Nodes singleItem = itemsList.get(position);

        holder.Title.setText(singleItem.getTitle());

        holder.CategoryTitle.setText(singleItem.getCategory());

        holder.Date.setText(singleItem.getCreated());

        // An empty image URL means no load is started for this row.
        if (!singleItem.getCinema_medium().equals("")) {
            // Loads the image as a bitmap decoded as ARGB_8888, cached on disk for all variants,
            // with the placeholder drawable shown until it arrives.
            Glide
                    .with(mContext)
                    .load(singleItem.getCinema_medium())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(holder.Image);
        } else {
            // Holders are recycled, so the earlier request for this ImageView is cancelled and the
            // drawable emptied; otherwise a row without an image could show, or later receive,
            // another row's picture.
            Glide.clear(holder.Image);
            holder.Image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView Title;
        TextView Date, CategoryTitle;
        protected ImageView Image;

        public SingleItemRowHolder(View view) {
            super(view);

            this.Title = (TextView) view.findViewById(R.id.Title);
            this.CategoryTitle = (TextView) view.findViewById(R.id.CategoryTitle);
            this.Date = (TextView) view.findViewById(R.id.Date);
            this.Image = (ImageView) view.findViewById(R.id.Image);

            view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent mIntent = new Intent(mContext, ArticleActivity.class);
                                            // NEW_TASK lets the start succeed from a context that
                                            // is not an activity.
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Bundle mBundle = new Bundle();
                                            // The whole list is sent rather than the single item,
                                            // paired with the tapped index below.
                                            mBundle.putSerializable("itemsList", itemsList);
                                            mIntent.putExtras(mBundle);
                                            // Read at tap time, so it reflects the row's current
                                            // place rather than the one it was bound at.
                                            mIntent.putExtra("position", getAdapterPosition());
                                            mContext.startActivity(mIntent);
                                        }
                                    }

            );

        }

    }
}
