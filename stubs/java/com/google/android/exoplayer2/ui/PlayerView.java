package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2.9's PlayerView: a FrameLayout that holds a player and whose controls are
 * the children the layout gives it. A child with id exo_play starts the player and one with id
 * exo_pause pauses it; when there are both, each shows only when it can act. The controller never
 * hides, so the controller settings are taken and not used.
 */
public class PlayerView extends FrameLayout {
    private Player player;
    private View playButton;
    private View pauseButton;

    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateButtons();
        }
    };

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids belong to the app's layout, so they are looked up by name in the app package.
        playButton = findViewById(getResources().getIdentifier("exo_play", "id", getContext().getPackageName()));
        pauseButton = findViewById(getResources().getIdentifier("exo_pause", "id", getContext().getPackageName()));
        if (playButton != null)
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null)
                        player.setPlayWhenReady(true);
                }
            });
        if (pauseButton != null)
            pauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null)
                        player.setPlayWhenReady(false);
                }
            });
        updateButtons();
    }

    public void setPlayer(Player player) {
        if (this.player != null)
            this.player.removeListener(listener);
        this.player = player;
        if (player != null)
            player.addListener(listener);
        updateButtons();
    }

    public Player getPlayer() {
        return player;
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    public void setUseArtwork(boolean useArtwork) {
    }

    private void updateButtons() {
        // Without a pause button the play button stays, so the row always has a control.
        if (playButton == null || pauseButton == null)
            return;
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED;
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }
}
