/*
 * Plays one video chosen by the host activity's intent extras: a direct stream in
 * SampleVideoViewPlayer with an ad request, a YouTube video in a child player fragment, or a live
 * TV source taken from saved preferences. onCreateView runs first and finds the player, progress
 * bar and ad container. onActivityCreated then builds the IMA ads loader, picks the source and
 * attaches the prepared and completion listeners. Ad events and errors come back to this fragment,
 * which pauses the content while an ad plays and resumes it afterwards. onResume and onPause go to
 * the ads manager or to the content player depending on mIsAdDisplayed.
 */
package com.quarifen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.quarifen.R;
import com.quarifen.constants.SakshiConstants;
import com.quarifen.helper.SampleVideoViewPlayer;

public class VideoViewFragment extends Fragment implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener  {
    private SampleVideoViewPlayer mVideoPlayer;
    Boolean tabletSize;
    ProgressBar progressBar;
    private ViewGroup mAdUiContainer;

    /**
     * Set true on CONTENT_PAUSE_REQUESTED and false on CONTENT_RESUME_REQUESTED; it decides where
     * lifecycle calls go and whether content progress is reported.
     */
    private boolean mIsAdDisplayed;

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    /**
     * Set when ads have loaded, and set back to null after ALL_ADS_COMPLETED.
     */
    private AdsManager mAdsManager;

    public VideoViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabletSize = getActivity().getApplicationContext().getResources().getBoolean(R.bool.isTablet);
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(getContext());
        // Loader errors, like manager errors, come to onAdError, which starts the content.
        mAdsLoader.addAdErrorListener(this);

        mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                mAdsManager = adsManagerLoadedEvent.getAdsManager();
                mAdsManager.addAdErrorListener(VideoViewFragment.this);
                mAdsManager.addAdEventListener(VideoViewFragment.this);
                // init begins loading; the LOADED event in onAdEvent then starts playback of the
                // ads.
                mAdsManager.init();
            }
        });

        String videoType = getActivity().getIntent().getExtras().getString("video");
        if (videoType.equals("video")) {
            mVideoPlayer.setVideoPath(getActivity().getIntent().getExtras().getString("videoUrl"));
           // Ads are requested only for a direct video; the YouTube and live paths make no ad
           // request.
           requestAds(getString(R.string.ad_tag_url));
        } else if (videoType.equals("youtube")) {
            initializeYoutubeFragment(getActivity().getIntent().getExtras().getString("videoUrl"));
            // The built-in player is hidden, and the YouTube player fills R.id.fl_youtube.
            mVideoPlayer.setVisibility(View.GONE);
        } else {
            // Live TV: the source type and URL come from the "livetv" preferences.
            SharedPreferences prefs = getActivity().getSharedPreferences("livetv", Context.MODE_PRIVATE);
            String liveTypeStr = prefs.getString("livetv_type", "");
            // A fixed default is used when no livetv_url has been saved.
            String livetv_url = prefs.getString("livetv_url", "0fM68zOaYHQ");

            if (liveTypeStr.equals("youtube")) {
                initializeYoutubeFragment(livetv_url);
                mVideoPlayer.setVisibility(View.GONE);
            } else if (liveTypeStr.equals("bitgravity"))
                mVideoPlayer.setVideoPath(livetv_url);
            // Without a stored live type, the stream the liveTvUrl extra names.
            else
                mVideoPlayer.setVideoPath(getActivity().getIntent().getExtras().getString("liveTvUrl"));
        }

        // The spinner shown in onCreateView is hidden once the stream is prepared.
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
            }
        });

        mVideoPlayer.addVideoCompletedListener(new SampleVideoViewPlayer.OnVideoCompletedListener() {
            @Override
            public void onVideoCompleted() {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    void initializeYoutubeFragment(final String videoID) {
        YouTubePlayerSupportFragment youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
        // The child fragment is added to fl_youtube before its player is initialized.
        getChildFragmentManager().beginTransaction().add(R.id.fl_youtube, youTubePlayerSupportFragment).commit();
        youTubePlayerSupportFragment.initialize(SakshiConstants.YoutubeAPI, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // Only a fresh player loads, goes full screen and plays the video; a restored
                // player keeps its own state.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(videoID);
                    youTubePlayer.setFullscreen(true);
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // The failure is shown as a toast with the result's text.
                String errorMessage = youTubeInitializationResult.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mVideoPlayer = view.findViewById(R.id.sampleVideoPlayer);
        mAdUiContainer = view.findViewById(R.id.videoPlayerWithAdPlayback);
        MediaController mediaController = new MediaController(getContext());
        mVideoPlayer.setMediaController(mediaController);
        return view;
    }
    private void requestAds(String adTagUrl) {

        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mAdUiContainer);

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {

                // While an ad is showing or the duration is not yet known, the SDK is told that
                // content time is not ready.
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }

                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        });

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback. This method is ignored for VMAP or
                // ad rules playlists, as the SDK will automatically start executing the
                // playlist.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                mIsAdDisplayed = true;
                mVideoPlayer.pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                mIsAdDisplayed = false;
                mVideoPlayer.play();
                break;
            // Destroys the manager and clears it, so later onResume and onPause go to the content
            // player.
            case ALL_ADS_COMPLETED:
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // On any ad error the content plays instead.
        mVideoPlayer.play();
    }

    @Override
    public void onResume() {
        // Resumes the ad if one was on screen; otherwise resumes the content.
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        } else {
            mVideoPlayer.play();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pause the AdsManager when the app is paused.
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.pause();
        } else {
            mVideoPlayer.pause();
        }
        mVideoPlayer.pause();
        super.onPause();
    }

}
