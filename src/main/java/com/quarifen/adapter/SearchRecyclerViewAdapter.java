/*
 * Shows search results as rows holding title, category, date and an image loaded by Glide. A
 * tablet flag read once from resources chooses a bind path that also fills and styles a summary.
 * Each bind hides or restores the category label and picks a media icon from the item's type. A
 * tap wraps only the tapped item in a new one-element list and opens the activity for its type at
 * position 0. getItemViewType returns the position, so each index gets its own view type and
 * holder.
 */
package com.quarifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private ArrayList<Nodes> jsonItemArrayList;
    private Context context;
    private Activity activity;
    /**
     * Shared by the binding code, which sets it from each bound item, and by every click, which
     * sets it from the tapped item.
     */
    private String type;

    private final int VIEW_TYPE_ITEM;
    private final int VIEW_TYPE_LOADING;

    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Read once in the constructor from R.bool.isTablet, so a later configuration change does not
     * update it on this adapter.
     */
    private boolean tabletSize;


    public SearchRecyclerViewAdapter(RecyclerView recyclerView,Context context,ArrayList<Nodes> jsonItemArrayList) {
        VIEW_TYPE_ITEM = 0;
        VIEW_TYPE_LOADING = 1;
        this.jsonItemArrayList = jsonItemArrayList;
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    public void setList(ArrayList<Nodes> jsonItemArrayList){
        this.jsonItemArrayList = jsonItemArrayList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_list, parent, false);

        // Here viewType equals the row index, because getItemViewType returns the position.
        ViewHolder viewHolder = new ViewHolder(v, viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Created before the try, so an exception from loading the asset is not handled by the
        // catch below.
        final Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        try {
            // An index past the end of a list swapped in by setList throws here; the catch logs it
            // and the row keeps its earlier content.
            final Nodes item = jsonItemArrayList.get(position);

            if(holder instanceof ViewHolder){

                // The tablet path also styles and fills summary, and sets all text before checking
                // the category. A null category there leaves the text set but skips the image.
                if (tabletSize) {

                    ((ViewHolder) holder).Title.setTypeface(typeface);
                    ((ViewHolder) holder).summary.setTypeface(typeface);
                    ((ViewHolder) holder).CategoryTitle.setTypeface(typeface);
                    ((ViewHolder) holder).Title.setText(item.getTitle());
                    ((ViewHolder) holder).summary.setText(item.getSummary());
                    ((ViewHolder) holder).CategoryTitle.setText(item.getCategory());
                    ((ViewHolder) holder).Date.setText(item.getCreated());

                    // An empty category removes CategoryTitle from the row and shrinks it to 0x0;
                    // a category puts back a CategoryTitle removed on an earlier bind.
                    // A null category throws, which skips the image load below.
                    if (jsonItemArrayList.get(position).getCategory().equals("")) {
                        ((ViewHolder) holder).relative.removeView(((ViewHolder) holder).CategoryTitle);
                        ViewGroup.LayoutParams layoutParams =  ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        ((ViewHolder) holder).CategoryTitle.setLayoutParams(layoutParams);
                    } else if (((ViewHolder) holder).CategoryTitle.getParent() == null) {
                        ((ViewHolder) holder).relative.addView(((ViewHolder) holder).CategoryTitle);
                        ViewGroup.LayoutParams layoutParams =  ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((ViewHolder) holder).CategoryTitle.setLayoutParams(layoutParams);
                    }
                    // Decodes as a bitmap, preferring ARGB_8888, caches both source and result on
                    // disk, and shows the placeholder until loading ends.
                    Glide
                            .with(context)
                            .load(item.getCinema_medium())
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .asIs()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.sakshi_error)
                            .into(((ViewHolder) holder).Image);


                } else {

                ((ViewHolder) holder).Title.setTypeface(typeface);
                ((ViewHolder) holder).CategoryTitle.setTypeface(typeface);

                    // Unlike the tablet path, the phone path checks the category before setting
                    // any text, so a null category throws before title, category and date are
                    // filled.
                    if (jsonItemArrayList.get(position).getCategory().equals("")) {
                        ((ViewHolder) holder).relative.removeView(((ViewHolder) holder).CategoryTitle);
                        ViewGroup.LayoutParams layoutParams =  ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        ((ViewHolder) holder).CategoryTitle.setLayoutParams(layoutParams);
                    } else if (((ViewHolder) holder).CategoryTitle.getParent() == null) {
                        ((ViewHolder) holder).relative.addView(((ViewHolder) holder).CategoryTitle);
                        ViewGroup.LayoutParams layoutParams =  ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((ViewHolder) holder).CategoryTitle.setLayoutParams(layoutParams);
                    }

                ((ViewHolder) holder).Title.setText(item.getTitle());
                ((ViewHolder) holder).CategoryTitle.setText(item.getCategory());
                ((ViewHolder) holder).Date.setText(item.getCreated());

                Glide
                        .with(context)
                        .load(item.getCinema_medium())
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .asIs()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.sakshi_error)
                        .into(((ViewHolder) holder).Image);

                }

                // The icon is chosen on every bind, as setList can put another item at this
                // position. Writes the same type field that onClick overwrites. A null type makes
                // the switch throw, which the catch below logs.
                ImageView videoIcon = ((ViewHolder) holder).videoIcon;
                if(videoIcon !=null){
                    type = item.getType();
                    switch (type){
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
                        // Every type not listed, for example "article" or "review", hides the icon
                        // with GONE, so it takes up no room in the row.
                        default:
                            videoIcon.setVisibility(View.GONE);
                            break;
                    }
                }

            } else if(holder instanceof  LoadingViewHolder){
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (jsonItemArrayList != null) ? jsonItemArrayList.size() : 0;
    }

    /**
     * Returning the position makes onCreateViewHolder receive the item index. Holders are then only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

 }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView Title;
        TextView CategoryTitle;
        TextView Date;
        ImageView Image;
        RelativeLayout relative;
        TextView summary;
        /**
         * Stays null if the inflated layout has no videoPlayIcon view; onBindViewHolder then skips
         * the icon step.
         */
        ImageView videoIcon =  null;
        int position;
        ViewHolder(View v, int position) {
            super(v);
            Title = (TextView) v.findViewById(R.id.Title);
            CategoryTitle = (TextView) v.findViewById(R.id.CategoryTitle);
            Date = (TextView) v.findViewById(R.id.Date);
            Image = (ImageView) v.findViewById(R.id.Image);
            relative = (RelativeLayout) v.findViewById(R.id.relative);
            summary = (TextView) v.findViewById(R.id.summary);
            videoIcon = (ImageView) v.findViewById(R.id.videoPlayIcon);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vi) {
                    int adapterPosition = getAdapterPosition();
                    // Skips NO_POSITION (-1), given while the row is being removed or layout is
                    // pending, and any index outside a list replaced by setList.
                    if(adapterPosition >= 0 && adapterPosition < jsonItemArrayList.size()){

                    Nodes nodes = jsonItemArrayList.get(getAdapterPosition());
                    // The target screen gets only the tapped item: tapping row 7 sends the list
                    // [item 7] with position 0, which indexes into that one-element list.
                    ArrayList<Nodes> itemsList = new ArrayList<>();
                    itemsList.add(nodes);
                    type = nodes.getType();
                    // "article" and "review" open ArticleActivity, "video" and "audio" open
                    // VideoArticleActivity, and "photo_album" opens GalleryArticleActivity. Any
                    // other type opens nothing, and a null type throws NullPointerException, which
                    // nothing in this listener catches.
                    if(type.equals("article") || type.equals("review")){
                        Intent intent = new Intent(context,ArticleActivity.class);
                        // NEW_TASK is required when starting an activity from a Context that may
                        // not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("itemsList",itemsList);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    } else if(type.equals("video") || type.equals("audio")){
                        Intent intent2 = new Intent(context, VideoArticleActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("itemsList", itemsList );
                        intent2.putExtras(bundle2);
                        intent2.putExtra("position",0);
                        context.startActivity(intent2);
                    } else if(type.equals("photo_album")){
                        Intent intent3 = new Intent(context, GalleryArticleActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("itemsList",itemsList);
                        intent3.putExtras(bundle3);
                        intent3.putExtra("position",0);
                        context.startActivity(intent3);
                    }

                    }
                }
            });

        }
    }

    /**
     * Holds the progressBar found in its view; onBindViewHolder makes it indeterminate when it is
     * given a holder of this type.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

}
