/*
 * A title-only variant of the archive category list: each row shows a Node's title in the bundled
 * font. Tapping a row opens ArticleActivity with the full list and the tapped index, so the
 * article screen receives the same items. The list is held by reference and its size sets the row
 * count.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArchiveCategoryRecyclerViewAdapterNew extends RecyclerView.Adapter<ArchiveCategoryRecyclerViewAdapterNew.SingleItemRowHolder> {
    Context mContext;
    private ArrayList<Nodes> itemsList;
    private String type;

    public ArchiveCategoryRecyclerViewAdapterNew(Context applicationContext, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.mContext = applicationContext;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.archivecategory_item_list_new, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        // The font is read from assets on each bind; only the title is set, so no image or date is
        // handled here.
        Typeface font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        holder.Title.setTypeface(font);
        Nodes singleItem = itemsList.get(position);

        holder.Title.setText(singleItem.getTitle());

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView Title;

        public SingleItemRowHolder(View view) {
            super(view);

            this.Title = (TextView) view.findViewById(R.id.Title);

            view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent mIntent = new Intent(mContext, ArticleActivity.class);
                                            // NEW_TASK lets the start succeed from a context that
                                            // is not an activity.
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Bundle mBundle = new Bundle();
                                            // The whole list is sent, not the single item, so the
                                            // receiving screen gets every Node plus the index to
                                            // begin at.
                                            mBundle.putSerializable("itemsList", itemsList);
                                            mIntent.putExtras(mBundle);
                                            // Taken from the holder at tap time, matching the
                                            // row's current place in the list.
                                            mIntent.putExtra("position", getAdapterPosition());
                                            mContext.startActivity(mIntent);
                                        }
                                    }

            );

        }

    }
}
