/*
 * Lists articles related through shared tags as rows, each with a title in a bundled font and a
 * Glide-loaded thumbnail, and opens ArticleActivity when a row is tapped. Every tap passes the
 * complete list and the tapped index. The article screen thus gets the whole related set, with the
 * position pointing at the chosen entry.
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

public class ArticleRelatedTagsNodeAdapter extends RecyclerView.Adapter<ArticleRelatedTagsNodeAdapter.SingleItemRowHolder> {
    private Context context;
    /**
     * Held by reference and handed whole to the article screen on each tap.
     */
    private ArrayList<Nodes> relatedTagsNodes;


    public ArticleRelatedTagsNodeAdapter(Context context, ArrayList<Nodes> relatedTagsNodes) {
        this.context = context;
        this.relatedTagsNodes = relatedTagsNodes;
    }

    @Override
    public ArticleRelatedTagsNodeAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articlerelatedtagsnode, null);
        ArticleRelatedTagsNodeAdapter.SingleItemRowHolder mh = new ArticleRelatedTagsNodeAdapter.SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ArticleRelatedTagsNodeAdapter.SingleItemRowHolder holder, int i) {
        // Exceptions during binding, such as a failed font load or a bad index, are printed and
        // swallowed, leaving the row unchanged.
        try {
            Typeface zb_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                    "fonts/Shree-JagatiTextUni.ttf");
            holder.Title.setTypeface(zb_font);

            final Nodes singleItem = relatedTagsNodes.get(i);
            holder.Title.setText(singleItem.getTitle());

            // The fixed host prefix plus the item's medium image path gives the image URL; the
            // bitmap is kept in the disk cache, and the placeholder covers loading and failure.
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
        // A null list is treated as empty.
        return (null != relatedTagsNodes ? relatedTagsNodes.size() : 0);
    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView Image;
        TextView Title;
        SingleItemRowHolder(View view) {
            super(view);

            this.Title = (TextView) view.findViewById(R.id.Title);
            this.Image = (ImageView) view.findViewById(R.id.Image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(context, ArticleActivity.class);
                    // With NEW_TASK the launch works from a context that is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", relatedTagsNodes);
                    i.putExtras(bundle);
                    // Read when tapped and passed as is, so it can be -1 while the row is being
                    // removed.
                    i.putExtra("position", getAdapterPosition());
                    context.startActivity(i);

                }
            });
        }
    }
}
