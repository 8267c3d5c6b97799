/*
 * Shows breaking-news headlines in a RecyclerView, one TextView per Nodes item from a list shared
 * with the caller. Tapping a row whose type is not breaking_news opens ArticleActivity with the
 * whole list and that row's position. Subclasses must supply load(). moveItems rotates the same
 * list the rows read from, so a new order shows only after the adapter is notified.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

abstract class BreakingNewsAdapter extends RecyclerView.Adapter<BreakingNewsAdapter.CustomViewHolder> {

    private Context Context;
    /**
     * The caller's list is kept as is, not copied. It is read on every bind, sent to
     * ArticleActivity on tap and reordered by moveItems.
     */
    private ArrayList<Nodes> breakItems;

    private AdapterView.OnItemClickListener onItemClickListener;

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    BreakingNewsAdapter(Context context, ArrayList<Nodes> breakItems) {
        this.breakItems = breakItems;
        Context =context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Context).inflate(R.layout.breakingnews, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        try {

            // The font is loaded from assets on every bind. If that throws, setText is skipped, so
            // a recycled holder keeps the previous row's text.
            Typeface type = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
            holder.breakingView.setTypeface(type);
            holder.breakingView.setText(breakItems.get(position).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are inflated or bound.
        return (breakItems != null) ? breakItems.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView breakingView;

        CustomViewHolder(View view) {
            super(view);
            breakingView = view.findViewById(R.id.breakingView);

            breakingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it matches the item now
                    // bound to this holder. A row being removed or laid out again has none and
                    // opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    String Type = breakItems.get(getAdapterPosition()).getType();

                    // Plain breaking news items do not open an article
                    if (!Type.equals("breaking_news")) {

                        Intent intent = new Intent(Context, ArticleActivity.class);
                        // NEW_TASK lets startActivity succeed when the stored context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // The full list goes with the tapped position, so the article screen
                        // starts at this item among all headlines.
                        bundle.putSerializable("itemsList", breakItems);
                        intent.putExtras(bundle);
                        intent.putExtra("position", getAdapterPosition());
                        Context.startActivity(intent);
                    }
                }
            });

        }
    }

    public abstract void load();

    // Moves the first item to the end of the list
    public void moveItems() {
        // Example: [A, B, C] becomes [A, B, C, A] after add, then [B, C, A] after remove(0). An
        // empty list makes get(0) throw IndexOutOfBoundsException. No notify call is made here.
        breakItems.add(breakItems.get(0));
        breakItems.remove(0);
    }
}
