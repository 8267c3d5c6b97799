/*
 * Shows answer options as a single-choice list: tapping a row's radio button or its text records
 * that row's index and redraws every row, so at most one radio is checked. getSelectedItem then
 * reports the chosen option's text, or an empty string when nothing has been picked. The selection
 * lives only in this adapter and is lost with it.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Nodes> answerslist;
    /**
     * -1 means no option has been chosen yet.
     */
    private int selectedPosition = -1;

    AnswerAdapter(Context context, ArrayList<Nodes> answerslist) {
        this.context = context;
        this.answerslist = answerslist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");
        holder.option.setText(answerslist.get(position).getText());

        holder.option.setTypeface(font);

        // Each bind sets the checked state from selectedPosition, so the adapter, not the
        // RadioButton, decides which row is on.
        holder.radio.setChecked(position == selectedPosition);

        // The index is stored as each view's tag so the shared click handler can tell which row
        // was tapped.
        holder.radio.setTag(position);
        holder.option.setTag(position);
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(view);
            }
        });
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(view);
            }
        });
    }

    private void itemCheckChanged(View v) {
        // Example: tapping the text of row 2 sets selectedPosition to 2, and the full redraw
        // unchecks the previously chosen row while checking row 2.
        selectedPosition = (Integer) v.getTag();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView option;
        RadioButton radio;

        public ViewHolder(View itemView) {
            super(itemView);

            option = (TextView) itemView.findViewById(R.id.option);
            radio = (RadioButton) itemView.findViewById(R.id.radio);

        }
    }

    public String getSelectedItem() {
        if (selectedPosition != -1) {
            return answerslist.get(selectedPosition).getText();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return answerslist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is not reused for a different row.
        return position;
    }
}
