/*
 * Lists archive category names and, on a tap, opens ArchiveCategory with that category's own node
 * list. Rows are drawn from archivecategory, while archiveArrayList supplies the matching Nodes
 * whose getNodeItems() becomes the next screen's list. The category name and the index travel with
 * it as extras.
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
import com.quarifen.activities.ArchiveCategory;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArchiveRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Nodes> archiveArrayList;
    private Context applicationContext;
    ArrayList<String> archivecategory;

    /**
     * The two lists are parallel: the row count comes from archivecategory, and a tap reads
     * archiveArrayList at the same index, so it must be at least as long.
     */
    public ArchiveRecyclerViewAdapter(Context applicationContext, ArrayList<Nodes> archiveArrayList, ArrayList<String> archivecategory) {
        this.archiveArrayList = archiveArrayList;
        this.archivecategory = archivecategory;
        this.applicationContext = applicationContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, so the row gets layout parameters suited
        // to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.archivenumberlist_items, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Typeface font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");
        ViewHolder localholder = (ViewHolder) holder;
        localholder.Title.setTypeface(font);
        // Only the category name is bound; the Nodes list is read only when a row is tapped.
        localholder.Title.setText(archivecategory.get(position));

    }

    @Override
    public int getItemCount() {

        return archivecategory.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView Title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.Title = (TextView) itemView.findViewById(R.id.Title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(applicationContext, ArchiveCategory.class);
                    // NEW_TASK lets the start succeed from the non-activity context held here.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();
                    // The extra is the category's nested node list, not the outer list. Example:
                    // tapping row 2 sends archiveArrayList.get(2).getNodeItems(), the name
                    // archivecategory.get(2) and position 2.
                    mBundle.putSerializable("itemsList", archiveArrayList.get(getAdapterPosition()).getNodeItems());
                    mIntent.putExtras(mBundle);
                    mIntent.putExtra("categorytitle", archivecategory.get(getAdapterPosition()));
                    mIntent.putExtra("position", getAdapterPosition());
                    applicationContext.startActivity(mIntent);
                }
            });

        }
    }

}
