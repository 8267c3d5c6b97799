/*
 * Lists saved Nodes items, each row showing title, category and date in a bundled font plus an
 * image loaded by Glide. A tap reads the item's type: "article" opens ArticleActivity, "video" and
 * "audio" open VideoArticleActivity, and "photo_album" opens GalleryArticleActivity. Each of these
 * gets the whole list and the tapped index. setList swaps the list reference without notifying
 * RecyclerView, and getItemViewType returns the position, so each index has its own view type.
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

public class SaveArticleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private ArrayList<Nodes> jsonItemArrayList;
    private Context context;
    /**
     * Written on every tap with the tapped item's type and shared by all holders, so it holds the
     * most recent tap's type.
     */
    private String type ;


    public SaveArticleRecyclerViewAdapter(Context context,ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
        this.context = context;

    }
    /**
     * Only replaces the reference; rows change once RecyclerView is notified or rebinds.
     */
    public void setList(ArrayList<Nodes> jsonItemArrayList){
        this.jsonItemArrayList = jsonItemArrayList;
    }
    /**
     * The super result is discarded. With 10 items there are 10 view types, and because
     * RecyclerView pools holders by type, a holder created for row 3 is only ever bound again at
     * row 3.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_article_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Built before the try, so an exception from loading the asset is not handled by the catch
        // below.
        Typeface typeface =  Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        try {
            Nodes item =  jsonItemArrayList.get(position);

                ((ViewHolder) holder).Title.setTypeface(typeface);
                ((ViewHolder) holder).CategoryTitle.setTypeface(typeface);
                ((ViewHolder) holder).Date.setTypeface(typeface);

            // An empty category detaches CategoryTitle from relative and shrinks it to 0x0, though
            // its text is still set below. A null category throws here, so the catch logs it and
            // title, date and image are left unset.
            if (jsonItemArrayList.get(position).getCategory().equals("")) {
                ((ViewHolder) holder).relative.removeView(((ViewHolder) holder).CategoryTitle);
                ViewGroup.LayoutParams layoutParams =  ((ViewHolder) holder).CategoryTitle.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 0;
                ((ViewHolder) holder).CategoryTitle.setLayoutParams(layoutParams);
            }

                ((ViewHolder) holder).Title.setText(item.getTitle());
                ((ViewHolder) holder).CategoryTitle.setText(item.getCategory());
                ((ViewHolder) holder).Date.setText(item.getCreated());

                // Decodes the image as a bitmap, preferring 32-bit ARGB_8888, and keeps both the
                // source and the decoded result in the disk cache. The placeholder drawable shows
                // until the image loads.
                Glide
                        .with(context)
                        .load(item.getCinema_medium())
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .asIs()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.sakshi_error)
                        .into(((ViewHolder) holder).Image);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return (jsonItemArrayList != null) ? jsonItemArrayList.size() : 0;
    }
    public class  ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        TextView CategoryTitle;
        TextView Date;
        ImageView Image;
        RelativeLayout relative;
        TextView summary;

        ViewHolder(View v) {
            super(v);
            // If a lookup here throws, the fields after it stay null and no click listener is
            // attached.
            try {
                Title = (TextView) v.findViewById(R.id.Title);
                CategoryTitle = (TextView) v.findViewById(R.id.CategoryTitle);
                Date = (TextView) v.findViewById(R.id.Date);
                Image = (ImageView) v.findViewById(R.id.Image);
                relative = (RelativeLayout) v.findViewById(R.id.relative);
                summary = (TextView) v.findViewById(R.id.summary);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {

                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION (-1) while a row is being removed
                        // or an adapter change awaits layout. The check skips that and any index
                        // past the end of a list swapped in by setList, e.g. index 5 after a swap
                        // to a 3-item list.
                        if(position >= 0 && position < jsonItemArrayList.size()){



                        Nodes nodes = jsonItemArrayList.get(getAdapterPosition());

                        // This listener runs long after the constructor's try has ended, so a null
                        // type throwing in the switch is not caught there. A type outside the four
                        // cases opens nothing.
                        type = nodes.getType();
                         switch (type){
                                case "article":
                                Intent intent = new Intent(context,ArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // Sends the whole list with the tapped index, so the article
                                // screen is given every saved item, not only the tapped one.
                                bundle.putSerializable("itemsList",jsonItemArrayList);
                                intent.putExtras(bundle);
                                intent.putExtra("position",getAdapterPosition());
                                  context.startActivity(intent);
                                break;
                             case "video":
                                 Intent intent2 = new Intent(context,VideoArticleActivity.class);
                                 intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 Bundle bundle2 = new Bundle();
                                 bundle2.putSerializable("itemsList", jsonItemArrayList);
                                 intent2.putExtras(bundle2);
                                 intent2.putExtra("position",getAdapterPosition());
                                 context.startActivity(intent2);
                                 break;
                             // Audio items open the same VideoArticleActivity as video items.
                             case "audio":
                                 Intent intent3 = new Intent(context,VideoArticleActivity.class);
                                 intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 Bundle bundle3 = new Bundle();
                                 bundle3.putSerializable("itemsList", jsonItemArrayList);
                                 intent3.putExtras(bundle3);
                                 intent3.putExtra("position",getAdapterPosition());
                                 context.startActivity(intent3);
                                 break;
                             case "photo_album":
                                 Intent intent4= new Intent(context,GalleryArticleActivity.class);
                                 intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 Bundle bundle4 = new Bundle();
                                 bundle4.putSerializable("itemsList", jsonItemArrayList);
                                 intent4.putExtras(bundle4);
                                 intent4.putExtra("position",getAdapterPosition());
                                 context.startActivity(intent4);

                                 break;
                        }
                    }
                    }
                });


            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
