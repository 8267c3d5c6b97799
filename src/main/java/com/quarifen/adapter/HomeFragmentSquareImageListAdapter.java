/*
 * Binds Nodes into small square-image rows, each showing a title in a bundled font and the medium
 * image loaded by Glide. Every list item becomes a row. Tapping a row starts ArticleActivity with
 * the whole list and that row's current position, using the context supplied at construction.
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

public class HomeFragmentSquareImageListAdapter extends RecyclerView.Adapter<HomeFragmentSquareImageListAdapter.SingleItemRowHolder> {
    private ArrayList<Nodes> itemsList;
    /**
     * Used for Glide and for launching the article screen from the click listener.
     */
    Context context;

    public HomeFragmentSquareImageListAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent, not attached, applies the item root's layout_* attributes.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_sqare_image_item_small, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // Loaded from assets on every bind, outside the try, so a missing file throws out of
        // binding.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        try {
            holder.Title.setTypeface(typeFace);

            // The index is valid because getItemCount equals the list size.
            Nodes singleItem = itemsList.get(i);
            holder.Title.setText(singleItem.getTitle());
            // The medium image is used, with the placeholder shown until it loads. Decoding
            // prefers 32-bit colour and the result is disk-cached in all forms.
            Glide.with(context).load(singleItem.getCinema_medium()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * Inner class, so the listener reads the adapter's current list and context when tapped.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView Title;
        protected ImageView Image;

        public SingleItemRowHolder(View view) {
            super(view);
            try {
                this.Title = view.findViewById(R.id.Title);
                this.Image = view.findViewById(R.id.Image);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed or laid out again has no position and opens nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(context, ArticleActivity.class);
                        // NEW_TASK allows starting the activity from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle b = new Bundle();
                        // The entire list is passed, so each Nodes must be Serializable for the
                        // extras to be written.
                        b.putSerializable("itemsList", itemsList);
                        intent.putExtras(b);

                        // Taken at tap time, so it matches the adapter's current order.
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
