/*
 * Shows a list of Nodes as rows of thumbnail and title, and opens the article screen on a tap.
 * Each tap sends the whole list with the tapped index, whatever the items' types are.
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

/**
 * All rows share one view type, so holders are recycled across positions.
 */
public class HomefragmentTrendingAdapter extends RecyclerView.Adapter<HomefragmentTrendingAdapter.SingleItemRowHolder> {
    /**
     * Kept by reference; this same list object is serialized into the article intent.
     */
    private ArrayList<Nodes> itemsList;
    Context context;

    public HomefragmentTrendingAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()) .inflate(R.layout.homefragment_circle_image_item, parent, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
//        Defining the Typeface that we are gonna use to set our font
        Typeface type = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        // Binding errors are printed, and the row stays as far as it got.
        try {
            Nodes singleItem = itemsList.get(position);
            // The thumbnail is decoded as an ARGB_8888 bitmap and disk-cached, with the error
            // drawable shown until it loads.
            Glide.with(context)
                    .load(singleItem.getCinema_medium())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(holder.Image);

            holder.Title.setText(singleItem.getTitle());
            holder.Title.setTypeface(type);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }



    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView Image;
        protected TextView Title;

        public SingleItemRowHolder(View view) {
            super(view);
            try {
                Image = (ImageView) view.findViewById(R.id.Image);
                Title = (TextView) view.findViewById(R.id.Title);

                // The listener is set once per holder and reads the position at tap time, so it
                // stays correct after the holder is recycled to another row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed or laid out again has no position and opens nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(context, ArticleActivity.class);
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle args = new Bundle();
                        args.putSerializable("itemsList", itemsList);
                        intent.putExtras(args);
                        intent.putExtra("position", getAdapterPosition());
                        context.startActivity(intent);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
