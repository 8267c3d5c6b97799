/*
 * Shows poll options with their result percentages, drawing each result as a bar whose minimum
 * width grows with the percentage. The option text at a position comes from detailArrayList, and
 * its percentage comes from the same index in percentage, so the two lists line up by index. An
 * empty percentage list shows every option at 0%.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.ViewHolder> {

    private Context context;
    ArrayList<Integer> percentage;
    ArrayList<Nodes> detailArrayList;
    Boolean tabletSize;

    VoteAdapter(Context context, ArrayList<Integer> percentage, ArrayList<Nodes> detailArrayList) {
        this.context = context;
        this.detailArrayList = detailArrayList;
        this.percentage = percentage;
        // Tablet status is read once here, and onBindViewHolder later uses it to pick the bar
        // height.
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_result, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // A bold typeface is created from assets on every bind and applied to the option text.
        Typeface fontMedium = Typeface.createFromAsset(
                viewHolder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");

        String question = detailArrayList.get(position).getText();


        viewHolder.option.setTypeface(fontMedium);

        viewHolder.option.setText(question);


        String result;

        if (percentage.size() > 0) {
            // The bar's minimum width is ten pixels per percent. For example, 45 gives the text
            // 45% and a 450 px bar.
            result = String.valueOf(percentage.get(position)) + "%";
            int percent = Integer.parseInt(String.valueOf(percentage.get(position)));
            viewHolder.percentage_background.setMinimumWidth(percent * 10);

        } else {
            // With no percentages, every row shows 0% and has a zero minimum width.
            result = String.valueOf("0") + "%";
            int percent = Integer.parseInt("0");
            viewHolder.percentage_background.setMinimumWidth(percent * 10);
        }

        viewHolder.percentage.setText(result);

        // Minimum heights are in pixels: 40 on tablets and 60 on phones.
        if (tabletSize) {
            viewHolder.percentage_background.setMinimumHeight(40);
        } else {
            viewHolder.percentage_background.setMinimumHeight(60);
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the options list, not the percentage list.
        return detailArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView option, percentage;
        RelativeLayout percentage_background;


        public ViewHolder(View view) {
            super(view);
            option = view.findViewById(R.id.option);
            percentage = view.findViewById(R.id.percentage);
            percentage_background = view.findViewById(R.id.percentage_background);


        }


    }

}
