/*
 * Pages breaking-news headlines in a ViewPager. Each page inflates breaking_news_item and shows
 * one Nodes title in a bold asset font, in white when night mode is on. Tapping an item of type
 * "article" opens ArticleActivity for that item alone. Pages are added to and removed from the
 * container directly, and the pager matches each returned object to its page view by identity.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class BreakingNewsViewPagerAdapter extends PagerAdapter {

    private ArrayList<Nodes> list;

    private Context context;

    public BreakingNewsViewPagerAdapter(Context context, ArrayList<Nodes> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the inflated root itself, cast to LinearLayout
        // here and in destroyItem. The layout's root must therefore be a LinearLayout, or the cast
        // throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.breaking_news_item, container, false);
        try
        {
            TextView textView = (TextView) itemView.findViewById(R.id.textView);

            // Only night mode changes the colour; otherwise the layout's own text colour stays.
            if (MyApplication.getInstance().isNightModeEnabled()) {
                textView.setTextColor(Color.WHITE);
            }
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");

            textView.setText(list.get(position).getTitle());
            textView.setTypeface(typeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Nodes item = list.get(position);

                    if (item.getType().equals("article")) {

                        // A fresh one-item list is sent, so the position extra is 0, the index of
                        // that single item.
                        ArrayList<Nodes> itemsList = new ArrayList<>();

                        itemsList.add(list.get(position));

                        Intent intent = new Intent(context, ArticleActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("itemsList", itemsList);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
        }catch (Exception e){
            // A failure while filling the page is only logged. The page is still added and
            // returned, possibly without a title or a click handler.
            e.printStackTrace();
        }

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
