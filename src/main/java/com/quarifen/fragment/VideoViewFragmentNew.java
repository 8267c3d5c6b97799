/*
 * Plays a live TV stream in this fragment, choosing in onActivityCreated between a YouTube child
 * player and the custom video view from the type and URL stored in the "livetv" shared
 * preferences. onCreateView must run first, because onActivityCreated uses the progress bar and
 * video view that it looks up. An IMA ads loader is also created there; once an ads manager loads,
 * it reports back through this fragment's event and error listeners, which set mIsAdDisplayed and
 * pause or resume the content. onPause and onResume send pause and resume to the ads manager while
 * an ad is showing, and to the video view otherwise.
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

public class VideoViewFragmentNew extends Fragment implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    Boolean tabletSize;
    ProgressBar progressBar;
    private SampleVideoViewPlayer mVideoPlayer;
    private ViewGroup mAdUiContainer;
    private AdsLoader mAdsLoader;
    /**
     * Null until the ads-loaded callback fires, and set back to null after ALL_ADS_COMPLETED, so
     * every use outside that window needs a null check.
     */
    private AdsManager mAdsManager;
    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED; the progress provider and
     * the lifecycle methods read it to choose between the ad and the content.
     */
    private boolean mIsAdDisplayed;
    private ImaSdkFactory mSdkFactory;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity().getApplicationContext();
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(getContext());
        mAdsLoader.addAdErrorListener(this);
        // Both listeners are added to the manager before init(), so events raised from then on
        // reach this fragment.
        mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                mAdsManager = adsManagerLoadedEvent.getAdsManager();
                mAdsManager.addAdErrorListener(VideoViewFragmentNew.this);
                mAdsManager.addAdEventListener(VideoViewFragmentNew.this);
                mAdsManager.init();
            }
        });


        // A missing type falls back to an empty string, which takes the last branch below.
        SharedPreferences prefs = getActivity().getSharedPreferences("livetv", Context.MODE_PRIVATE);
        String livetv_type = prefs.getString("livetv_type", "");
        String livetv_url = prefs.getString("livetv_url", "0fM68zOaYHQ");


        // For "youtube" the stored value is passed as a video ID and the video view is hidden; for
        // "bitgravity" it is played as a stream path.
        if (livetv_type.equals("youtube")) {
            initializeYoutubeFragment(livetv_url);
            mVideoPlayer.setVisibility(View.GONE);
        } else if (livetv_type.equals("bitgravity")) {
            mVideoPlayer.setVideoPath(livetv_url);
        }
        // Without a stored live type, the channel's own stream.
        else
            mVideoPlayer.setVideoPath("https://live.newsportal.example/cdn-live/_definst_/live/new_feed01/playlist.m3u8");
        // Hides the spinner that onCreateView made visible once the stream is ready to play.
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


    /**
     * Adds a new YouTube player fragment into R.id.fl_youtube through the child fragment manager,
     * then initializes it with the API key; on success it loads and plays videoID full screen, and
     * on failure it shows the result text in a long toast.
     */
    void initializeYoutubeFragment(final String videoID) {

        YouTubePlayerSupportFragment videoFragment =
                YouTubePlayerSupportFragment.newInstance();

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_youtube, videoFragment)
                .commit();

        videoFragment.initialize(SakshiConstants.YoutubeAPI, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                // A restored player keeps its own state, so only a fresh player is given the video
                // and started.
                if (!wasRestored) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    player.loadVideo(videoID);
                    player.setFullscreen(true);
                    player.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

                String errorMessage = result.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The video view, ad container and progress bar found here are used by every later
        // callback, so they have to be looked up before onActivityCreated runs.
        mVideoPlayer = view.findViewById(R.id.sampleVideoPlayer);
        mAdUiContainer = view.findViewById(R.id.videoPlayerWithAdPlayback);

        MediaController mc = new MediaController(getContext());
        mVideoPlayer.setMediaController(mc);
        return view;
    }


    /**
     * Builds an ad request shown in mAdUiContainer; the response arrives later through the
     * ads-loaded listener set up in onActivityCreated.
     */
    private void requestAds(String adTagUrl) {
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mAdUiContainer);

        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports "not ready" while an ad plays, before the view exists, or while the
                // duration is 0 or less, as it is before the stream is prepared; otherwise it
                // gives position and duration in that order.
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        });

        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                mIsAdDisplayed = true;
                mVideoPlayer.pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ads are complete
                // and content playback should resume.
                mIsAdDisplayed = false;
                mVideoPlayer.play();
                break;
            // Destroying and clearing the manager makes later onPause and onResume calls act on
            // the video view.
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

        // Any ad error restarts content playback, so a failed ad does not leave the stream
        // stopped.
        mVideoPlayer.play();
    }


    @Override
    public void onResume() {
        // Resume the AdsManager we pause in onPause().
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        } else {
            mVideoPlayer.play();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.pause();
        } else {
            mVideoPlayer.pause();
        }
        mVideoPlayer.pause();
        super.onPause();
    }
}
