/*
 * Lists blocks with a checkbox each and keeps every checkbox state in SharedPreferences, keyed by
 * the block's json file name. Binding reads the stored flag to set the box, and a click writes it
 * back. The preferences, not the list, therefore hold the selection across rebinds.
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
import com.quarifen.data.Block;

import java.util.ArrayList;

public class HPBlocksAdapter extends RecyclerView.Adapter<HPBlocksAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Block> stList;
    SharedPreferences sharedPref;

    public HPBlocksAdapter(SharedPreferences sharedpref,ArrayList<Block> blockList) {
        this.sharedPref = sharedpref;
        this.stList = blockList;
    }

    @Override
    public HPBlocksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hpblocks_item,null);
        HPBlocksAdapter.ViewHolder viewHolder = new HPBlocksAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HPBlocksAdapter.ViewHolder holder, final int position) {
        Block block=stList.get(position);
        holder.tvName.setText(block.getName());
        // A missing key reads as false, so a block that was never stored shows as unchecked.
        boolean isSelected = sharedPref.getBoolean(block.getJsonfile(),false);
        if (isSelected) {
            holder.chkSelected.setChecked(true);
        }else{
            holder.chkSelected.setChecked(false);
        }
        // The block rides on the checkbox tag, so the listener reads the block bound to this row
        // last rather than a captured position.
        holder.chkSelected.setTag(stList.get(position));
        holder.chkSelected.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v ;
                Block block = (Block) cb.getTag();
                SharedPreferences.Editor edit = sharedPref.edit();
                // Checking stores true, while unchecking removes the key instead of storing false;
                // both read the same at bind time.
                if (cb.isChecked()){
                    edit.putBoolean(block.getJsonfile(),true);
                }
                else{
                    edit.remove(block.getJsonfile());
                }
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                edit.apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Swaps the backing list read by later binds and counts. This method does not call
     * notifyDataSetChanged itself.
     */
    public void setData(ArrayList<Block> stList){
        this.stList=stList;
    }

    public ArrayList<Block> getBlockList(){
        return stList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public CheckBox chkSelected;
        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            chkSelected = (CheckBox) v.findViewById(R.id.chkSelected);
        }
    }
}
