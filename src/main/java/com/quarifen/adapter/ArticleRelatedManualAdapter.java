/*
 * Lists manually chosen related articles as rows, each with a title in a bundled font and a
 * Glide-loaded thumbnail, and opens ArticleActivity when a row is tapped. The click sends the full
 * list under "itemsList" and the tapped row's index under "position". The article screen can then
 * reach the neighbouring items as well as the chosen one.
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
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArticleRelatedManualAdapter extends RecyclerView.Adapter<ArticleRelatedManualAdapter.SingleItemRowHolder> {
    private Context context;
    /**
     * Kept by reference, so the list sent on a tap is the same one the rows are drawn from.
     */
    private ArrayList<Nodes> articleRelatedManual;


    public ArticleRelatedManualAdapter(Context context, ArrayList<Nodes> articleRelatedManual) {
        this.context = context;
        this.articleRelatedManual = articleRelatedManual;
    }

    @Override
    public ArticleRelatedManualAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articlerelatedmanual, null);
        ArticleRelatedManualAdapter.SingleItemRowHolder mh = new ArticleRelatedManualAdapter.SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ArticleRelatedManualAdapter.SingleItemRowHolder holder, int i) {
        // Bind errors, such as a missing font or an index past the end, are caught and logged, and
        // the row keeps whatever it showed before.
        try {
            Typeface zb_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                    "fonts/Shree-JagatiTextUni.ttf");
            holder.Title.setTypeface(zb_font);

            final Nodes singleItem = articleRelatedManual.get(i);
            holder.Title.setText(singleItem.getTitle());

            // The image address joins the fixed host with the item's medium image path; it is
            // cached on disk, and the placeholder is shown until the bitmap arrives.
            Glide.with(context)
                    .load("https://apps.news.example"+ singleItem.getCinema_medium())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(holder.Image);


        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return (null != articleRelatedManual ? articleRelatedManual.size() : 0);
    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView Image;
        TextView Title;
        public SingleItemRowHolder(View view) {
            super(view);

            this.Title = (TextView) view.findViewById(R.id.Title);
            this.Image = (ImageView) view.findViewById(R.id.Image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(context, ArticleActivity.class);
                    // NEW_TASK is what allows the launch when context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", articleRelatedManual);
                    i.putExtras(bundle);
                    // Index of the tapped row in the list sent; it is not checked, so it is -1 for
                    // a row being removed.
                    i.putExtra("position", getAdapterPosition());
                    context.startActivity(i);

                }
            });
        }
    }
}
