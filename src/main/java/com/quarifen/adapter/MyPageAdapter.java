/*
 * Shows navigation categories in a RecyclerView, one row per item with a title and a checkbox, and
 * records which ones are checked in the SharedPreferences given to the constructor. Binding reads
 * the stored entry for a row's cid to set its checkbox, and a click writes or removes that entry,
 * so the preferences are the only record of the selection.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.R;
import com.quarifen.data.Navigation;

import java.util.ArrayList;

public class MyPageAdapter extends RecyclerView.Adapter<MyPageAdapter.ViewHolder>{

    private ArrayList<Navigation> stList;
    private Context context;

    /**
     * Each checked category is stored under its cid as key with its title as value, and an absent
     * key means unchecked.
     */
    SharedPreferences sharedPref;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvName;
        public CheckBox chkSelected;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView)v.findViewById(R.id.tvName);
            chkSelected = (CheckBox) v.findViewById(R.id.chkSelected);
        }
    }

    public MyPageAdapter(SharedPreferences sharedPref, ArrayList<Navigation> stList) {
        this.sharedPref = sharedPref;
        this.stList = stList;
    }

    @Override
    public MyPageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hpblocks_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyPageAdapter.ViewHolder viewHolder, final int i) {
        Navigation navigation = stList.get(i);
        viewHolder.tvName.setText(navigation.getTitle());
        // A row shows checked only when the stored value equals the item's current title, so a
        // stored entry whose title differs shows unchecked.
        if(sharedPref.getString(navigation.getCid(),"").equals(navigation.getTitle())) {
            viewHolder.chkSelected.setChecked(true);
        } else {
            viewHolder.chkSelected.setChecked(false);
        }
        // The listener reads the item from the tag instead of capturing it, so a recycled holder
        // always acts on the item it was last bound to.
        viewHolder.chkSelected.setTag(stList.get(i));

        // Store the selection keyed by category id, drop it when unchecked
        viewHolder.chkSelected.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Navigation navigation = (Navigation) cb.getTag();
                SharedPreferences.Editor editor = sharedPref.edit();
                if(cb.isChecked()) {
                    editor.putString(navigation.getCid(), navigation.getTitle());
                } else {
                    editor.remove(navigation.getCid());
                }
                // apply commits to disk in the background but updates the in-memory preferences at
                // once, so the next bind already sees the change.
                editor.apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Only the reference is swapped; rows show the new list once the adapter is notified of the
     * change.
     */
    public void setData(ArrayList<Navigation> stList) {
        this.stList = stList;
    }

    /**
     * Returns the list the adapter holds, not a copy.
     */
    public ArrayList<Navigation> getNavigationList() {
       return this.stList;
    }
}
