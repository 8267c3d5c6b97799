/*
 * Shows news items as rows, each with a title in a bundled font and a Glide-loaded thumbnail,
 * marks video, audio and photo-album items with an icon, and opens the matching detail screen when
 * a row is tapped. Because getItemViewType returns the position, onCreateViewHolder receives that
 * position, and the row holder picks its icon once, when it is built. On a tap the holder reads
 * the current adapter position and picks ArticleActivity, VideoArticleActivity or
 * GalleryArticleActivity by the item's type. It sends the whole list, or a one-item list when
 * setPageType was given "tags". The holders read the adapter's list, page type and type field
 * directly.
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
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class ArticleMoreNewsAdapter extends RecyclerView.Adapter<ArticleMoreNewsAdapter.SingleItemRowHolder> {
    private Context context;
    /**
     * The list shown, held by reference, so the caller's changes appear after a notify call.
     */
    private ArrayList<Nodes> articleMoreNews;
    /**
     * Scratch slot for an item's type; each bind, each holder construction and each click
     * overwrites it just before reading it.
     */
    private String type;

    /**
     * One-item list reused for taps in "tags" mode; each tap clears it and adds the tapped item.
     */
    private ArrayList<Nodes> singlejsonItemArrayList;
    /**
     * Empty by default, so taps pass the whole list; only the exact value "tags" switches to the
     * one-item list.
     */
    private String pageType = "";

    public ArticleMoreNewsAdapter(Context context, ArrayList<Nodes> articleMoreNews) {
        this.context = context;
        this.articleMoreNews = articleMoreNews;
        singlejsonItemArrayList = new ArrayList<>();
    }

    @Override
    public ArticleMoreNewsAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articlemorenews, null);
        // The second argument is the view type, which getItemViewType makes equal to the adapter
        // position; the holder uses it to choose its icon.
        ArticleMoreNewsAdapter.SingleItemRowHolder mh = new ArticleMoreNewsAdapter.SingleItemRowHolder(v, position);

        return mh;
    }
    /**
     * Read only when a row is tapped, so it applies to later taps without any rebinding.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The font is loaded from assets on every bind and applied before the title text is set.
        Typeface zb_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                "fonts/Shree-JagatiTextUni.ttf");
        holder.Title.setTypeface(zb_font);

        final Nodes singleItem = articleMoreNews.get(i);
        type = singleItem.getType();
        holder.Title.setText(singleItem.getTitle());

        // The image URL is a fixed host prefix followed by the item's medium image path. It is
        // decoded as an ARGB_8888 bitmap and cached on disk, and the placeholder shows until it
        // loads.
        Glide.with(context)
                .load("https://apps.news.example"+ singleItem.getCinema_medium())
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .asIs()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sakshi_error)
                .into(holder.Image);


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != articleMoreNews ? articleMoreNews.size() : 0);
    }

    // Each position is its own view type, so the holder receives the position when created
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return position;
    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView Image;
        TextView Title;
        /**
         * Overlay icon, shown for video, audio and photo_album items and hidden for any other
         * type.
         */
        ImageView videoIcon;

        public SingleItemRowHolder(View view, int position) {
            super(view);
            try {
                this.Title = (TextView) view.findViewById(R.id.Title);
                this.Image = (ImageView) view.findViewById(R.id.Image);
                this.videoIcon = (ImageView) view.findViewById(R.id.videoPlayIcon);

                // Each position has its own view type, so this holder is bound only at this
                // position and the icon chosen here stays with its row. An out-of-range position
                // leaves the icon as inflated.
                if (position >= 0 && position < articleMoreNews.size()) {
                    type = articleMoreNews.get(position).getType();
                    // A null type throws here, and the catch below then also skips attaching the
                    // click listener.
                    switch (type) {
                        case "video":
                            videoIcon.setVisibility(View.VISIBLE);
                            videoIcon.setImageResource(R.mipmap.ic_video);
                            break;
                        case "audio":
                            videoIcon.setVisibility(View.VISIBLE);
                            videoIcon.setImageResource(R.mipmap.ic_audio);
                            break;
                        case "photo_album":
                            videoIcon.setVisibility(View.VISIBLE);
                            videoIcon.setImageResource(R.mipmap.ic_gallery);
                            break;
                        default:
                            videoIcon.setVisibility(View.GONE);
                            break;
                    }
                }

                // The listener reads the position at tap time, not the constructor's value, so it
                // follows whatever item the row now holds.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();

                        // getAdapterPosition is -1 while the row has no position; the upper bound
                        // also skips taps after the list has shrunk.
                        if (position >= 0 && position < articleMoreNews.size()) {
                            final Nodes singleItem = articleMoreNews.get(getAdapterPosition());

                            type = singleItem.getType();

                            // Types other than article, video, audio and photo_album match no
                            // branch, so the tap does nothing.
                            if (type.equals("article")) {
                                Intent i = new Intent(context, ArticleActivity.class);
                                // NEW_TASK lets startActivity run from a context that is not an
                                // Activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();

                                // In tags mode only the tapped item is sent, so the detail screen
                                // gets a one-item list.
                                if(pageType.equals("tags") ){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                }else bundle.putSerializable("itemsList", articleMoreNews);
                                i.putExtras(bundle);
                                // The index of the tapped item in the list sent: 0 in the one-item list.
                                i.putExtra("position", pageType.equals("tags") ? 0 : getAdapterPosition());
                                context.startActivity(i);
                            } else if (type.equals("video") || type.equals("audio")) {
                                Intent i = new Intent(context, VideoArticleActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();

                                if(pageType.equals("tags") ){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                }else bundle.putSerializable("itemsList", articleMoreNews);
                                i.putExtras(bundle);
                                i.putExtra("position", pageType.equals("tags") ? 0 : getAdapterPosition());
                                context.startActivity(i);
                            } else if (type.equals("photo_album")) {
                                Intent i = new Intent(context, GalleryArticleActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();

                                if(pageType.equals("tags") ){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                }else bundle.putSerializable("itemsList", articleMoreNews);
                                i.putExtras(bundle);
                                i.putExtra("position", pageType.equals("tags") ? 0 : getAdapterPosition());
                                context.startActivity(i);
                            }
                        }



                    }
                });
            } catch (Exception e) {
                // A failure is only logged; the holder is still returned, possibly without its
                // click listener.
                e.printStackTrace();
            }
        }
    }
}
