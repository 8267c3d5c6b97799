/*
 * Lists related photo galleries as rows, each with a title in a bundled font and a Glide-loaded
 * thumbnail, and opens GalleryArticleActivity when a row is tapped. The tap sends the whole list
 * together with the tapped row's position. The gallery screen therefore receives every related
 * item, with the position marking the one chosen.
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
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArticleRelatedGalleryAdapter extends RecyclerView.Adapter<ArticleRelatedGalleryAdapter.SingleItemRowHolder> {
    private Context context;
    /**
     * Held by reference and sent whole on each tap, so it must be Serializable as a list of Nodes.
     */
    private ArrayList<Nodes> relatedGallery;


    public ArticleRelatedGalleryAdapter(Context context, ArrayList<Nodes> relatedGallery) {
        this.context = context;
        this.relatedGallery = relatedGallery;
    }

    @Override
    public ArticleRelatedGalleryAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articlerelatedgallery, null);
        ArticleRelatedGalleryAdapter.SingleItemRowHolder mh = new ArticleRelatedGalleryAdapter.SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ArticleRelatedGalleryAdapter.SingleItemRowHolder holder, int i) {
        // Any failure while binding, such as a missing font asset or an index out of range, is
        // only logged and leaves the row as it was.
        try {
            Typeface zb_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                    "fonts/Shree-JagatiTextUni.ttf");
            holder.Title.setTypeface(zb_font);

            final Nodes singleItem = relatedGallery.get(i);
            holder.Title.setText(singleItem.getTitle());

            // The URL is the fixed host followed by the item's medium image path; disk caching
            // keeps the image for later binds, and the placeholder shows until it loads.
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
        // A null list yields zero rows.
        return (null != relatedGallery ? relatedGallery.size() : 0);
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

                    Intent i = new Intent(context, GalleryArticleActivity.class);
                    // NEW_TASK allows starting the activity from a context that is not an
                    // Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", relatedGallery);
                    i.putExtras(bundle);
                    // The position is read at tap time and sent unchecked, so it is -1 if the row
                    // is tapped while it is being removed.
                    i.putExtra("position", getAdapterPosition());
                    context.startActivity(i);

                }
            });
        }
    }
}
