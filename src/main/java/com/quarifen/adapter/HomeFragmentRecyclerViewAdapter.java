/*
 * Shows the home screen as a vertical list in which each row is one Block, drawn according to the
 * block's layout name. getItemViewType packs a row's position and its layout group into one view
 * type. onCreateViewHolder divides that value back to the row's block and inflates the matching
 * layout resource, and MultiViewTypeHolder looks up whichever known views that layout contains.
 * onBindViewHolder then sets up the row header. Per layout name, it fills a nested RecyclerView
 * with another adapter over the block's nodes, loads an HTML page into a WebView, loads an image,
 * or starts an auto-scrolling pager. The block list is the shared state: setData replaces its
 * contents in place and notifies the list, and both view creation and binding read it by position.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.data.Block;
import com.quarifen.data.Nodes;
import com.quarifen.helper.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Declared over the base ViewHolder type, so every bind step casts the holder to
 * MultiViewTypeHolder, which is the only holder type onCreateViewHolder ever creates.
 */
public class HomeFragmentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, nested adapters, image loading and starting activities. Views are
     * inflated from the parent's context instead.
     */
    private Context context;
    /**
     * Read again from the isTablet boolean resource at the start of every bind, and it picks the
     * grid or list arrangement in most layout cases.
     */
    private boolean tabletSize;
    private BreakingNewsAdapter breakingNewsAdapter;
    /**
     * Rebuilt from the asset font at every bind, and applied to the header views and the cartoon
     * title.
     */
    Typeface typeface;
    private int scrollCount = 0;
    /**
     * Layout names compared with Block.getLayout(). onBindViewHolder switches on them, and
     * OWN_VIEWS uses six of them to pick a row's view.
     */
    public final static String TWOCOL = "two_col";
    public final static String SLIDER = "slider";
    public final static String TRENDING = "trending";
    private final static String MARKUP = "markup";
    public final static String CARTOON = "cartoon";
    private final static String TOPNEWS = "topnews";
    private static final String PHOTO = "photo";
    public final static String BIGONELIST = "bigone_list";
    public final static String BIGONEIMGLIST = "bigone_img_list";
    private static final String BIGSTORY = "bigstory";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    public final static String AD = "ad";
    public final static String POLL = "poll";
    /**
     * Holds the pager adapter made by the most recent BREAKINGNEWS bind, and each such bind
     * replaces it.
     */
    BreakingNewsViewPagerAdapter adapter;
    Animation animFadeIn;
    TextView bktextView;
    /**
     * The list passed to the constructor, held by reference. Positions in it are the adapter
     * positions that every callback uses.
     */
    private ArrayList<Block> blocks;
    public final static String NEWSSLIDER = "hscroll";
    public final static String BREAKINGNEWS = "breakingnews";
    public final static String NEWSBEEPS = "newsbeeps";
    public final static String LISTBLOCK = "listblock";
    public final static String LATESTLIST = "latestlist";
    public final static String NATVEAD = "nativead";
    public final static String LIVEBLOG = "liveblog";
    public final static String IMAGELISTBLOCK = "image_listblock";
    // The layouts with a view of their own, in the order of onCreateViewHolder's layout types 0 to
    // 5. Every other layout has the default view.
    private final static List<String> OWN_VIEWS = Arrays.asList(BIGSTORY, BREAKINGNEWS, CARTOON, MARKUP, LIVEBLOG, NATVEAD);
    Timer mbkNewstimer = null;
    int bkPosition = 1;
    LinearLayoutManager layoutManager;
    int currentPos = 0;


    /**
     * Keeps the caller's list without copying it and sends no change notice, so the list must be
     * filled before the adapter is attached or be replaced later through setData.
     */
    public HomeFragmentRecyclerViewAdapter(Context context, ArrayList<Block> topstories) {
        this.context = context;
        this.blocks = topstories;
        layoutManager = new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
    }

    /**
     * Replaces the rows in place: the held list is emptied and refilled from topstories, then the
     * list view is told that every old row went away and every new row arrived.
     */
    public void setData(ArrayList<Block> topstories) {
        int oldposition = blocks.size();
        this.blocks.clear();
        this.blocks.addAll(topstories);

        // The old size was read before clear(). For example, with 10 old rows and 12 new ones,
        // rows 0 to 9 are removed and rows 0 to 11 are inserted. A row's holder is used again only
        // where the new block has the old one's position and layout type.
        notifyItemRangeRemoved(0, oldposition);
        notifyItemRangeInserted(0, topstories.size());
    }

    /**
     * Every position reports its own index and its block's layout type as the view type: the index
     * times 7, plus 1 to 6 for a layout in OWN_VIEWS or 0 for the default view. So a holder is only
     * reused for the same position and layout type, also when setData has put a block of another
     * layout there. onCreateViewHolder depends on this, because it reads blocks.get(viewType / 7).
     * The result of the super call is discarded.
     */
    @Override
    public int getItemViewType(int i) {
        super.getItemViewType(i);
        // Worked example: a CARTOON block at position 3 has index 2 in OWN_VIEWS, giving 3 * 7 + 2
        // + 1 = 24. A TRENDING block at position 4 is not in OWN_VIEWS, so indexOf gives -1 and
        // the result is 4 * 7 + 0 = 28.
        return i * 7 + OWN_VIEWS.indexOf(blocks.get(i).getLayout()) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view;
        // Starts at -1, the value that selects the default view in the second switch.
        int layoutType = -1;
        // the view type holds the item position, so the block's layout picks the view
        String layout = blocks.get(viewType / 7).getLayout();
        // Maps the layout name to the same order as OWN_VIEWS, so layout types 0 to 5 match the
        // remainders 1 to 6 produced by getItemViewType.
        switch (layout){
            case BIGSTORY:layoutType = 0;
                break;
            case BREAKINGNEWS:layoutType = 1;
                break;
            case CARTOON:layoutType = 2;
                break;
            case MARKUP:layoutType = 3;
                break;
            case LIVEBLOG:layoutType = 4;
                break;
            case NATVEAD:layoutType = 5;
                break;
            default:layoutType = -1;
        }
        // Picks the layout resource. Types 3 and 4 fall through to one resource, so MARKUP and
        // LIVEBLOG rows share the same views, but they still get different view types and so never
        // share holders.
        switch (layoutType) {
            case 5:
                    View viewnat = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_layout, parent, false);
                    view = new MultiViewTypeHolder(viewnat);
                break;

            case 4:
            case 3: View viewlive = LayoutInflater.from(parent.getContext()).inflate(R.layout.markup, parent, false);
                view = new MultiViewTypeHolder(viewlive);
                break;

            case 1: View viewbndd = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_breaking_news, parent, false);
                view = new MultiViewTypeHolder(viewbndd);
                break;

            case 2: View viewbkncartoon = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartoon_item, parent, false);
                view = new MultiViewTypeHolder(viewbkncartoon);
                break;


            case 0: View defview = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_super_breaking_news, parent, false);
                view = new MultiViewTypeHolder(defview);
                break;
                // Every layout name outside OWN_VIEWS ends up here, including all the nested-list
                // layouts handled in onBindViewHolder.
                default: View viewdef = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_default, parent, false);
                view = new MultiViewTypeHolder(viewdef);
                break;

        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so that the click and web listeners made below capture the block bound at this
        // moment. A later rebind of the holder sets new listeners where the code sets them again.
        final Block blockData = blocks.get(position);
        // Read on every bind, so a resource change is picked up at the next bind without
        // rebuilding the adapter.
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        typeface = Typeface.createFromAsset(((MultiViewTypeHolder) holder).itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");

        // All bind steps share one try, so the first exception stops the rest for this row and
        // leaves the views as set up so far. The stack trace is printed, and the list goes on with
        // the other rows.
        try {
            // An empty node list hides the row's frame, and any other shows it, since the holder
            // may have shown an empty block before. BIGSTORY and NATVEAD are exempt. MARKUP and
            // LIVEBLOG set these views visible again further down. BREAKINGNEWS hides them again
            // in its own branch.
            if (blockData.getNodeItems().isEmpty() && !blockData.getLayout().equals(BIGSTORY) && !blockData.getLayout().equals(NATVEAD)) {
                ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.GONE);
                ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.GONE);
            } else {
                ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.VISIBLE);
                ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.VISIBLE);
            }
            // BREAKINGNEWS and NATVEAD rows skip the header styling. For every other row,
            // Color.parseColor must accept the heading colour, for example "#RRGGBB". A value it
            // cannot parse throws IllegalArgumentException, which the outer catch takes, so the
            // rest of this bind is skipped.
            if (!blockData.getLayout().equals(BREAKINGNEWS) && !blockData.getLayout().equals(NATVEAD)) {
                ((MultiViewTypeHolder) holder).CategoryMore.setTypeface(typeface);
                ((MultiViewTypeHolder) holder).CategoryTitle.setTypeface(typeface);
                ((MultiViewTypeHolder) holder).CategoryTitle.setBackgroundColor(Color.parseColor(blockData.getHeading_color()));
            }
            // Only the row at the last position gets new layout params for its frame: wrap content
            // both ways with a 300 pixel bottom margin, since setMargins takes pixels. This leaves
            // room below the final block.
            if (position == blocks.size() - 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 300);
                ((MultiViewTypeHolder) holder).default_linear.setLayoutParams(lp);
            }
            // An empty name hides the header title. A non-empty one sets it and shows it again,
            // since the holder may have hidden it for an earlier bind.
            if (blockData.getName().length() > 0) {
                ((MultiViewTypeHolder) holder).CategoryTitle.setText(blockData.getName());
                ((MultiViewTypeHolder) holder).CategoryTitle.setVisibility(View.VISIBLE);
            } else {
                ((MultiViewTypeHolder) holder).CategoryTitle.setVisibility(View.GONE);
            }
            // The header links are live only when the block has a category id or is a live blog.
            // Otherwise the "more" view is hidden and the title gets no link.
            if (!blockData.getCategory_id().equals("") || blockData.getLayout().equals(LIVEBLOG)) {
                ((MultiViewTypeHolder) holder).CategoryMore.setVisibility(View.VISIBLE);
                ((MultiViewTypeHolder) holder).CategoryMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A live blog opens the article for its first node, so one without nodes
                        // opens nothing. The empty Bundle adds no extras.
                        if (blockData.getLayout().equals(LIVEBLOG)) {
                            if (blockData.getNodeItems().isEmpty())
                                return;
                            // The article screen gets the first node's JSON URL and nid, a
                            // notification_Data flag set to true and position 0.
                            Intent intent = new Intent(context, ArticleActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is
                            // not an Activity, for example the application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle mBundle = new Bundle();
                            intent.putExtra("notification_Data", true);
                            intent.putExtra("jsonUrl", blockData.getNodeItems().get(0).getJson_data());
                            intent.putExtra("nid", blockData.getNodeItems().get(0).getNid());
                            intent.putExtras(mBundle);
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        } else {
                            // Other blocks open the category screen, with the category id as
                            // categoryUrl and the block name as categoryName.
                            Intent intent = new Intent(context, CategoryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String url = blockData.getCategory_id();
                            String title = blockData.getName();
                            intent.putExtra("categoryUrl", url);
                            intent.putExtra("categoryName", title);
                            context.startActivity(intent);
                        }
                    }
                });
                ((MultiViewTypeHolder) holder).CategoryTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (blockData.getLayout().equals(LIVEBLOG)) {
                            if (blockData.getNodeItems().isEmpty())
                                return;
                            // Same extras as the "more" view's live blog branch: the first node's
                            // JSON URL and nid, the flag, and position 0.
                            Intent intent = new Intent(context, ArticleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle mBundle = new Bundle();
                            intent.putExtra("notification_Data", true);
                            intent.putExtra("jsonUrl", blockData.getNodeItems().get(0).getJson_data());
                            intent.putExtra("nid", blockData.getNodeItems().get(0).getNid());
                            intent.putExtras(mBundle);
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        } else {
                            // Same category screen and extras as the "more" view's other branch.
                            Intent intent = new Intent(context, CategoryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String url = blockData.getCategory_id();
                            String title = blockData.getName();
                            intent.putExtra("categoryUrl", url);
                            intent.putExtra("categoryName", title);
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                ((MultiViewTypeHolder) holder).CategoryMore.setVisibility(View.GONE);
                ((MultiViewTypeHolder) holder).CategoryTitle.setOnClickListener(null);
            }
            // Each case fills the row's body for one layout name. NATVEAD and any layout name not
            // listed here have no case, so such rows get only the header steps above. The cases
            // that build nested lists make a new adapter and layout manager at every bind.
            switch (blockData.getLayout()) {
                case VIDEO:
                case AUDIO:
                    // Either branch gives video and audio rows a horizontal list.
                    // setHasFixedSize(true) tells the nested list that changes in its adapter do
                    // not change its own size, and turning off nested scrolling leaves scroll
                    // gestures to the outer list.
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentVideoAdapter recyclerview_adapter = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(recyclerview_adapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentVideoAdapter recyclerview_adapter = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(recyclerview_adapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                    // Poll rows always use a vertical list, with no tablet or orientation check.
                    case POLL:
                        PollAdapter adapter = new PollAdapter(context,blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(adapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                        break;
                // Cartoon rows show only the first node's title and image. With an empty node
                // list, get(0) throws, and the outer catch ends the bind after the frame has
                // already been hidden.
                case CARTOON:
                    ((MultiViewTypeHolder) holder).Title.setText(blockData.getNodeItems().get(0).getTitle());
                    // The node's image path is added to a fixed base address. The bitmap is
                    // decoded at ARGB_8888, both the source and the result are kept in the disk
                    // cache, and the placeholder drawable shows until the image is ready.
                    Glide.with(context).load("https://apps.newsportal.example" + blockData.getNodeItems().get(0).getImage())
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .asIs()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.sakshi_error)
                            .into(((MultiViewTypeHolder) holder).Image);
                    ((MultiViewTypeHolder) holder).Title.setTypeface(typeface);
                    break;


                // Two-column rows use three grid columns on a tablet or in landscape and two
                // otherwise. For example, six nodes take two rows on a tablet and three rows on a
                // phone held upright.
                case TWOCOL:
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentGrideViewAdapter gridAdapter = new HomeFragmentGrideViewAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(gridAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentGrideViewAdapter gridAdapter = new HomeFragmentGrideViewAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(gridAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                case LISTBLOCK:
                case LATESTLIST:
                    // Runs after the header step, which may have shown "more", so latest-list rows
                    // always end with it hidden.
                    if (blockData.getLayout().equals(LATESTLIST)) {
                        ((MultiViewTypeHolder) holder).CategoryMore.setVisibility(View.GONE);
                    }
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentNumberListAdapter numberListAdapter = new HomeFragmentNumberListAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        // On a tablet or in landscape the items sit in a vertical grid of three
                        // columns. Otherwise they sit in a vertical list.
                        GridLayoutManager GridLayout = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(GridLayout);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(numberListAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentNumberListAdapter numberListAdapter = new HomeFragmentNumberListAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(numberListAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                // Image list rows use a two-column grid on a tablet or in landscape, and a
                // vertical list otherwise.
                case IMAGELISTBLOCK:
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentSquareImageListAdapter listAdapterImage = new HomeFragmentSquareImageListAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new GridLayoutManager(context,2));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(listAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentSquareImageListAdapter listAdapterImage = new HomeFragmentSquareImageListAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(listAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                // Both branches give the slider a horizontal list over the video adapter.
                case NEWSSLIDER:
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentVideoAdapter videoAdapterImage = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(videoAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentVideoAdapter videoAdapterImage = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(videoAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }

                    break;
                // Slider rows are set up the same way as NEWSSLIDER rows: a horizontal list over
                // the video adapter in either case.
                case SLIDER:

                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentVideoAdapter videoAdapterImage = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(videoAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentVideoAdapter videoAdapterImage = new HomeFragmentVideoAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(videoAdapterImage);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }

                    break;
                // Trending rows always scroll horizontally, with no tablet or orientation check.
                case TRENDING:
                    HomefragmentTrendingAdapter trendingAdapter = new HomefragmentTrendingAdapter(context, blockData.getNodeItems());
                    ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                    ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(trendingAdapter);
                    ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    break;
                // On a tablet or in landscape, the first item is given full width over a
                // two-column grid. Otherwise the items form a vertical list.
                case BIGONELIST:
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentCircleImageAdapter circleImageAdapter = new HomeFragmentCircleImageAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        GridLayoutManager GridLayout = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                        GridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Item 0 takes both spans and every other item takes one. For
                                // example, five nodes lay out as node 0 alone, then nodes 1 and 2,
                                // then nodes 3 and 4.
                                return (position == 0 ? 2 : 1);
                            }
                        });
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(GridLayout);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(circleImageAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentCircleImageAdapter circleImageAdapter = new HomeFragmentCircleImageAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(circleImageAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }


                    break;

                case TOPNEWS:
                case BIGONEIMGLIST:
                    // Hides "more" for TOPNEWS rows, and for BIGONEIMGLIST rows whose queue is
                    // "top_news". No other case reads the queue.
                    if (blockData.getLayout().equals(TOPNEWS) || blockData.getQueue().equals("top_news")) {
                        ((MultiViewTypeHolder) holder).CategoryMore.setVisibility(View.GONE);
                    }
                    // Only the tablet flag is checked here, so a phone in landscape still gets the
                    // vertical list below.
                    if (tabletSize) {
                        HomeFragmentTopNewsAdapter topNewsAdapter = new HomeFragmentTopNewsAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        GridLayoutManager GridLayout =new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                        // A tablet in landscape gets three columns instead of the two it starts
                        // with.
                        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                            GridLayout=new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
                        }
                           // Item 0 spans every column and the rest take one each. For example,
                           // seven nodes on a landscape tablet lay out as node 0 alone, then rows
                           // of 1 to 3 and 4 to 6.
                           GridLayout.setSpanSizeLookup( new GridLayoutManager. SpanSizeLookup() {
                               @Override
                               public int getSpanSize(int position) {
                                   // Orientation is read again when the grid asks for a span, not
                                   // taken from the moment of binding, so the returned span
                                   // matches the column count only while the orientation is
                                   // unchanged since this bind.
                                   if(position == 0 && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                       return 3;
                                   } else if (position == 0) {
                                       return 2;
                                   }
                                   return 1;
                               }
                           });
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(GridLayout);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(topNewsAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentTopNewsAdapter topNewsAdapter = new HomeFragmentTopNewsAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(topNewsAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                // Photo rows get a horizontal gallery in either branch.
                case PHOTO:
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        HomeFragmentGalleryAdapter gallery_adapter = new HomeFragmentGalleryAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(gallery_adapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        HomeFragmentGalleryAdapter gallery_adapter = new HomeFragmentGalleryAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(gallery_adapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;

                // Hides the title even when the block has a name, overriding the step above that
                // showed it.
                case NEWSBEEPS:
                    ((MultiViewTypeHolder) holder).CategoryTitle.setVisibility(View.GONE);
                    if (tabletSize || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        NewsbeepAdapter newsbeepAdapter = new NewsbeepAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(newsbeepAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        NewsbeepAdapter newsbeepAdapter = new NewsbeepAdapter(context, blockData.getNodeItems());
                        LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                        ((MultiViewTypeHolder) holder).default_recyclerView.setHasFixedSize(true);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setAdapter(newsbeepAdapter);
                        ((MultiViewTypeHolder) holder).default_recyclerView.setVisibility(View.VISIBLE);
                        newsbeepAdapter.setList(blockData.getNodeItems());
                        newsbeepAdapter.notifyDataSetChanged();
                    }
                    break;
                // BIGSTORY rows are exempt from the empty-node hiding step. They use
                // super_breaking_recyclerView, a view that MultiViewTypeHolder finds in the layout
                // inflated for layout type 0.
                case BIGSTORY:
                    ((MultiViewTypeHolder) holder).CategoryTitle.setVisibility(View.GONE);
                    if (tabletSize) {
                        SuperBreakingRelatedAdapter recyclerview_adapter = new SuperBreakingRelatedAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setHasFixedSize(true);
                        GridLayoutManager GridLayout = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                             // A tablet in landscape gets four columns instead of two.
                             GridLayout=new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false);
                        }
                        GridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                           @Override
                            public int getSpanSize(int position) {
                               // Item 0 spans the full width: four spans in landscape and two
                               // otherwise. For example, nine nodes on a landscape tablet lay out
                               // as node 0 alone, then nodes 1 to 4 and 5 to 8.
                               if(position== 0 && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                   return 4;
                               } else if (position == 0) {
                                   return 2;
                               }
                               return 1;
                           }
                        });
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setLayoutManager(GridLayout);
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setAdapter(recyclerview_adapter);
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        SuperBreakingRelatedAdapter recyclerview_adapter = new SuperBreakingRelatedAdapter(context, blockData.getNodeItems());
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setHasFixedSize(true);
                        // On a phone, either orientation uses two columns with the first item
                        // across both.
                        GridLayoutManager GridLayout = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                        GridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return (position == 0 ? 2 : 1);
                            }
                        });
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setLayoutManager(GridLayout);
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setAdapter(recyclerview_adapter);
                        ((MultiViewTypeHolder) holder).super_breaking_recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;

                // Shows the frame again, since the empty-node step may have hidden it for a markup
                // block without nodes.
                case MARKUP:
                    ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.VISIBLE);
                    ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.VISIBLE);

                    // Only a non-empty extra value sets up the web view. With an empty one, the
                    // web view keeps whatever an earlier bind of this holder loaded.
                    if (!blockData.getExtra().equals("")) {
                        // The page runs with JavaScript, DOM storage and file access turned on,
                        // laid out in a single column.
                        WebSettings webSettings = ((MultiViewTypeHolder) holder).markup.getSettings();
                        webSettings.setAllowFileAccess(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        ((MultiViewTypeHolder) holder).markup.setVerticalScrollBarEnabled(true);
                        ((MultiViewTypeHolder) holder).markup.setHorizontalScrollBarEnabled(true);
                        ((MultiViewTypeHolder) holder).markup.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        ((MultiViewTypeHolder) holder).markup.setScrollbarFadingEnabled(false);
                        ((MultiViewTypeHolder) holder).markup.loadUrl("https://apps.newsportal.example/html/" + blockData.getHtmlfile());
                        ((MultiViewTypeHolder) holder).markup.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                try {
                                    // A URL starting with "http" also covers https. It opens in
                                    // the SKWebview screen, and returning true stops this web view
                                    // from going there itself. A URL with any other scheme returns
                                    // false and loads in place.
                                    if (url.startsWith("http")) {
                                        Intent sk_webview = new Intent(context, SKWebview.class);
                                        sk_webview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        sk_webview.putExtra("url", url);
                                        context.startActivity(sk_webview);
                                        return true;
                                    }
                                } catch (Exception e) {
                                    // If starting the screen throws, the trace is printed and
                                    // false is returned, so the web view then loads the URL
                                    // itself.
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
                        ((MultiViewTypeHolder) holder).markup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The article screen receives a one-item list holding the first
                                // node, opened at position 0. Without nodes there is none to open.
                                if (blockData.getNodeItems().isEmpty())
                                    return;
                                // The list is built fresh for each tap and is passed as a
                                // Serializable under "itemsList".
                                Nodes nodes = blockData.getNodeItems().get(0);
                                ArrayList<Nodes> mNodes = new ArrayList<Nodes>();
                                mNodes.add(nodes);
                                Intent intent = new Intent(context, ArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("itemsList", mNodes);
                                intent.putExtras(mBundle);
                                intent.putExtra("position", 0);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                // Live blog rows show the frame and "more" unconditionally, undoing both the
                // empty-node hiding and any hiding from an earlier bind.
                case LIVEBLOG:
                    ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.VISIBLE);
                    ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.VISIBLE);
                    ((MultiViewTypeHolder) holder).CategoryMore.setVisibility(View.VISIBLE);
                    // Same web settings as the markup case: JavaScript, DOM storage, file access
                    // and a single-column layout.
                    WebSettings webSettings = ((MultiViewTypeHolder) holder).markup.getSettings();
                    webSettings.setAllowFileAccess(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    ((MultiViewTypeHolder) holder).markup.setVerticalScrollBarEnabled(true);
                    ((MultiViewTypeHolder) holder).markup.setHorizontalScrollBarEnabled(true);
                    ((MultiViewTypeHolder) holder).markup.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    ((MultiViewTypeHolder) holder).markup.setScrollbarFadingEnabled(false);
                    // Converts 350 dp to pixels with the screen density. For example, density 2.0
                    // gives 700 px, and density 2.625 gives 918.75, which the int cast truncates
                    // to 918.
                    float dp = context.getResources().getDisplayMetrics().density;
                    ((MultiViewTypeHolder) holder).markup.getLayoutParams().height = (int) (dp * 350);
                    String url = "https://apps.newsportal.example/html/" + blockData.getHtmlfile();
                    // Night mode loads a dark variant, named by replacing ".html" in the file
                    // name. For example, "feed.html" becomes "feed_dark.html". replace() changes
                    // every occurrence, not just the last.
                    if (MyApplication.getInstance().isNightModeEnabled()){
                        url = "https://apps.newsportal.example/html/" + blockData.getHtmlfile().replace(".html", "_dark.html");
                        ((MultiViewTypeHolder) holder).markup.loadUrl(url);
                    }
                    else {
                        ((MultiViewTypeHolder) holder).markup.loadUrl(url);
                    }
                    ((MultiViewTypeHolder) holder).markup.setWebViewClient(new WebViewClient() {

                        // hides the page's "more" link once it has loaded
                        public void onPageFinished(WebView view, String url) {
                            ((MultiViewTypeHolder) holder).markup.loadUrl("javascript:(function() { " +
                                    "document.getElementsByClassName('more_link')[0].style.display='none'; " +
                                    "})()");
                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                // Same routing as the markup client: http and https links open in
                                // SKWebview, and any other URL stays in this web view.
                                if (url.startsWith("http")) {
                                    Intent sk_webview = new Intent(context, SKWebview.class);
                                    sk_webview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    sk_webview.putExtra("url", url);
                                    context.startActivity(sk_webview);
                                    return true;
                                }
                            } catch (Exception e) {
                                // A failure to start the screen is printed, and the web view then
                                // loads the URL itself.
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                    ((MultiViewTypeHolder) holder).markup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the web view opens the first node's article by its JSON URL
                            // and nid. Without nodes there is none to open.
                            if (blockData.getNodeItems().isEmpty())
                                return;
                            // The extras match the header's live blog tap: the first node's JSON
                            // URL and nid, notification_Data set to true, and position 0.
                            Intent intent = new Intent(context, ArticleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle mBundle = new Bundle();
                            intent.putExtra("notification_Data",true);
                            intent.putExtra("jsonUrl",blockData.getNodeItems().get(0).getJson_data());
                            intent.putExtra("nid",blockData.getNodeItems().get(0).getNid());
                            intent.putExtras(mBundle);
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Ad rows are hidden whole, whatever nodes or name they carry.
                case AD:
                    ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.GONE);
                    ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.GONE);
                    break;
                case BREAKINGNEWS:
                    // A non-empty node list feeds the auto-scrolling pager. An empty one hides the
                    // row again, after the earlier step had shown it.
                    if (!blockData.getNodeItems().isEmpty()) {
                        ArrayList<Nodes> mNodes = blockData.getNodeItems();

                        // The pager adapter is built on the application context and is stored in
                        // the field, replacing the one from any earlier breaking news bind.
                        this.adapter = new BreakingNewsViewPagerAdapter(context.getApplicationContext(), mNodes);
                        ((MultiViewTypeHolder) holder).breaking_viewpager.setAdapter(this.adapter);
                        ((MultiViewTypeHolder) holder).breaking_viewpager.startAutoScroll();
                        ((MultiViewTypeHolder) holder).breaking_viewpager.setAutoScrollDurationFactor(8);
                        ((MultiViewTypeHolder) holder).breaking_viewpager.setSwipeScrollDurationFactor(0.1);
                        ((MultiViewTypeHolder) holder).breaking_viewpager.setInterval(3000);
                        ((MultiViewTypeHolder) holder).breaking_viewpager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
                    } else {
                        ((MultiViewTypeHolder) holder).default_relative.setVisibility(View.GONE);
                        ((MultiViewTypeHolder) holder).default_linear.setVisibility(View.GONE);
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return blocks != null ? blocks.size() : 0;
    }

    /**
     * One holder type for all layouts. It looks up every known view id, and each layout provides
     * only some of them.
     */
    private class MultiViewTypeHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView question;
        TextView Moreliveblog;
        RelativeLayout liveblog_related;
        PublisherAdView mPublisherAdView;
        WebView liveblog, markup;
        Integer intPosition;
        private Handler handlerRunningAds = new Handler();
        Button CategoryTitle;
        TextView CategoryMore;
        RecyclerView default_recyclerView, super_breaking_recyclerView;
        AutoScrollViewPager breaking_viewpager;
        RelativeLayout default_relative;
        LinearLayout default_linear, markup_linearLayout;
        TextView breakingNewsTextView;
        CardView bkCardView;
        protected TextView Title;
        protected ImageView Image;
        MultiViewTypeHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id absent from the inflated layout, so such fields
            // stay null. A view of an unexpected class throws ClassCastException, which is printed
            // here and leaves that field and all later ones null.
            try {
                CategoryTitle = (Button) itemView.findViewById(R.id.CategoryTitle);
                CategoryMore = (TextView) itemView.findViewById(R.id.CategoryMore);
                default_recyclerView = (RecyclerView) itemView.findViewById(R.id.default_recyclerView);
                super_breaking_recyclerView = (RecyclerView) itemView.findViewById(R.id.super_breaking_recyclerView);
                breaking_viewpager = (AutoScrollViewPager) itemView.findViewById(R.id.breaking_news_viewpager);
                default_relative = (RelativeLayout) itemView.findViewById(R.id.default_relative);
                default_linear = (LinearLayout) itemView.findViewById(R.id.default_linear);
                breakingNewsTextView = (TextView) itemView.findViewById(R.id.breakingView);
                bkCardView = (CardView) itemView.findViewById(R.id.cvBreakingnews);
                Title = (TextView) itemView.findViewById(R.id.Title);
                Image = (ImageView) itemView.findViewById(R.id.Image);
                cardView = (CardView)itemView.findViewById(R.id.card_view);
                markup = (WebView) itemView.findViewById(R.id.markup);
                markup_linearLayout = (LinearLayout) itemView.findViewById(R.id.markup_linearLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
