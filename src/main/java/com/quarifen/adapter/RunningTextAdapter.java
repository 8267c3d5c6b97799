/*
 * Shows each Nodes item's title as one text row in a bundled font, reading from a list it shares
 * by reference with its creator. Lifting a finger on a row whose type is not "breaking_news" opens
 * ArticleActivity with the whole list and that row's index. moveItems rotates the same list in
 * place and does not notify RecyclerView, so rows show the new order only once RecyclerView is
 * notified or rebinds.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class RunningTextAdapter extends RecyclerView.Adapter<RunningTextAdapter.ViewHolder> {

    /**
     * Inside this class the name Context in an expression means this field, not the type, so the
     * ViewHolder's startActivity call goes through the outer field.
     */
    private Context Context;
    /**
     * Held by reference: moveItems reorders the caller's list and getData hands the same object
     * back.
     */
    private  ArrayList<Nodes> breakItems;

    /**
     * Package-private, so only classes in com.quarifen.adapter can build this adapter.
     */
    RunningTextAdapter(Context context, ArrayList<Nodes> breakItems){
        this.breakItems = breakItems;
        this.Context = context;
    }

    /**
     * Inflates with a null parent, so the row root's layout_ attributes are dropped and
     * RecyclerView gives the row default layout params.
     */
    @Override
    public RunningTextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(Context).inflate(R.layout.breaking_news_item, null);
        ViewHolder viewHolder = new ViewHolder(v, Context);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The font file is read from assets on every bind; if that or the list lookup throws,
            // the exception is logged and the row keeps its previous text.
            Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
            holder.breakingView.setTypeface(typeface);
            holder.breakingView.setText(breakItems.get(position).getTitle());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return breakItems.size();
    }



    public class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView breakingView;
        public Context context;

        public ViewHolder(View v, Context context) {
            super(v);
            breakingView = (TextView) v.findViewById(R.id.textView);
            this.context = context;

            // Returning true consumes every touch event, so the row's own click and long-click
            // handling never runs.
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getType() must not be null. This listener is outside any try, so an
                        // exception here escapes. A row being removed or laid out again has no
                        // position and opens nothing.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && !breakItems.get(getAdapterPosition()).getType().equals("breaking_news")) {

                            Intent intent = new Intent(Context, ArticleActivity.class);
                            // NEW_TASK is required when starting an activity from a Context that
                            // may not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // The full list goes with the index, e.g. touching the third row sends
                            // all items and position 2.
                            bundle.putSerializable("itemsList",  breakItems);
                            intent.putExtras(bundle);
                            intent.putExtra("position", getAdapterPosition());
                            Context.startActivity(intent);
                        }
                        Toast.makeText(context, "Here.... View ", Toast.LENGTH_SHORT);
                    }
                    return true;
                }
            });
        }

       }

    /**
     * Rotates left by one: [A,B,C] becomes [A,B,C,A] after add, then [B,C,A] after remove(0). On
     * an empty list get(0) throws IndexOutOfBoundsException.
     */
    public void moveItems(){
        breakItems.add(breakItems.get(0));
        breakItems.remove(0);
    }

    public  ArrayList<Nodes> getData(){
        return breakItems;
    }



}
