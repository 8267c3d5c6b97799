/*
 * Lists related videos as rows, each with a title in a bundled font and a Glide-loaded thumbnail,
 * and opens VideoArticleActivity when a row is tapped. The tap hands over the entire list together
 * with the tapped row's position. The video screen therefore holds all related videos and knows
 * which one was picked.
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
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArticleRelatedVideoAdapter extends RecyclerView.Adapter<ArticleRelatedVideoAdapter.SingleItemRowHolder> {
    private Context context;
    /**
     * Held by reference; the same list is drawn from and sent to the video screen.
     */
    private ArrayList<Nodes> relatedVideo;


    public ArticleRelatedVideoAdapter(Context context, ArrayList<Nodes> relatedVideo) {
        this.context = context;
        this.relatedVideo = relatedVideo;
    }

    @Override
    public ArticleRelatedVideoAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articlerelatedvideo, null);
        ArticleRelatedVideoAdapter.SingleItemRowHolder mh = new ArticleRelatedVideoAdapter.SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ArticleRelatedVideoAdapter.SingleItemRowHolder holder, int i) {
        // Anything thrown while binding, for instance a missing font asset or an out-of-range
        // index, is only printed, and the row stays as it was.
        try {
            Typeface zb_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                    "fonts/Shree-JagatiTextUni.ttf");
            holder.Title.setTypeface(zb_font);

            final Nodes singleItem = relatedVideo.get(i);
            holder.Title.setText(singleItem.getTitle());

            // The thumbnail is fetched from the fixed host followed by the item's medium image
            // path, cached on disk, and replaced by the placeholder until it loads.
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
        // Returns 0 for a null list.
        return (null != relatedVideo ? relatedVideo.size() : 0);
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

                    Intent i = new Intent(context, VideoArticleActivity.class);
                    // NEW_TASK permits the start from a context that is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemsList", relatedVideo);
                    i.putExtras(bundle);
                    // Taken at tap time without a check, so a row being removed sends -1.
                    i.putExtra("position", getAdapterPosition());
                    context.startActivity(i);

                }
            });
        }
    }
}
