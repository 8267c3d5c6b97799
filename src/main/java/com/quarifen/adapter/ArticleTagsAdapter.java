/*
 * Shows an article's tags as buttons and opens CategoryActivity for a tag when its button is
 * tapped. Binding hides rows whose tag has no name by detaching the button and collapsing its
 * container. It re-attaches the button and restores the size when a recycled holder then gets a
 * named tag. The tap handler reads the tag at the current adapter position, strips "t_" from its
 * nid, and sends the id, the name and the page type "tags" as extras.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.data.Tags;

import java.util.ArrayList;

public class ArticleTagsAdapter extends RecyclerView.Adapter<ArticleTagsAdapter.SingleItemRowHolder> {
    /**
     * The context that a tap starts CategoryActivity from.
     */
    private Context Context;
    private ArrayList<Tags> articleTags;
    private String type;


    public ArticleTagsAdapter(Context context, ArrayList<Tags> articleTags) {
        this.Context = context;
        this.articleTags = articleTags;
    }

    @Override
    public ArticleTagsAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.articltags, null);
        ArticleTagsAdapter.SingleItemRowHolder mh = new ArticleTagsAdapter.SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ArticleTagsAdapter.SingleItemRowHolder holder, int i) {
        try {
            final Tags singleItem = articleTags.get(i);
            // A tag with no name has its button removed and its container set to 0×0, so the row
            // takes no space in the list. A recycled holder that had them removed gets them back.
            if (singleItem.getName()==null){
                holder.tag_linear.removeView(holder.tag);
                // The container's existing params object is edited and set back, and setting it
                // makes the container lay out again at the new size.
                ViewGroup.LayoutParams param = holder.tag_linear.getLayoutParams();
                param.height = 0;
                param.width = 0;
                holder.tag_linear.setLayoutParams(param);
            } else if (holder.tag.getParent() == null) {
                holder.tag_linear.addView(holder.tag);
                ViewGroup.LayoutParams param = holder.tag_linear.getLayoutParams();
                // WRAP_CONTENT undoes the 0×0 size set earlier for a nameless tag.
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tag_linear.setLayoutParams(param);
            }
            // Runs in both branches; for a nameless tag the text goes to the detached button and
            // stays unseen.
            holder.tag.setText(singleItem.getName());
        }catch (Exception ex) {
            // Bind failures, such as an index out of range, are only logged.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != articleTags ? articleTags.size() : 0);
    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected Button tag;
        LinearLayout tag_linear;
        SingleItemRowHolder(View view) {
            super(view);

            this.tag = (Button) view.findViewById(R.id.tag);
            this.tag_linear = (LinearLayout) view.findViewById(R.id.tag_linear);

            // The listener sits on the button rather than the row, so the collapsed row of a
            // nameless tag offers nothing to tap.
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(Context, CategoryActivity.class);
                    // NEW_TASK allows the start from a context that is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // getAdapterPosition is -1 while the row is being removed: the tap is then
                    // ignored, as get(-1) would throw.
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    String nid = articleTags.get(getAdapterPosition()).getNid();
                    // replaceAll treats "t_" as a pattern and removes every match, so "t_42"
                    // becomes "42".
                    nid = nid.replaceAll("t_", "");

                    String categoryName = articleTags.get(getAdapterPosition()).getName();

                    i.putExtra("categoryUrl", nid);
                    i.putExtra("categoryName", categoryName);
                    i.putExtra("pagetype", "tags");
                    Context.startActivity(i);

                }
            });
        }
    }
}
