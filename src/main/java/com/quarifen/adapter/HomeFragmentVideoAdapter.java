/*
 * Shows a list of Nodes as rows with a title, a thumbnail and a type marker, and turns a tap on a
 * row into the launch of a detail screen. onCreateViewHolder inflates a row and builds a
 * SingleItemRowHolder. The holder constructor looks up the row's four views and attaches the click
 * listener once. onBindViewHolder then fills that holder for a position. The list given to the
 * constructor is kept by reference and read both when binding and when a row is tapped.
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
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class HomeFragmentVideoAdapter extends RecyclerView.Adapter<HomeFragmentVideoAdapter.SingleItemRowHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so binding never reads it.
     */
    private ArrayList<Nodes> itemsList;
    /**
     * Used for Glide and to start activities. FLAG_ACTIVITY_NEW_TASK is set on each intent, which
     * lets startActivity work even when this is not an Activity context.
     */
    Context context;

    public HomeFragmentVideoAdapter(Context context, ArrayList<Nodes> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the XML are kept.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_video_view_item, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        // The typeface is read from the app's assets on every bind before it is set on the title.
        Typeface custom_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        // An exception in any step below is printed and ends this bind. The row keeps whatever was
        // already set, and Glide is not asked for its image.
        try {

            holder.Title.setTypeface(custom_font);
            Nodes feedItem = itemsList.get(position);

            holder.Title.setText(feedItem.getTitle());


            // Every row starts as a video row, with the play icon and the duration, since its
            // holder may have shown another type before; audio and article rows then change it.
            holder.videoDuration.setText(feedItem.getDuration());
            holder.videoPlayIcon.setImageResource(R.mipmap.ic_video);
            holder.videoPlayIcon.setVisibility(View.VISIBLE);
            holder.videoDuration.setVisibility(View.VISIBLE);
            // Types are matched with equals on the item's string. Any type other than "audio" or
            // "article" keeps the video look set just above.
            if (feedItem.getType().equals("audio")) {
                holder.videoPlayIcon.setImageResource(R.mipmap.ic_audio);
                holder.videoDuration.setVisibility(View.GONE);
            } else if (feedItem.getType().equals("article")) {

                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.videoDuration.setVisibility(View.GONE);
            }

            // Loads getCinema_medium as a bitmap decoded as ARGB_8888, cached on disk under
            // DiskCacheStrategy.ALL, with the placeholder shown until it arrives. Calling into()
            // on a reused ImageView replaces the request made for its previous item.
            Glide.with(context)
                    .load(itemsList.get(position).getCinema_medium())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(holder.Image);


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * An inner class rather than static, so the click listener can read the adapter's itemsList
     * and context.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView Title;
        protected ImageView Image;
        protected ImageView videoPlayIcon;
        protected TextView videoDuration;

        public SingleItemRowHolder(View view) {
            super(view);

            // If a lookup here throws, the exception is printed. Fields set before it stay, and
            // the click listener may not be attached.
            try {

                this.Title = (TextView) view.findViewById(R.id.Title);
                this.Image = (ImageView) view.findViewById(R.id.Image);
                this.videoPlayIcon = (ImageView) view.findViewById(R.id.videoPlayIcon);
                this.videoDuration = (TextView) view.findViewById(R.id.videoDuration);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every type except "article" opens the video screen. The whole list and
                        // the tapped position are sent so the detail screen can move between
                        // items. A row being removed or laid out again has no position and opens
                        // nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        // The item is looked up at tap time from the holder's current adapter
                        // position, not from the position it was last bound at.
                        Nodes topVideoBean = itemsList.get(getAdapterPosition());
                        if (topVideoBean.getType().equals("article")) {
                            Intent intent = new Intent(context, ArticleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle extras = new Bundle();
                            // The whole list is sent as a Serializable under "itemsList", with the
                            // tapped index under "position".
                            extras.putSerializable("itemsList", itemsList);
                            intent.putExtras(extras);
                            intent.putExtra("position", getAdapterPosition());

                            context.startActivity(intent);

                        } else {
                            Intent intent = new Intent(context, VideoArticleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle extras = new Bundle();
                            extras.putSerializable("itemsList", itemsList);
                            intent.putExtras(extras);
                            intent.putExtra("position", getAdapterPosition());

                            context.startActivity(intent);


                        }


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

    }
}
