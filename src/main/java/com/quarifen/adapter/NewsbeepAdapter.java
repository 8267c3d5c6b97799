/*
 * Binds a list of Nodes news items into rows that show a bold title, an HTML summary in a
 * NestedWebView, a Glide-loaded image and a type icon, and sends taps to a detail screen or a
 * share chooser. Each position has its own view type, so the ViewHolder constructor, which wires
 * the click listeners and may request an ad, runs once per position. The click handlers read
 * jsonItemArrayList and pageType at tap time, so setList and setPageType affect later taps without
 * rebuilding holders. In "tags" mode a tapped item is sent alone as a one-element list at position
 * 0; otherwise the whole list and the tapped position are sent.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;
import com.quarifen.helper.NestedWebView;

import java.util.ArrayList;

public class NewsbeepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read at bind time and again at click time; a null list gives a count of zero.
     */
    private ArrayList<Nodes> jsonItemArrayList;
    /**
     * Scratch list for the single-item extra in "tags" mode; it is cleared and refilled on each
     * such tap, so it holds only the last tapped node.
     */
    private ArrayList<Nodes> singlejsonItemArrayList;
    private Context context;
    private boolean tabletSize;
    /**
     * Written by both onBindViewHolder and the row click handler, each of which sets it before
     * reading it, so it holds the type of whichever item was handled last.
     */
    private String type;
    Typeface typeface;
    Typeface typeface_bold;
    /**
     * Empty by default; only the value "tags" changes click behaviour, so that a tap sends just
     * the tapped item.
     */
    String pageType = "";

    public NewsbeepAdapter(Context context, ArrayList<Nodes> jsonItemArrayList) {
        this.jsonItemArrayList = jsonItemArrayList;
        this.singlejsonItemArrayList = new ArrayList<>();
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        // Both fonts are created once per adapter here, not on every bind; of the two, only the
        // bold face is applied, to titles.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        typeface_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");
    }

    public void setList(ArrayList<Nodes> jsonItemArrayList) {
        // No notify call is made here, so rows keep their old bound content until the RecyclerView
        // is notified, while click handlers use the new list at once.
        this.jsonItemArrayList = jsonItemArrayList;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Each position gets its own view type, so a holder is never recycled into another position.
     * The ViewHolder constructor relies on this because it sets the ad slot once, from the viewType
     * it receives. Returning a shared type would show ads on the wrong reused rows.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same layout; viewType is forwarded only so the holder can
        // decide whether to show the ad slot.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsbeepitem, parent, false);
        return new ViewHolder(itemView,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null field, is printed and leaves the row partly
        // bound instead of crashing the list.
        try {
            final Nodes nodes = jsonItemArrayList.get(position);
            ((ViewHolder)holder).Title.setTypeface(typeface_bold);
            ((ViewHolder) holder).Title.setText(nodes.getTitle());

            // The header loads a web font and sets justified 18px text; the node's summary is then
            // appended as raw HTML body content.
            String summaryContent = "<html><head><style type=text/css>@font-face {font-family: MyFont;src: url('https://apps.news.example/sites/all/themes/news/fonts/mandali/mandali-v4-telugu_latin-regular.ttf')}body {font-family: 'MyFont';text-align: justify; font-size:18px;} </style></head><body>";

            summaryContent += nodes.getSummary();

            if (MyApplication.getInstance().isNightModeEnabled()) {
                // The style block comes after the summary and uses !important, so white text on a
                // dark background and amber links win over conflicting rules in the summary.
                summaryContent+="<style> body, .holder, .holder p{color:#ffffff !important; background-color:#353535 !important; } a {color:#FFC107 !important;} </style>";

            }

            summaryContent+="</body></html>";

            ((ViewHolder) holder).summary.loadDataWithBaseURL("https://apps.news.example", summaryContent, "text/html", "UTF-8", null);

            // Loaded as an ARGB_8888 bitmap with full disk caching; the placeholder shows until
            // the bitmap arrives.
            Glide.with(context).load(nodes.getCinema_main()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).asIs().diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.sakshi_error).
                    into(((ViewHolder) holder).Image);

            // The type icon is chosen on every bind, as a refresh (setList) can put another item
            // at this position.
            ImageView videoIcon = ((ViewHolder) holder).videoIcon;
            type = nodes.getType();
            // Switching on a null type throws NullPointerException, which the surrounding catch
            // absorbs.
            switch (type) {
                case "video":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_video);
                    break;
                case "audio":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_audio);
                    break;
                case "photo_album":
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.mipmap.ic_gallery);
                    break;
                default:
                    // Any other type, "article" included, hides the icon.
                    videoIcon.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Null-safe, so an adapter built with a null list shows no rows.
        return jsonItemArrayList != null ? jsonItemArrayList.size() : 0;
    }

    /**
     * Created once per view type, which here means once per position, so the listeners and any ad
     * request set up in the constructor stay with that position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title;
        TextView CategoryTitle;
        NestedWebView summary;
        TextView Date;
        ImageView Image;
        ImageView videoIcon;
        TextView videoDuration;
        ImageButton androidShare;
        RelativeLayout relative;
        LinearLayout llAdMobs;

        /**
         * position is the viewType from onCreateViewHolder, which equals the adapter position the
         * holder was created for.
         */
        ViewHolder(View itemView, int position) {
            super(itemView);
            // If a lookup or call below throws, the catch leaves the holder with only the parts
            // set before that point.
            try {
                Title = (TextView) itemView.findViewById(R.id.Title);
                CategoryTitle = (TextView) itemView.findViewById(R.id.CategoryTitle);
                Date = (TextView) itemView.findViewById(R.id.Date);
                Image = (ImageView) itemView.findViewById(R.id.Image);
                relative = itemView.findViewById(R.id.relative);
                summary = itemView.findViewById(R.id.summary);
                videoIcon = itemView.findViewById(R.id.videoPlayIcon);
                androidShare = itemView.findViewById(R.id.androidShare);
                llAdMobs = itemView.findViewById(R.id.llAdMobs);

                androidShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The node is looked up at click time, so the share reflects the row's
                        // current position; a tap while it is -1 (layout pending, row removed) is
                        // ignored.
                        if (getAdapterPosition() < 0) {
                            return;
                        }
                        final Nodes nodes = jsonItemArrayList.get(getAdapterPosition());
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The title is joined by a dash to the site's base address followed by the
                        // node's getUrl() value.
                        String sharingString = nodes.getTitle() + " - https://apps.news.example" + nodes.getUrl();
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily News");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingString);

                        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                        // NEW_TASK is required because context may not be an Activity, and
                        // starting an activity from a non-Activity context without it throws.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(shareIntent);
                    }
                });

                // every third item also shows an ad slot
                if (position % 3 == 2) {
                    // The slot is shown and a fresh request sent once, when the holder is created;
                    // for positions 0, 1, 2, 3, 4, 5 this happens at 2 and 5.
                    llAdMobs.setVisibility(View.VISIBLE);
                    PublisherAdView mPublisherAdView = itemView.findViewById(R.id.publisherAdView1);
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    mPublisherAdView.loadAd(adRequest);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int positionAdp = getAdapterPosition();
                        // The bounds check skips taps while the position is -1 and taps on a
                        // position past the end of a list swapped in by setList.
                        if (positionAdp >= 0 && positionAdp < jsonItemArrayList.size()) {
                            final Nodes nodes = jsonItemArrayList.get(getAdapterPosition());
                            type = nodes.getType();
                            // Types other than article, video, audio and photo_album do nothing on
                            // tap.
                            if (type.equals("article")) {
                                Intent intent = new Intent(context, ArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // In "tags" mode only the tapped node is sent and the target opens
                                // at index 0; otherwise the full list is sent with the tapped
                                // position.
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(nodes);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }

                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            } else if (type.equals("video") || type.equals("audio")) {
                                // Video and audio open the same screen; the extras follow the same
                                // "tags" rule as articles.
                                Intent intent = new Intent(context, VideoArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(nodes);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            } else if (type.equals("photo_album")) {
                                // Photo albums go to the gallery screen with the same extras.
                                Intent intent = new Intent(context, GalleryArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(nodes);
                                    bundle.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    bundle.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
