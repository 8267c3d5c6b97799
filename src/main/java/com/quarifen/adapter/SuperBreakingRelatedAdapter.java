/*
 * Lists related breaking stories with a large card for the first row and smaller cards after it,
 * and opens ArticleActivity on tap. getItemViewType maps position 0 to type 0 and every later
 * position to its own nonzero type, and onCreateViewHolder picks the big layout only for type 0.
 * Binding sets a custom font, the title and a Glide image, and changes sizes for later rows on
 * landscape tablets. A tap passes the whole list and the tapped position, so the article screen
 * can start at that story.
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

public class SuperBreakingRelatedAdapter extends RecyclerView.Adapter<SuperBreakingRelatedAdapter.SingleItemRowHolder> {

    Context context;
    private ArrayList<Nodes> itemsList;

    public SuperBreakingRelatedAdapter(Context context, ArrayList<Nodes> nodes) {
        this.itemsList = nodes;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The tablet and phone branches both inflate super_breaking_big for type 0 and
        // super_breaking_small otherwise, so the layout depends only on the view type.
        Boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        View view;
        if (isTablet) {

           if (i == 0){
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_breaking_big, viewGroup, false);
                return new SingleItemRowHolder(view);
            }else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_breaking_small, viewGroup, false);
                return new SingleItemRowHolder(view);
            }


        } else {

            if (i == 0) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_breaking_big, viewGroup, false);
                return (new SingleItemRowHolder(view));
            }else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_breaking_small, viewGroup, false);
                return (new SingleItemRowHolder(view));
            }
        }

    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The typeface is created from the asset on every bind.
        Typeface fontMedium = Typeface.createFromAsset(
                holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        // Any exception while binding is printed, and the row is left partly filled rather than
        // crashing the list.
        try {

            holder.Title.setTypeface(fontMedium);
            final Nodes menuItem = itemsList.get(i);
            holder.Title.setText(menuItem.getTitle());

            // Only rows after the first on landscape
            // tablets get a 200 px image height and a 24 sp title.
            if (i > 0) {
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        // The layout params height is in pixels, and requestLayout is needed for
                        // the changed height to take effect. setTextSize with one argument uses
                        // sp.
                        holder.Image.getLayoutParams().height = 200;
                        holder.Image.requestLayout();
                        holder.Title.setTextSize(24);

                    }
                }

            }

            Glide.with(context)
                    .load(menuItem.getCinema_main())
                    .asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.sakshi_error).into(holder.Image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 yields type 0, the big card. For example, position 3 yields type 3, which
        // onCreateViewHolder treats as small.
        if (position == 0)
            return 0;
        return position;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView Title;
        protected ImageView Image, overflow;

        public SingleItemRowHolder(View view) {
            super(view);

            try {
                Title = view.findViewById(R.id.Title);
                Image = view.findViewById(R.id.Image);

                // The listener is set on the whole row view once per holder and reads the position
                // at tap time.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ArticleActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle b = new Bundle();
                        // The full list is sent with the adapter position. For example, tapping
                        // the third row opens the article screen at index 2 of the same list.
                        b.putSerializable("itemsList", itemsList);

                        intent.putExtras(b);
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
