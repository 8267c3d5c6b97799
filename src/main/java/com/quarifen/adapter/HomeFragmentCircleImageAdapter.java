/*
 * Shows a short list of articles in which the first row uses a large layout with an image and the
 * rest use a small layout with only a title. getItemViewType gives position 0 type 0,
 * onCreateViewHolder picks the layout from that type, and onBindViewHolder loads an image only for
 * position 0. On tablets getItemCount drops the last item when the list size is even. A click on
 * any row opens ArticleActivity with the whole list and that row's position.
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

class HomeFragmentCircleImageAdapter extends RecyclerView.Adapter<HomeFragmentCircleImageAdapter.SingleItemRowHolder> {

    private Context context;

    private ArrayList<Nodes> itemsList;

    HomeFragmentCircleImageAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches choose the layout from viewType alone: type 0, which only position 0 gets,
        // inflates the big layout, and every other type inflates the small one.
        if (!context.getResources().getBoolean(R.bool.isTablet) && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_circle_image_item_big, parent, false);
                return new SingleItemRowHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homafragment_circle_image_item_small, parent, false);
                return new SingleItemRowHolder(view);
            }
        }else{
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_circle_image_item_big, parent, false);
                return new SingleItemRowHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homafragment_circle_image_item_small, parent, false);
                return new SingleItemRowHolder(view);
            }

        }
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {

        // The typeface is loaded from assets again on every bind.
        Typeface tf = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");


        try {
            Nodes singleItem;
            holder.Title.setTypeface(tf);
            singleItem = itemsList.get(position);
            // Phone in portrait: only position 0 loads an image, taken from getCinema_main, while
            // every row gets its title.
            if (!context.getResources().getBoolean(R.bool.isTablet) && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (position == 0) {
                    holder.Title.setText(singleItem.getTitle());
                    Glide.with(context).load(singleItem.getCinema_main())
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .asIs()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.sakshi_error)
                            .into(holder.Image);
                }
                holder.Title.setText(singleItem.getTitle());
            }else{
                // Tablet or landscape: the same as above, except that in landscape the first image
                // is forced to 400 pixels high before it loads.
                if (position == 0) {
                    holder.Title.setText(singleItem.getTitle());
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        holder.Image.getLayoutParams().height = 400;
                        // requestLayout is needed for the changed height to take effect on a view
                        // that has already been laid out.
                        holder.Image.requestLayout();
                    }
                    Glide.with(context).load(singleItem.getCinema_main())
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .asIs()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.sakshi_error)
                            .into(holder.Image);
                }
                holder.Title.setText(singleItem.getTitle());
            }
        } catch (Exception e) {
            // A failure while binding is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        // Tablets show an odd count: with 6 items, 6 % 2 == 0, so 5 rows show; with 7 items all 7
        // show. Phones show every item.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            if (itemsList.size() % 2 == 0) {
                return itemsList.size() - 1;
            } else {
                return itemsList != null ? itemsList.size() : 0;
            }
        } else {
            return itemsList != null ? itemsList.size() : 0;
        }
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView Title;
        protected ImageView Image;

        public SingleItemRowHolder(View view) {
            super(view);
            Title = (TextView) view.findViewById(R.id.Title);
            Image = (ImageView) view.findViewById(R.id.Image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or laid out again has no position and opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    Intent in = new Intent(context, ArticleActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle args = new Bundle();
                    // Every row opens ArticleActivity whatever its item's type, with the full list
                    // and the row position; tapping the third row, for example, passes position 2.
                    args.putSerializable("itemsList", itemsList);
                    in.putExtras(args);
                    in.putExtra("position", getAdapterPosition());
                    context.startActivity(in);
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every other position gets its own number, so only type 0
        // selects the big layout.
        if (position == 0) {
            return 0;
        } else {
            return position;
        }
    }
}
