/*
 * Shows previously opened items as a list, binding each row's title, category, date, type icon and
 * thumbnail from a Nodes entry. setList swaps the one list that getItemCount, onBindViewHolder and
 * the click handler all read. A click opens the article, video or gallery screen for the tapped
 * item, passing it alone as a one-item list at position 0. An exception while binding a row is
 * printed and leaves that row only partly filled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Nodes> jsonItemArrayList;

    private Context context;
    private boolean tabletSize;
    private String type;


    public HistoryRecyclerViewAdapter(Context context, ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }
    /**
     * Replaces the list read by every later bind, count and click. This method does not call
     * notifyDataSetChanged itself.
     */
    public void setList(ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position.
        super.getItemViewType(position);
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_list, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The typeface is loaded from assets again on every bind.
        Typeface tf = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        try {
            final Nodes mainActivityAllItem = jsonItemArrayList.get(position);

            ((ViewHolder) holder).Title.setTypeface(tf);
            ((ViewHolder) holder).CategoryTitle.setTypeface(tf);
            ((ViewHolder) holder).Date.setTypeface(tf);

            // An empty category detaches CategoryTitle from its RelativeLayout and sets its layout
            // size to 0 by 0, so it takes no space. Nothing later in this bind adds it back.
            if (jsonItemArrayList.get(position).getCategory().equals("")) {
                ((ViewHolder) holder).relative.removeView(((ViewHolder) holder).CategoryTitle);
                ViewGroup.LayoutParams params = ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                params.height = 0;
                params.width = 0;
                ((ViewHolder) holder).CategoryTitle.setLayoutParams(params);
            }

            ((ViewHolder) holder).Title.setText(mainActivityAllItem.getTitle());
            ((ViewHolder) holder).CategoryTitle.setText(mainActivityAllItem.getCategory());
            ((ViewHolder) holder).Date.setText(mainActivityAllItem.getCreated());

            // The type icon is set here, where the row's item is known.
            ImageView videoIcon = ((ViewHolder) holder).videoIcon;
            // A switch on a null String throws NullPointerException, which the catch below
            // absorbs. Types other than video, photo_album and audio hide the icon, so a rebound
            // row never keeps an icon from an earlier item.
            switch (mainActivityAllItem.getType()) {
                case "video":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_video);
                    break;
                case "photo_album":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_gallery);
                    break;
                case "audio":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_audio);
                    break;
                default:
                    videoIcon.setVisibility(View.GONE);
                    break;
            }

            // Example: both "/sites/x.jpg" and "sites/x.jpg" become the host prefix followed by
            // "sites/x.jpg". Any other value, such as a full URL, is used as it is.
            String imageUrl = mainActivityAllItem.getCinema_medium();
            // Site paths (an album's lacks the leading slash) are resolved against the host
            if (imageUrl.startsWith("/sites") || imageUrl.startsWith("sites")) {
                imageUrl = "https://cdn.example/" + imageUrl.replaceFirst("^/", "");
            }

            // An empty URL shows the error drawable directly. Otherwise Glide decodes the bitmap
            // as ARGB_8888, caches it on disk under DiskCacheStrategy.ALL and shows the same
            // drawable while loading.
            if(!imageUrl.equals("")) {
                Glide.with(context).load(imageUrl)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .asIs()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.sakshi_error)
                        .into(((ViewHolder) holder).Image);
            } else {
                ((ViewHolder) holder).Image.setImageResource(R.drawable.sakshi_error);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return jsonItemArrayList != null ? jsonItemArrayList.size() : 0;
    }

    /**
     * Each holder looks up its views once; summary is found here but not filled in by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        TextView CategoryTitle;
        TextView Date;
        ImageView Image;
        TextView summary;
        ImageView videoIcon;
        RelativeLayout relative;

        ViewHolder(View convertView) {
            super(convertView);
            try {
                Title = (TextView) convertView.findViewById(R.id.Title);
                CategoryTitle = (TextView) convertView.findViewById(R.id.CategoryTitle);
                Date = (TextView) convertView.findViewById(R.id.Date);
                Image = (ImageView) convertView.findViewById(R.id.Image);
                relative = (RelativeLayout) convertView.findViewById(R.id.relative);
                summary = (TextView) convertView.findViewById(R.id.summary);
                videoIcon = (ImageView) convertView.findViewById(R.id.videoPlayIcon);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int position = getAdapterPosition();
                        // Rejects NO_POSITION (-1) and any position past the end of the list.
                        if (position >= 0 && position < jsonItemArrayList.size()) {
                            final Nodes nodes = jsonItemArrayList.get(getAdapterPosition());
                            // A new one-item list is built on each click, so the opened screen
                            // sees only this item and position 0 always points at it.
                            final ArrayList<Nodes> singlejsonItemArrayList = new ArrayList<>();
                            singlejsonItemArrayList.add(nodes);
                            type = nodes.getType();
                            // Audio items fall through to the video screen; any other type opens
                            // nothing.
                            switch (type) {
                                case "article": {
                                    Intent in = new Intent(context, ArticleActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context
                                    // is not an Activity.
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle args = new Bundle();
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    in.putExtras(args);
                                    in.putExtra("position", 0);
                                    context.startActivity(in);
                                    break;
                                }
                                case "video":
                                case "audio": {
                                    Intent in = new Intent(context, VideoArticleActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle args = new Bundle();
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    in.putExtras(args);
                                    in.putExtra("position", 0);
                                    context.startActivity(in);
                                    break;
                                }
                                case "photo_album": {
                                    Intent in = new Intent(context, GalleryArticleActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle args = new Bundle();
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    in.putExtras(args);
                                    in.putExtra("position", 0);
                                    context.startActivity(in);
                                    break;
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An error while finding views or wiring the click is printed, and the holder
                // keeps whatever fields were set before it.
                e.printStackTrace();
            }

        }

    }
}
