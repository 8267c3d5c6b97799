/*
 * Binds a list of Nodes into feed rows that show a title, category, date, thumbnail and type
 * badge, with an inline audio player on audio items and an ad slot on every fifth row. Because
 * each position is its own view type, each holder is built once for its position, keeps that
 * position in Position, and lazily owns one ExoPlayer. Player listeners share the adapter's single
 * playerNotificationManager. When one row reaches READY, its listener pauses every other attached
 * row and moves the notification to itself. When a row ends, playback passes to the next row if
 * that row already has a player. Tapping a row opens an article, video or gallery screen chosen by
 * the item's type, and player events find holders through mp_RecyclerView, which the caller
 * assigns.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.quarifen.R;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

/**
 * Adapter for the home category feed. Each position gets its own view type, so every row owns a
 * ViewHolder built for that one position, and that holder's player and ad slot stay tied to one
 * position. The type icon is bound with the item at that position.
 */
public class HomefragmentCategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned from outside the adapter; StopAll does nothing while it is null, and the player
     * listeners use it to find the holders at this and neighbouring positions.
     */
    public RecyclerView mp_RecyclerView;
    /**
     * Each holder built for an ad position overwrites this, so it ends up holding the ad container
     * of the last such holder created.
     */
    private LinearLayout llAdMobs;
    /**
     * Read once from the isTablet boolean resource; when true, each bind also fills in and shows
     * the summary line.
     */
    private boolean tabletSize;
    private ArrayList<Nodes> jsonItemArrayList;
    /**
     * Reused buffer for the tags page: it is cleared and refilled with only the tapped item, so
     * the opened screen gets a one-item list.
     */
    private ArrayList<Nodes> singlejsonItemArrayList;
    /**
     * Holds the type of the last tapped item; only the click handler reads it.
     */
    private String type;
    /**
     * Compared with "tags" on each click; the empty default means the whole list is sent.
     */
    private String pageType = "";
    /**
     * One media notification shared by all rows; listeners detach it and drop it to null when
     * playback ends or stalls, and replace it whenever a row starts playing.
     */
    private PlayerNotificationManager playerNotificationManager = null;

    private Context context;

    public HomefragmentCategoryRecyclerViewAdapter(Context context,
                                                   ArrayList<Nodes> categoryItemList) {
        // The list is kept by reference, so changes the caller makes to it show up in getItemCount
        // and in clicks.
        jsonItemArrayList = categoryItemList;
        this.context = context;
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        singlejsonItemArrayList = new ArrayList<>();
    }

    public void setList(ArrayList<Nodes> jsonItemArrayList) {
        // Only the reference is swapped; nothing is notified here. Holders keep the Position they
        // were built with, so initMedia reads whatever item now sits at that index.
        this.jsonItemArrayList = jsonItemArrayList;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Returning the position makes every row a distinct view type, so RecyclerView never reuses a
     * holder across positions. The ViewHolder constructor relies on this to set the ad slot once.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_list, parent, false);
        // viewType equals the adapter position, so it is passed to the holder as its fixed
        // position.
        return new ViewHolder(view, viewType);
    }

    /**
     * Walks every list position and pauses the player of each holder that is currently attached;
     * positions scrolled off screen have no holder and are skipped. The notification is detached,
     * but the manager object is kept until the next READY replaces it. With an empty list, nothing
     * is paused or detached.
     */
    public void StopAll() {
        for (int j = 0; j < jsonItemArrayList.size(); j++) {
            if (mp_RecyclerView != null) {
                ViewHolder holder = (ViewHolder) mp_RecyclerView.findViewHolderForAdapterPosition(j);
                if(holder != null && holder.audioPlayer.getPlayer() != null)
                    holder.audioPlayer.getPlayer().setPlayWhenReady(false);
                if(playerNotificationManager!=null)
                    playerNotificationManager.setPlayer(null);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, int position) {
//        Defining the Typeface that we are gonna use to set our font
        Typeface typeface = Typeface.createFromAsset(mholder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni.ttf");
        // Any exception while binding, for example a null field on the item, is printed, and the
        // row stays as far as binding got.
        try {
            ViewHolder holder = (ViewHolder) mholder;
            final Nodes singleItem = jsonItemArrayList.get(position);
//            set the data in items
            holder.Title.setTypeface(typeface);
            holder.CategoryTitle.setTypeface(typeface);

            // An empty category takes the label out of the relative layout and shrinks its params
            // to 0 by 0, so it leaves no gap.
            if (singleItem.getCategory().equals("")) {
                holder.relative.removeView(holder.CategoryTitle);
                ViewGroup.LayoutParams params = holder.CategoryTitle.getLayoutParams();
                params.height = 0;
                params.width = 0;
                holder.CategoryTitle.setLayoutParams(params);
            } else
                holder.CategoryTitle.setText(singleItem.getCategory());
            holder.Title.setText(singleItem.getTitle());
            holder.Date.setText(singleItem.getCreated());
            // The thumbnail is decoded as an ARGB_8888 bitmap and cached on disk in every form
            // Glide keeps, with the error drawable shown until it arrives; an empty URL shows the
            // error drawable directly.
            if (!singleItem.getCinema_medium().equals(""))
                Glide.with(context).
                        load(singleItem.getCinema_medium()).
                        asBitmap().
                        format(DecodeFormat.PREFER_ARGB_8888).
                        asIs().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.sakshi_error).
                        into(holder.Image);
            else
                holder.Image.setImageDrawable(context.getResources().getDrawable(R.drawable.sakshi_error));
            // Only tablets fill in and show the summary; on phones it keeps the visibility the
            // layout gives it.
            if (tabletSize) {
                holder.summary.setTypeface(typeface);
                holder.summary.setText(singleItem.getSummary());
                holder.summary.setVisibility(View.VISIBLE);
            }
            // The type icon and duration are set on every bind, since setList can put another
            // item at this position.
            switch (singleItem.getType()) {
                case "video":
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setImageResource(R.mipmap.ic_video);
                    holder.videoDuration.setText(singleItem.getDuration());
                    holder.videoDuration.setVisibility(View.VISIBLE);
                    break;
                case "audio":
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setImageResource(R.mipmap.ic_audio);
                    holder.videoDuration.setVisibility(View.GONE);
                    break;
                case "photo_album":
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setImageResource(R.mipmap.ic_gallery);
                    holder.videoDuration.setText(singleItem.getGallery_count());
                    holder.videoDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.videoDuration.setVisibility(View.GONE);
                    break;
            }
            // Only audio rows show the inline player; every other type hides it.
            if (singleItem.getType().equals("audio")) {
                holder.audioPlayer.setVisibility(View.VISIBLE);
                holder.audioPlayer.setTag(position);
                // In ExoPlayer's order these are minimum buffer 3072 ms, maximum buffer 8192 ms,
                // and 1024 ms buffered before playback starts and again after a rebuffer. They are
                // built on every audio bind, but only used when this holder has no player yet.
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(3072, 8192,
                        1024, 1024).
                        createDefaultLoadControl();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();

                // The player is created once per holder and reused on later binds; no media is
                // prepared until initMedia runs on the first Play press.
                if (holder.exoPlayerInstance == null) {
                    holder.exoPlayerInstance = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
                    holder.audioPlayer.setPlayer(holder.exoPlayerInstance);
                    holder.audioPlayer.setControllerHideOnTouch(false);
                    holder.audioPlayer.setControllerAutoShow(false);
                    // A timeout of 0 keeps the controls on screen instead of hiding them after a
                    // delay. Auto-show is set to false and then to true, so true is what takes
                    // effect.
                    holder.audioPlayer.setControllerShowTimeoutMs(0);
                    holder.audioPlayer.setUseArtwork(false);
                    holder.audioPlayer.setControllerAutoShow(true);
                    // The listener closes over the position of the bind that created the player;
                    // since this holder serves only that position, that is the row it acts for.
                    holder.exoPlayerInstance.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Ended while meant to play: the notification is dropped first, so the
                            // next row can raise its own when it reaches READY.
                            if (playWhenReady && playbackState == Player.STATE_ENDED) {
                                if (playerNotificationManager != null) {
                                    playerNotificationManager.setPlayer(null);
                                    playerNotificationManager = null;
                                }
                                // continue with the next item if it is an audio item on screen
                                if (position + 1 < jsonItemArrayList.size()) {
                                    ViewHolder holder = (ViewHolder) mp_RecyclerView.findViewHolderForAdapterPosition(position + 1);
                                    // Example: row 3 ends and row 4 is an attached row that
                                    // already has a player, so row 4 is prepared and started. If
                                    // row 4 is off screen or was never bound as audio, playback
                                    // stops at row 3.
                                    if (holder != null && holder.exoPlayerInstance != null) {
                                        holder.initMedia();
                                        holder.audioPlayer.getPlayer().setPlayWhenReady(true);
                                    }
                                }
                            } else if (playWhenReady && playbackState != Player.STATE_READY) {
                                if (playerNotificationManager != null) {
                                    playerNotificationManager.setPlayer(null);
                                    playerNotificationManager = null;
                                }
                            }
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                // media actually playing
                                for (int i = 0; i < jsonItemArrayList.size(); i++) {
                                    ViewHolder holder = (ViewHolder) mp_RecyclerView.findViewHolderForAdapterPosition(i);
                                    if (holder != null && i != position && holder.audioPlayer.getPlayer() != null) {
                                        holder.audioPlayer.getPlayer().setPlayWhenReady(false);
                                        if (playerNotificationManager != null) {
                                            playerNotificationManager.setPlayer(null);
                                        }
                                    }
                                }
                                // The notification id is the current time cast to int, so each
                                // start gets a fresh id. The title shown comes from this row's
                                // item. The last start's notification goes first, also when it
                                // was this row's own.
                                if (playerNotificationManager != null)
                                    playerNotificationManager.setPlayer(null);
                                playerNotificationManager =
                                        new PlayerNotificationManager(
                                                context,
                                                "sakshiplayer",
                                                (int) System.currentTimeMillis(),
                                                new DescriptionAdapter(context, jsonItemArrayList.get(position).getTitle()));
                                // The new notification is attached only if this row's holder is
                                // still attached; otherwise the manager exists with no player.
                                ViewHolder holder = (ViewHolder) mp_RecyclerView.findViewHolderForAdapterPosition(position);
                                if (holder != null)
                                    playerNotificationManager.setPlayer(holder.exoPlayerInstance);
                            } else if (!playWhenReady && playbackState == Player.STATE_ENDED) {
                                if (playerNotificationManager != null) {
                                    playerNotificationManager.setPlayer(null);
                                    playerNotificationManager = null;
                                }
                            }
                        }
                    });
                }
            } else {
                holder.audioPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != jsonItemArrayList ? jsonItemArrayList.size() : 0);
    }

    /**
     * Built once for a single position, so the ad setup and Position set in the constructor never
     * change for this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //Creating the views we want to set
        TextView
                Title,
                Date,
                summary,
                videoDuration,
                CategoryTitle;
        /**
         * Fixed position that initMedia uses to read this row's audio URL.
         */
        int Position;
        ImageView
                Image,
                videoIcon;
        RelativeLayout relative;
        PlayerView audioPlayer;
        ImageButton btnPlay;
        /**
         * Created in onBindViewHolder the first time the row is bound as audio; stays null for
         * rows never bound as audio.
         */
        SimpleExoPlayer exoPlayerInstance = null;
        /**
         * Guards initMedia so that the media source is prepared once per holder.
         */
        Boolean initDone = false;

        ViewHolder(View view, int position) {
            super(view);
            try {
//                Assigning the views and the layout to the views
                Title = (TextView) view.findViewById(R.id.Title);
                CategoryTitle = (TextView) view.findViewById(R.id.CategoryTitle);
                Date = (TextView) view.findViewById(R.id.Date);
                Image = (ImageView) view.findViewById(R.id.Image);
                relative = (RelativeLayout) view.findViewById(R.id.relative);
                summary = (TextView) view.findViewById(R.id.summary);
                videoIcon = (ImageView) view.findViewById(R.id.videoPlayIcon);
                videoDuration = (TextView) view.findViewById(R.id.videoDuration);
                audioPlayer = view.findViewById(R.id.audioPlayer);
                // Tagged with the position here, and again on each audio bind.
                audioPlayer.setTag(position);
                btnPlay = view.findViewById(R.id.exo_play);
                DefaultTimeBar defaultTimeBar = audioPlayer.findViewById(R.id.exo_progress);
                // Time bar colours are given as ARGB values and set once per holder.
                defaultTimeBar.setPlayedColor(0xFF1774C4);
                defaultTimeBar.setScrubberColor(0xFF1774C4);
                defaultTimeBar.setBufferedColor(Color.LTGRAY);
                defaultTimeBar.setUnplayedColor(0xFFF6F6F6);
                //for adding Ad
                if (position % 5==4) {
                    llAdMobs = view.findViewById(R.id.llAdMobs);
                    llAdMobs.setVisibility(View.VISIBLE);
                    PublisherAdView mPublisherAdView = view.findViewById(R.id.publisherAdView1);
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    mPublisherAdView.loadAd(adRequest);
                }
                Position = position;
                // The player's shutter view is looked up by the resource name exo_shutter in this
                // app's package and painted white.
                final View shutter = view.findViewById(view.getResources().getIdentifier("exo_shutter", "id", context.getPackageName()));
                shutter.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // Play prepares the media on the first press only, then starts playback; a track
                // played to the end starts again from its beginning.
                btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initMedia();
                        if (exoPlayerInstance.getPlaybackState() == Player.STATE_ENDED)
                            exoPlayerInstance.seekTo(0);
                        audioPlayer.getPlayer().setPlayWhenReady(true);
                    }
                });
                // The row tap reads the holder's adapter position at tap time, not the fixed
                // Position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // An item without a type opens nothing.
                        if (position >= 0 && position < jsonItemArrayList.size() && jsonItemArrayList.get(position).getType() != null) {
                            Nodes singleItem = jsonItemArrayList.get(getAdapterPosition());
                            type = singleItem.getType();

                            // article and review open the article screen, video and audio share
                            // the video screen, photo_album opens the gallery, and any other type
                            // opens nothing.
                            if (type.equals("article") || type.equals("review")) {
                                Intent intent = new Intent(context, ArticleActivity.class);
                                // NEW_TASK lets startActivity run from a context that is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle args = new Bundle();
                                // On the tags page, only the tapped item is sent, at position 0;
                                // elsewhere the whole list is sent with the tapped index.
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    // The adapter's own list object is serialized into the extras,
                                    // not a filtered copy.
                                    args.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(args);
                                context.startActivity(intent);
                            } else if (type.equals("video") || type.equals("audio")) {
                                Intent intent = new Intent(context, VideoArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle args = new Bundle();
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    args.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(args);
                                context.startActivity(intent);
                            } else if (type.equals("photo_album")) {
                                Intent intent = new Intent(context, GalleryArticleActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle args = new Bundle();
                                if (pageType.equals("tags")) {
                                    singlejsonItemArrayList.clear();
                                    singlejsonItemArrayList.add(singleItem);
                                    args.putSerializable("itemsList", singlejsonItemArrayList);
                                    intent.putExtra("position", 0);
                                } else {
                                    args.putSerializable("itemsList", jsonItemArrayList);
                                    intent.putExtra("position", getAdapterPosition());
                                }
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a data source with a fixed user agent that includes the Android release, makes an
         * extractor source from this holder's audio URL, prepares the player and sets it to play.
         * Later calls do nothing. exoPlayerInstance must already exist, which holds once the row
         * has been bound as audio.
         */
        public void initMedia() {
            if (!initDone) {
                DefaultDataSourceFactory dataSourceFactory =
                        new DefaultDataSourceFactory(context, "Sakshi Audio player/1.4 (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6");
                ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory).
                        createMediaSource(Uri.parse(jsonItemArrayList.get(Position).getAudio_url()));
                exoPlayerInstance.prepare(audioSource);
                exoPlayerInstance.setPlayWhenReady(true);
                initDone = true;
            }
        }
    }

}
