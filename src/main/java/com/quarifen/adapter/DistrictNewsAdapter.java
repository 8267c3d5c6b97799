/*
 * Shows news as a vertical list of groups, one row per inner list of dlist, each row holding a
 * category heading above a nested list drawn by DistrictAdapter. Binding a row reads the group's
 * first item for the heading and hands the whole group to a fresh DistrictAdapter. A click on a
 * row looks up an item in jsonItemArrayList by that row's adapter position. It then opens the
 * article, video or gallery screen chosen by the item's type, passing a list and a position in the
 * intent.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class DistrictNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list read by row clicks, indexed by the same adapter position that picks a group from
     * dlist.
     */
    private ArrayList<Nodes> jsonItemArrayList;
    /**
     * Compared against "tags" on each click; any other value, including the empty default, sends
     * the whole flat list to the opened screen.
     */
    String pageType = "";
    /**
     * Reused for the one-item list sent in "tags" mode; each click clears it before adding, so it
     * holds at most one item.
     */
    private ArrayList<Nodes> singlejsonItemArrayList;
    /**
     * One inner list per row; getItemCount returns its size, or 0 when it is null.
     */
    ArrayList<ArrayList<Nodes>> dlist;
    private Context context;
    private boolean tabletSize;
    private String type;


    public DistrictNewsAdapter(Context context, ArrayList<Nodes> jsonItemArrayList, ArrayList<ArrayList<Nodes>> itemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
        this.dlist =itemArrayList;
        singlejsonItemArrayList = new ArrayList<>();
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        super.getItemViewType(position);
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.district_item_list, parent, false);
        return new ViewHolder(itemView,viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every bind loads the typeface from assets again. Each group must hold at least one item,
        // because the heading reads element 0 of it; an empty group throws
        // IndexOutOfBoundsException.
        Typeface tf = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");

        // The heading is the category shared by the items of this group
        ((ViewHolder) holder).categoryHeading.setText(dlist.get(position).get(0).getCategory());
        ((ViewHolder)holder).categoryHeading.setTypeface(tf);
        // A new inner adapter is built on every bind, so the nested list always shows the group
        // now at this position. Nested scrolling is switched off below, which leaves scroll
        // gestures to the outer list.
        DistrictAdapter  districtAdapter= new DistrictAdapter(context, dlist.get(position));
        ((ViewHolder)holder).recyclerView.setHasFixedSize(true);
        ((ViewHolder)holder).recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        ((ViewHolder)holder).recyclerView.setAdapter(districtAdapter);
        ((ViewHolder)holder).recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public int getItemCount() {

        return dlist != null ? dlist.size() : 0;
    }

    /**
     * Only categoryHeading and recyclerView are filled in by onBindViewHolder; the other fields
     * are looked up from the same layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        TextView CategoryTitle;
        TextView Date;
        ImageView Image;
        TextView videoDuration;
        TextView summary;
        ImageView videoIcon;
        RelativeLayout relative;
        TextView categoryHeading;
        RecyclerView recyclerView;


        ViewHolder(View convertView,int viewType) {
            super(convertView);

            Title = (TextView) convertView.findViewById(R.id.Title);
            CategoryTitle = (TextView) convertView.findViewById(R.id.CategoryTitle);
            Date = (TextView) convertView.findViewById(R.id.Date);
            Image = (ImageView) convertView.findViewById(R.id.Image);
            categoryHeading = (TextView) convertView.findViewById(R.id.CategoryHeading);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.district_recyclerView1);



            // The listener asks for the adapter position at click time, so it follows the row even
            // after the list shifts.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int position = getAdapterPosition();
                    // Rejects NO_POSITION (-1) and any row position past the end of the flat list.
                    // An item whose type is not one of the three handled below opens nothing.
                    if (position >= 0 && position < jsonItemArrayList.size()) {
                        final Nodes nodes = jsonItemArrayList.get(getAdapterPosition());
                        type = nodes.getType();
                        if (type.equals("article")) {
                            Intent in = new Intent(context, ArticleActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Bundle args = new Bundle();
                            // In "tags" mode the screen gets only the clicked item; otherwise it
                            // gets the whole flat list plus the row position, for example position
                            // 3 of a 10-item list.
                            if (pageType.equals("tags")) {
                                singlejsonItemArrayList.clear();
                                singlejsonItemArrayList.add(nodes);
                                args.putSerializable("itemsList", singlejsonItemArrayList);
                            } else {
                                args.putSerializable("itemsList", jsonItemArrayList);

                            }
                            in.putExtras(args);
                            in.putExtra("position", getAdapterPosition());
                            context.startActivity(in);
                        } else if (type.equals("video")) {
                            Intent in = new Intent(context, VideoArticleActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle args = new Bundle();
                            if (pageType.equals("tags")) {
                                singlejsonItemArrayList.clear();
                                singlejsonItemArrayList.add(nodes);
                                args.putSerializable("itemsList", singlejsonItemArrayList);
                            } else {
                                args.putSerializable("itemsList", jsonItemArrayList);
                            }
                            in.putExtras(args);
                            in.putExtra("position", getAdapterPosition());
                            context.startActivity(in);
                        } else if (type.equals("photo_album")) {
                            Intent in = new Intent(context, GalleryArticleActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle args = new Bundle();
                            if (pageType.equals("tags")) {
                                singlejsonItemArrayList.clear();
                                singlejsonItemArrayList.add(nodes);
                                args.putSerializable("itemsList", singlejsonItemArrayList);
                            } else {
                                args.putSerializable("itemsList", jsonItemArrayList);
                            }

                            in.putExtras(args);
                            in.putExtra("position", getAdapterPosition());
                            context.startActivity(in);
                        }
                    }
                }
            });

        }

    }
}
