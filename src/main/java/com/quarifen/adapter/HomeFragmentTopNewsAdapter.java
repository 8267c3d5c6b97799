/*
 * Lays out a top-news list where the first item is a large card and every later item a small row,
 * each with a title in a bold bundled font and a Glide image. The first item loads the main image;
 * the rest load the medium image. On tablets, or in any landscape orientation, the first image is
 * widened to a fixed width. On tablets, getItemCount drops the last item when the list length is
 * even. Tapping any row opens ArticleActivity with the full list and the tapped position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

class HomeFragmentTopNewsAdapter extends RecyclerView.Adapter<HomeFragmentTopNewsAdapter.SingleItemRowHolder> {
    private ArrayList<Nodes> itemsList;
    /**
     * Read by getItemCount before the list is checked, so it must be non-null for the adapter to
     * be counted at all.
     */
    private Context context;

    HomeFragmentTopNewsAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only type 0, returned for position 0, gets the big layout. Any other type, whatever its
        // value, gets the small one.
        if (viewType != 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_top_news_item_small, viewGroup, false);
            return new SingleItemRowHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_top_news_item_big, viewGroup, false);
            return new SingleItemRowHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The bold font file is loaded on every bind, outside the try.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");
        try {
            holder.Title.setTypeface(typeFace);

            holder.Title.setText(itemsList.get(i).getTitle());
            // Only the first row is the big card, so only it gets the width change and the main
            // image.
            if (i == 0) {
                // Either condition is enough, so a phone in landscape also widens the first image.
                if (context.getResources().getBoolean(R.bool.isTablet)
                        || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The width is 800 raw pixels, not dp. requestLayout applies it on the next
                    // layout pass.
                    holder.Image.getLayoutParams().width = 800;
                    holder.Image.requestLayout();

                }
                Glide.with(context).load(itemsList.get(i).getCinema_main()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
            } else {
                // Small rows use the medium image.
                Glide.with(context).load(itemsList.get(i).getCinema_medium()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // On tablets, an even count loses its last item. For example, 6 items give 5 rows (1 big
        // and 4 small), 7 give 7, and 0 gives 0 - 1 = -1.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // The null check comes before size(), and a null list falls through to the zero below.
            if (itemsList != null && (itemsList.size() % 2) == 0) {
                return itemsList.size() - 1;
            } else {
                return itemsList != null ? itemsList.size() : 0;
            }
        } else {
            return itemsList != null ? itemsList.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Non-zero positions return themselves, so each later row carries its own distinct type.
        // onCreateViewHolder only distinguishes zero from non-zero.
        return position == 0 ? 0 : position;
    }

    /**
     * The same holder serves both layouts, so both must contain the Title and Image ids.
     */
    class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView Title;
        protected ImageView Image;
        RelativeLayout myBackground;

        SingleItemRowHolder(View view) {
            super(view);
            try {
                this.Title = view.findViewById(R.id.Title);
                this.Image = view.findViewById(R.id.Image);
                // Looked up by id from whichever layout was inflated.
                this.myBackground = view.findViewById(R.id.relativeLayout);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int  position= getAdapterPosition();
                        // A row being removed or laid out again has no position and opens nothing.
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(context, ArticleActivity.class);
                        // NEW_TASK lets startActivity work from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle b = new Bundle();
                        // Each Nodes in the full list must be Serializable. The list includes any
                        // last item dropped by the tablet count.
                        b.putSerializable("itemsList", itemsList);
                        intent.putExtras(b);
                        // getAdapterPosition is called again within the same click, on the same
                        // thread, so it returns the position checked above.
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
