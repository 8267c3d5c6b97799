/*
 * Lists photo stories as a title and a Glide-loaded image, and opens a story's URL in the in-app
 * web view screen when its image is tapped. The click listener is set on each bind, so it always
 * refers to the item currently bound to that holder. As in the other adapters here, every position
 * has its own view type.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quarifen.activities.SKWebview;
import com.quarifen.fragment.PhotoStoriesModel;

import java.util.List;

public class PhotoStoriesAdapter extends RecyclerView.Adapter<PhotoStoriesAdapter.ViewHolder> {

    Context context;
    List<PhotoStoriesModel> data;
    LayoutInflater inflter;

    private String token;


    /**
     * Arguments come list first, then context, the reverse of the other adapters; the context
     * backs inflation, Glide and startActivity.
     */
    public PhotoStoriesAdapter(List<PhotoStoriesModel> list, Context applicationContext) {
        this.context = applicationContext;
        data = list;

    }

    @Override
    public PhotoStoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_cartoon_item, viewGroup, false);
        return new PhotoStoriesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final PhotoStoriesModel typesModel = data.get(i);
        viewHolder.Title.setText(typesModel.getStory_title());
        Glide.with(context)
                .load(typesModel.getImg_url())
                .asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sakshi_error)
                .into(viewHolder.Image);

        // Only the image is clickable, not the whole row; the listener captures this bind's
        // typesModel.
        viewHolder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SKWebview.class);
                // context may be an application context, which cannot start an activity without
                // NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", typesModel.getStory_url());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list makes this throw.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        ImageView Image;
        TextView date;


        public ViewHolder(View itemView) {

            super(itemView);

            Image = (ImageView) itemView.findViewById(R.id.Image);
            Title = (TextView) itemView.findViewById(R.id.Title);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }

}
