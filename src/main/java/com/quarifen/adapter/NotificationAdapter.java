/*
 * Shows notification items as rows of title and creation date, and on a tap opens the article
 * screen with the whole list and the tapped position as extras. Returning the position as the view
 * type keeps each holder tied to the position it was made for. The regular typeface is loaded from
 * assets on every bind.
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

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Nodes> jsonItemArrayList;


    public NotificationAdapter(Context context, ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded; using the position gives every row a distinct view type,
        // so holders are not shared between positions.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        final Nodes nodes = jsonItemArrayList.get(position);
        ((ViewHolder) holder).Title.setTypeface(typeface);
        ((ViewHolder) holder).Title.setText(nodes.getTitle());
        ((ViewHolder) holder).Date.setText(nodes.getCreated());
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list shows no rows.
        return jsonItemArrayList != null ? jsonItemArrayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        TextView Date;


        ViewHolder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.Title);
            Date = (TextView) itemView.findViewById(R.id.Date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time and sent without a range check, alongside
                    // the full list.
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", jsonItemArrayList);
                    intent.putExtras(bundle);
                    // putExtra after putExtras writes into the same extras bundle, so the target
                    // receives both itemsList and position.
                    intent.putExtra("position", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }

    }

}
