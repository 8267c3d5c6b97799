/*
 * Drives the media screens under Robolectric and checks their effects. Covered are an article
 * pager whose video page starts the video player on its own and whose YouTube page opens a YouTube
 * player on a thumbnail tap, an audio article whose play tap starts ExoPlayer and posts a
 * notification, a page that fails to load, and live TV. Each test acts through AppDriver, settles,
 * then reads the screen held in top, the VideoView shadow and the posted notifications.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quarifen.activities.LiveTvActivity;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.activities.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Video and audio articles, the video player and live TV. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * VideoViewActivity and LiveTvActivity both play into the view with id sampleVideoPlayer; its
     * shadow reports the path given and the play state without real playback.
     */
    private static ShadowVideoView player(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.sampleVideoPlayer));
    }

    @Test
    public void videoArticleOpensThePlayerAndAudioArticlePlaysWithItsNotification() {
        AppDriver app = new AppDriver();
        // The article is built outside start() and handed to the driver through top; after settle,
        // top is the screen the article launched by itself.
        VideoArticleActivity article = (VideoArticleActivity) (app.top = ArticleTest.build(VideoArticleActivity.class, ArticleTest.list(0, 2001, 2002)));
        app.settle();
        // The opened video article starts the player on its own.
        assertEquals(VideoViewActivity.class, app.top.getClass());
        String url = "https://apps.newsportal.example/sites/default/files/videos/2001.m3u8";
        // The intent extra and the VideoView's path must match, so the URL is both passed on and
        // actually played.
        assertEquals(url, app.top.getIntent().getStringExtra("videoUrl"));
        assertEquals(url, player(app.top).getVideoPath());
        assertEquals(ShadowVideoView.START, player(app.top).getCurrentVideoState());

        // Swiped to the YouTube video, its thumbnail opens the YouTube player.
        article.viewPager.setCurrentItem(1);
        app.settle();
        // Page 1's fragment is taken from the pager's adapter to reach that page's own videoView
        // thumbnail.
        View page = ((androidx.fragment.app.Fragment) article.viewPager.getAdapter().instantiateItem(article.viewPager, 1)).getView();
        page.findViewById(R.id.videoView).performClick();
        app.settle();
        assertEquals("youtube", app.top.getIntent().getStringExtra("video"));
        assertTrue(app.visibleText().contains("YouTube: Xy7bQ2mK9pL"));

        app.start(VideoArticleActivity.class, ArticleTest.list(0, 2003));
        PlayerView audio = app.top.findViewById(R.id.audioPlayer);
        assertEquals("https://apps.newsportal.example/sites/default/files/audio/2003.mp3",
                ((SimpleExoPlayer) audio.getPlayer()).getMediaSource().getUri().toString());
        // Only the play tap sets playWhenReady; the notification is read after settling, as the
        // first one the manager holds.
        app.top.findViewById(R.id.exo_play).performClick();
        app.settle();
        assertTrue(audio.getPlayer().getPlayWhenReady());
        Notification playing = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("sakshiplayer", playing.getChannelId());
        assertEquals("Morning news bulletin", playing.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void videoArticleSwipedToOneTheServerFailsToSendStaysOpen() {
        // 9999 is not on the server.
        AppDriver app = new AppDriver().start(VideoArticleActivity.class, ArticleTest.list(0, 2003, 9999));
        ((VideoArticleActivity) app.top).viewPager.setCurrentItem(1);
        // Page 0 is audio, so nothing was launched; after page 1 fails to load the article must
        // still be on top.
        app.settle();
        assertEquals(VideoArticleActivity.class, app.top.getClass());
    }

    @Test
    public void liveTvPlaysWhatTheStoredSettingsName() {
        Intent drawer = new Intent().putExtra("video", "liveTv")
                .putExtra("liveTvUrl", "https://live.news-portal.example/cdn-live/_definst_/channel/live/new_feed01/playlist.m3u8");
        // The stored URL differs from the drawer's liveTvUrl extra, so the path check proves the
        // stored setting wins over the extra.
        String stream = "https://live.newsportal.example/cdn-live/_definst_/live/new_feed01/playlist.m3u8";
        context.getSharedPreferences("livetv", Context.MODE_PRIVATE).edit()
                .putString("livetv_type", "bitgravity").putString("livetv_url", stream).commit();
        AppDriver app = new AppDriver().start(LiveTvActivity.class, new Intent(drawer));
        assertEquals(stream, player(app.top).getVideoPath());
        assertEquals(ShadowVideoView.START, player(app.top).getCurrentVideoState());

        context.getSharedPreferences("livetv", Context.MODE_PRIVATE).edit()
                .putString("livetv_type", "youtube").putString("livetv_url", "Kl9mN1oP3qR").commit();
        // Each start gets a fresh copy of the drawer intent; with type youtube the stored value is
        // a YouTube video id and the VideoView gets no path.
        app.start(LiveTvActivity.class, new Intent(drawer));
        assertTrue(app.visibleText().contains("YouTube: Kl9mN1oP3qR"));
        assertEquals(null, player(app.top).getVideoPath());
    }
}
