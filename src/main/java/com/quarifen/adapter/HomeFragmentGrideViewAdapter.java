/*
 * Fills grid cells with a title in a bundled font and a Glide-loaded main image, and opens
 * ArticleActivity with the whole list and the tapped position. On devices where the isTablet
 * boolean resource is true, getItemCount drops trailing items so the count is a multiple of three.
 * In tablet landscape, each image is also forced to a fixed height. Both checks read the context's
 * resources, so the context must be non-null whenever the list is non-null.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

class HomeFragmentGrideViewAdapter extends RecyclerView.Adapter<HomeFragmentGrideViewAdapter.SingleItemRowHolder>
{
    private ArrayList<Nodes> itemsList;
    /**
     * Needed for the isTablet and orientation checks, for Glide, and for starting ArticleActivity.
     */
    private Context context;
    HomeFragmentGrideViewAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_gride_item_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i)
    {
        // Loaded from assets on each bind and outside the try, so a missing font asset throws
        // rather than being printed.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"fonts/Shree-JagatiTextUni.ttf");
        try {
            holder.Title.setTypeface(typeFace);

            Nodes singleItem = itemsList.get(i);
            holder.Title.setText(singleItem.getTitle());
            // The height is changed only when the isTablet resource and landscape orientation both
            // hold. A phone in landscape keeps the layout's own height.
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    // This value is in raw pixels, not dp, so the cell's physical height differs
                    // between screen densities.
                    int px = 250;
                    holder.Image.getLayoutParams().height = px;
                    // requestLayout makes the changed height take effect on the next layout pass.
                    holder.Image.requestLayout();
                }
            }
            // The placeholder shows until Glide finishes. Decoding prefers 32-bit colour and both
            // source and result are disk-cached.
            Glide.with(context).load(singleItem.getCinema_main()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list short-circuits before any resource lookup.
        if (itemsList == null) {
            return 0;
        }else if (context.getResources().getBoolean(R.bool.isTablet)) {
            // Tablets round down to a multiple of three. For example, 10 items give 10 - 1 = 9
            // cells, 8 give 6, and 2 give 0, so a list shorter than three shows nothing. Positions
            // at or past the count are never bound or tapped.
            if ((itemsList.size() % 3) == 0) {
                return itemsList.size();
            } else {
                return itemsList.size() - itemsList.size() % 3;
            }
        }else {
            // Phones show every item.
            return itemsList.size();
        }
    }

    /**
     * Looks up the title and image once per inflated cell and installs the click listener that
     * reads the adapter's list and context.
     */
    class SingleItemRowHolder extends RecyclerView.ViewHolder
    {
        protected TextView Title;
        protected ImageView Image;
        SingleItemRowHolder(View view)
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
                        // NEW_TASK lets startActivity work from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle b = new Bundle();
                        // Each Nodes in the list must be Serializable for the extras to be
                        // written. The entire list is sent, not only the trimmed count shown.
                        b.putSerializable("itemsList",itemsList);
                        intent.putExtras(b);

                        // The current adapter position identifies the tapped entry within the
                        // passed list.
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
