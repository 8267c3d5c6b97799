/*
 * Shows Nodes items in a grid of category_item_big cells, each with a title, a main image and a
 * type marker. Some cells also get an ad banner, and a tap opens the article, video/audio or
 * gallery screen for the item. getItemViewType returns the position, so RecyclerView builds one
 * holder per position and passes that position to the holder constructor as the view type. The
 * constructor decides on the ad and attaches the click listener. onBindViewHolder fills the item
 * fields. setList swaps the item list and setPageType changes what a tap sends; the click handler
 * reads both at tap time. On a "tags" page only the tapped item is sent; on any other page the
 * whole list is sent with the tapped index.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

/**
 * Grid of category items. The ad is set up once in the holder constructor, which works because
 * every position has its own view type. The type icon and duration are bound with the item.
 */
public class HomefragmentCategoryGrideRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The current list. setList can replace it, and a null list gives zero items.
     */
    private ArrayList<Nodes> jsonItemArrayList;
    /**
     * A one-element list reused on every tags-page click. It is cleared and refilled, so it holds
     * only the most recently tapped item.
     */
    private ArrayList<Nodes> singlejsonItemArrayList;
    private Context context;
    /**
     * The default "" is not "tags", so a tap sends the full list until setPageType sets "tags".
     */
    String pageType = "";
    private boolean tabletSize;

    private String type;

    public HomefragmentCategoryGrideRecyclerViewAdapter(Context context, ArrayList<Nodes> jsonItemsList) {
        this.jsonItemArrayList = jsonItemsList;
        this.singlejsonItemArrayList = new ArrayList<>();
        this.context = context;
        // Read from the given context's resources once, at construction, so the context must not
        // be null.
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }


    /**
     * Swaps the reference only. Binding and clicks read whichever list is current at that moment.
     */
    public void setList(ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
    }

    /**
     * "tags" switches taps to single-item mode; any other value sends the full list.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }



    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so each holder is built for exactly one item
        super.getItemViewType(position);

        // For example, position 7 gives view type 7. RecyclerView reuses a holder only for the
        // same view type, so a holder made for position 7 is never rebound to another position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type uses the same layout, which includes the ad container. attachToRoot is
        // false because RecyclerView adds the cell itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.category_item_big, parent, false);
        // The view type goes to the holder as its position and drives the ad decision there.
        return new ViewHolder(v, viewType);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The typeface is read from the app's assets on every bind.
        Typeface custom_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        try {

            // Title, image, type icon and duration are bound here, since setList can put another
            // item at this position.
            Nodes jsonItemBO = jsonItemArrayList.get(position);


            ((ViewHolder) holder).Title.setTypeface(custom_font);
            ((ViewHolder) holder).Title.setText(jsonItemBO.getTitle());

            // This grid loads getCinema_main. Glide caches on disk under DiskCacheStrategy.ALL and
            // shows the placeholder until the bitmap arrives.
            Glide.with(context)
                    .load(jsonItemBO.getCinema_main())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sakshi_error)
                    .into(((ViewHolder) holder).Image);

            // A switch on a null String throws NullPointerException. The catch below prints it and
            // leaves the icon and duration as they were. Types not listed fall to default, which
            // hides both.
            switch (jsonItemBO.getType()) {
                case "video":
                    ((ViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).videoIcon.setImageResource(R.mipmap.ic_video);
                    ((ViewHolder) holder).videoDuration.setText(jsonItemBO.getDuration());
                    ((ViewHolder) holder).videoDuration.setVisibility(View.VISIBLE);
                    break;
                case "audio":
                    ((ViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).videoIcon.setImageResource(R.mipmap.ic_audio);
                    ((ViewHolder) holder).videoDuration.setVisibility(View.GONE);
                    break;
                // A photo album reuses the duration text view for the gallery count.
                case "photo_album":
                    ((ViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).videoIcon.setImageResource(R.mipmap.ic_gallery);
                    ((ViewHolder) holder).videoDuration.setText(jsonItemBO.getGallery_count());
                    ((ViewHolder) holder).videoDuration.setVisibility(View.VISIBLE);
                    break;

                default:
                    ((ViewHolder) holder).videoIcon.setVisibility(View.GONE);
                    ((ViewHolder) holder).videoDuration.setVisibility(View.GONE);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cells.
        return (jsonItemArrayList != null) ? jsonItemArrayList.size() : 0;
    }


    /**
     * Views are looked up once per holder. Binding sets only Title, Image, videoIcon and
     * videoDuration.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;

        TextView CategoryTitle;

        TextView Date;

        ImageView Image;

        RelativeLayout relative;
        TextView summary;
        ImageView videoIcon;
        TextView videoDuration;
        LinearLayout llAdMobs;

        /**
         * position is the view type, which equals the adapter position this holder was created
         * for.
         */
        ViewHolder(View v, int position) {
            super(v);

            try {


                this.Title = (TextView) v.findViewById(R.id.Title);


                this.CategoryTitle = (TextView) v.findViewById(R.id.CategoryTitle);


                this.Date = (TextView) v.findViewById(R.id.Date);

                this.Image = (ImageView) v.findViewById(R.id.Image);

                this.relative = (RelativeLayout) v.findViewById(R.id.relative);

                this.summary = (TextView) v.findViewById(R.id.summary);

                this.videoIcon = (ImageView) v.findViewById(R.id.videoPlayIcon);
                this.videoDuration = (TextView) v.findViewById(R.id.videoDuration);

                this.llAdMobs = (LinearLayout) v.findViewById(R.id.llAdMobs);
                // Every fifth item shows an ad
                if (position % 5 == 4) {
                    llAdMobs.setVisibility(View.VISIBLE);
                    PublisherAdView publisherAdView = (PublisherAdView) v.findViewById(R.id.publisherAdView1);
                    // A new request is built for each ad holder. loadAd starts fetching when the
                    // holder is created, not when it is bound.
                    PublisherAdRequest request = new PublisherAdRequest.Builder().build();
                    publisherAdView.loadAd(request);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // NO_POSITION is -1, so a cell being removed or laid out again fails the
                        // check below and opens nothing.
                        int position = getAdapterPosition();

                        // An item without a type opens nothing.
                        if (position >= 0 && position < jsonItemArrayList.size() && jsonItemArrayList.get(position).getType() != null) {
                            Nodes jsonItemBO = jsonItemArrayList.get(getAdapterPosition());
                            // type is an adapter-wide field, overwritten by every click; it only
                            // holds the most recent value.
                            type = jsonItemBO.getType();
                            if (type.equals("article")) {
                                Intent intent = new Intent(context, ArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                final Bundle bundle = new Bundle();
                                // For example, tapping index 2 on a tags page sends a one-item
                                // list with position 0. On other pages it sends the full list with
                                // position 2.
                                if (pageType.equals("tags")){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(jsonItemBO);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                }else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }

                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (type.equals("video") || type.equals("audio")) {
                                Intent intent = new Intent(context, VideoArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                final Bundle bundle = new Bundle();
                                if (pageType.equals("tags")){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(jsonItemBO);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                }else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (type.equals("photo_album")) {
                                Intent intent = new Intent(context, GalleryArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                final Bundle bundle = new Bundle();
                                if (pageType.equals("tags")){
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(jsonItemBO);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                }else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                });


            } catch (Exception e) {
                // If a lookup or the ad setup throws, the exception is printed. The click
                // listener, attached last, may then be missing.
                e.printStackTrace();
                return;
            }
        }
    }
}
