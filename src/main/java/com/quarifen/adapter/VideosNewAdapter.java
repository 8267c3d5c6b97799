/*
 * Lists videos by title with a thumbnail fetched from YouTube's image host, and opens the video's
 * watch page when a row is tapped. Each row's image URL and watch URL are built from the item's
 * video ID. A tap targets the YouTube app when isAppInstalled finds it, and otherwise leaves the
 * choice of handler to the system.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarifen.R;
import com.quarifen.helper.VideosNewHelper;

import java.util.List;

public class VideosNewAdapter extends RecyclerView.Adapter<VideosNewAdapter.ViewHolder> {

    private Context context;
    private List<VideosNewHelper> VideosNewHelpers;
    String packageName = "com.google.android.youtube";

    public VideosNewAdapter(List<VideosNewHelper> list, Context context) {
        this.VideosNewHelpers = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.videoName.setText(VideosNewHelpers.get(position).getTitle());
        // The thumbnail URL is the image host path, followed by the video ID and then /0.jpg.
        Glide.with(context)
                .load("https://img.youtube.com/vi/" + VideosNewHelpers.get(position).getVideoID() + "/0.jpg")
                .into(holder.videoThumbNail);

        // A new listener is attached on each bind, capturing that bind's position to look up the
        // video ID on tap.
        holder.fullViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + VideosNewHelpers.get(position).getVideoID()));
                // Without the YouTube app, let the system pick a handler such as a browser
                if (isAppInstalled(packageName)) {
                    intent.setPackage(packageName);
                }
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return VideosNewHelpers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        ImageView videoThumbNail;
        RelativeLayout fullViewLayout;

        ViewHolder(View view) {
            super(view);
            videoName = view.findViewById(R.id.videoName);
            videoThumbNail = view.findViewById(R.id.videoThumbNail);
            fullViewLayout = view.findViewById(R.id.fullViewLayout);

        }
    }

    private boolean isAppInstalled(String packageName) {
        // A package with a launch intent counts as installed. A null result means the package is
        // absent or has no launcher entry.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same row.
        return position;
    }
}
