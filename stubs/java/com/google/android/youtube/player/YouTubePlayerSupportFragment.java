package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, as an androidx
 * Fragment: initialize() hands the listener a stand-in player at once, and the fragment's view shows
 * the id of the video that player was given.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final YouTubePlayer player = new YouTubePlayer(this);
    private TextView videoText;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoText = new TextView(getContext());
        videoText.setGravity(Gravity.CENTER);
        showVideo(player.getVideoId());
        return videoText;
    }

    @Override
    public void onDestroyView() {
        videoText = null;
        super.onDestroyView();
    }

    void showVideo(String videoId) {
        if (videoText != null && videoId != null)
            videoText.setText("YouTube: " + videoId);
    }
}
