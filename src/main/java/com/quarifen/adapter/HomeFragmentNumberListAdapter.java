/*
 * Shows article titles only, in a bundled font, as RecyclerView rows; no images are loaded. When
 * the isTablet boolean resource is true, getItemCount rounds the row count down to a multiple of
 * three. A tap opens ArticleActivity with the full list and the tapped position, using the stored
 * context.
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

public class HomeFragmentNumberListAdapter extends RecyclerView.Adapter<HomeFragmentNumberListAdapter.SingleItemRowHolder>
{
    private ArrayList<Nodes> itemsList;
    /**
     * Must be non-null whenever the list is non-null, since getItemCount reads its resources
     * before any row exists.
     */
    Context mContext;
    public HomeFragmentNumberListAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent, not attached, applies the root's layout_* attributes of the
        // item layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_number_list_item_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i)
    {
        // The font is re-read from assets on each bind, outside the try block.
        Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"fonts/Shree-JagatiTextUni.ttf");
        try {

            holder.Title.setTypeface(typeFace);

            // A failure from here on, such as a null item, is printed and the row keeps its
            // earlier title.
            Nodes singleItem = itemsList.get(i);

            holder.Title.setText(singleItem.getTitle());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null is checked first so the resource lookup is never reached for an empty adapter.
        if (itemsList == null) {
            return 0;
        }else if (mContext.getResources().getBoolean(R.bool.isTablet)) {
            // Tablets drop the remainder after dividing by three. For example, 7 items give 7 - 1
            // = 6 rows, 9 give 9, and 1 gives 0.
            if ((itemsList.size() % 3) == 0) {
                return itemsList.size();
            } else {
                return itemsList.size() - itemsList.size() % 3;
            }
        }else {
            // Phones show all items.
            return itemsList.size();
        }
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder    {
        protected TextView Title;
        protected TextView Image;
        public SingleItemRowHolder(View view) {
            super(view);
            try {
                // Only the title view is looked up here, and the click listener is attached to the
                // whole row.
                this.Title = view.findViewById(R.id.Title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed or laid out again has no position and opens nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(mContext, ArticleActivity.class);
                        // NEW_TASK lets startActivity run when mContext is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle b = new Bundle();
                        // The full list is passed, including any items hidden by the tablet
                        // rounding, and its elements must be Serializable.
                        b.putSerializable("itemsList",itemsList);
                        intent.putExtras(b);

                        // Read at tap time, this is always below the trimmed count, so it indexes
                        // an entry that was shown.
                        intent.putExtra("position",getAdapterPosition());
                        mContext.startActivity(intent);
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
