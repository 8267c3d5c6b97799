/*
 * Binds a list of Nodes into gallery rows for a RecyclerView. Each row shows a title in a bundled
 * font, a gallery count, and the main image loaded by Glide. onCreateViewHolder inflates one row
 * layout and onBindViewHolder fills it from the item at the given index. The holder's click
 * listener reads the same list and context, and starts GalleryArticleActivity with the whole list
 * and the tapped position.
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
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class HomeFragmentGalleryAdapter extends RecyclerView.Adapter<HomeFragmentGalleryAdapter.SingleItemRowHolder>
{
    /**
     * Read by binding, counting and the click handler. A null list yields zero rows, so nothing is
     * bound or tapped.
     */
    private ArrayList<Nodes> itemsList;
    /**
     * Used both for Glide requests and for starting the next activity when a row is tapped.
     */
    Context context;
    public HomeFragmentGalleryAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_gallery_view_item, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i)
    {
        // The font is loaded from assets on every bind, outside the try, so a missing asset throws
        // out of this method instead of being printed.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"fonts/Shree-JagatiTextUni.ttf");
        // Any exception below is printed and the recycled row keeps whatever text or image it last
        // showed, since nothing is cleared first.
        try {
            holder.Title.setTypeface(typeFace);

            Nodes singleItem = itemsList.get(i);
            holder.Title.setText(singleItem.getTitle());
            holder.GalleryCount.setText(singleItem.getGallery_count());
            // PREFER_ARGB_8888 asks for 32-bit colour, ALL keeps both the fetched and the resized
            // image on disk, and the placeholder drawable shows until the load finishes.
            Glide.with(context).load(singleItem.getCinema_main()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * An inner class so the click listener can reach the adapter's list and context directly.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder
    {
        protected TextView Title;
        protected ImageView Image;
        protected TextView GalleryCount;
        public SingleItemRowHolder(View view)
        {
            super(view);
            try {
                this.Title = view.findViewById(R.id.Title);
                this.Image = view.findViewById(R.id.Image);
                this.GalleryCount = view.findViewById(R.id.GalleryCount);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition() returns -1 (NO_POSITION) if the row was removed or
                        // a layout is pending: then the tap opens nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(context, GalleryArticleActivity.class);
                        // NEW_TASK lets startActivity succeed when the context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle b = new Bundle();
                        // The whole list is passed, not one item, so the next screen gets every
                        // entry. Writing it requires each Nodes to be Serializable.
                        b.putSerializable("itemsList",itemsList);
                        intent.putExtras(b);

                        // The position is read at tap time, so it indexes the list as it is now
                        // rather than as it was when the row was bound.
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
