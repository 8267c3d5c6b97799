/*
 * Binds cartoon entries to RecyclerView rows. Each row shows a CartoonsModel title and loads its
 * image through Glide from an absolute URL built from the model's path.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarifen.R;
import com.quarifen.helper.CartoonsModel;

import java.util.List;

public class CartoonsAdapter extends RecyclerView.Adapter<CartoonsAdapter.ViewHolder> {

    Context context;
    List<CartoonsModel> data;

    LayoutInflater inflter;

    private String token;

    public CartoonsAdapter(List<CartoonsModel> data, Context context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cartoon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CartoonsModel cartoonsModel = data.get(position);
        holder.Title.setText(cartoonsModel.getTitle());
        String cinema_main = "https://apps.newsportal.example" + cartoonsModel.getCinema_main().replace("cinema_main", "storypage_main");
        // Bitmaps are decoded as ARGB_8888, and both the source and the result are cached on disk.
        // sakshi_error shows while the image loads.
        Glide.with(context)
                .load(cinema_main)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .asIs()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sakshi_error)
                .into(holder.Image);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for that same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView Image;
        TextView Title;

        public ViewHolder(View view) {
            super(view);
            Image = view.findViewById(R.id.Image);
            Title = view.findViewById(R.id.Title);
        }
    }

}
