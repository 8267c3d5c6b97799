package com.quarifen.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that the ad code drives with play() and pause(), and that tells its listeners when
 * the video has played to the end.
 */
public class SampleVideoViewPlayer extends VideoView {

    /**
     * Told when the current video has played to the end.
     */
    public interface OnVideoCompletedListener {
        void onVideoCompleted();
    }

    private final List<OnVideoCompletedListener> mVideoCompletedListeners = new ArrayList<>();

    public SampleVideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                for (OnVideoCompletedListener listener : mVideoCompletedListeners) {
                    listener.onVideoCompleted();
                }
            }
        });
    }

    public void play() {
        start();
    }

    public void addVideoCompletedListener(OnVideoCompletedListener listener) {
        mVideoCompletedListeners.add(listener);
    }
}
