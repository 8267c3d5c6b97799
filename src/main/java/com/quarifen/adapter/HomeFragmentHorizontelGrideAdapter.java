/*
 * Binds Nodes into cells for a RecyclerView, each with a title in a bundled font and the
 * medium-size image from getCinema_medium loaded by Glide. Every item in the list is shown, with
 * no device-specific trimming or resizing. A tap on a cell starts ArticleActivity with the full
 * list and the cell's current adapter position, using the context given at construction.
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

public class HomeFragmentHorizontelGrideAdapter extends RecyclerView.Adapter<HomeFragmentHorizontelGrideAdapter.SingleItemRowHolder> {
    private ArrayList<Nodes> itemsList;
    /**
     * Used for Glide loads and for launching ArticleActivity from the click listener.
     */
    Context context;
    public HomeFragmentHorizontelGrideAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_horizontel_gride_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i)
    {
        // Created from assets on every bind, and outside the try, so a missing asset is not caught
        // here.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"fonts/Shree-JagatiTextUni.ttf");
        try {
            holder.Title.setTypeface(typeFace);

            // i is within range because getItemCount returns exactly the list size.
            Nodes singleItem = itemsList.get(i);
            holder.Title.setText(singleItem.getTitle());
            // The medium image is used here, not the main one. The placeholder stays if loading
            // fails or is still pending.
            Glide.with(context).load(singleItem.getCinema_medium()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return itemsList != null?itemsList.size():0;
    }

    /**
     * Inner class so the listener can read itemsList and context at tap time.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder
    {
        protected TextView Title;
        protected ImageView Image;
        public SingleItemRowHolder(View view)
        {
            super(view);
            try {
                this.Title = view.findViewById(R.id.Title);
                this.Image = view.findViewById(R.id.Image);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cell being removed or laid out again has no position and opens nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(context, ArticleActivity.class);
                        // NEW_TASK allows starting the activity from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle b = new Bundle();
                        // The list is sent as a Serializable extra, so every Nodes in it must be
                        // serializable.
                        b.putSerializable("itemsList",itemsList);
                        intent.putExtras(b);

                        // The position is read on tap, so it reflects the adapter as it is when
                        // the user taps.
                        intent.putExtra("position",getAdapterPosition());
                        context.startActivity(intent);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
