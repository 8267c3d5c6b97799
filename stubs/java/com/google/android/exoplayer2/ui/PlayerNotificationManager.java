package com.google.android.exoplayer2.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2.9's PlayerNotificationManager: while the player it is given plays, it
 * posts a notification on the given channel with the title, text, large icon and content intent
 * that the MediaDescriptionAdapter returns; it cancels it when the player stops playing or is
 * taken away with setPlayer(null).
 */
public class PlayerNotificationManager {
    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private Player player;

    /** What the notification shows for the player's current media. */
    public interface MediaDescriptionAdapter {
        String getCurrentContentTitle(Player player);

        String getCurrentContentText(Player player);

        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);

        PendingIntent createCurrentContentIntent(Player player);
    }

    /** Handed to getCurrentLargeIcon; the stand-in takes only the icon returned at once. */
    public final class BitmapCallback {
        private BitmapCallback() {
        }
    }

    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            update();
        }
    };

    public PlayerNotificationManager(Context context, String channelId, int notificationId,
                                     MediaDescriptionAdapter mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
    }

    public void setPlayer(Player player) {
        if (this.player != null)
            this.player.removeListener(listener);
        this.player = player;
        if (player != null)
            player.addListener(listener);
        update();
    }

    private void update() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (player == null || !player.getPlayWhenReady() || player.getPlaybackState() != Player.STATE_READY) {
            notificationManager.cancel(notificationId);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setLargeIcon(mediaDescriptionAdapter.getCurrentLargeIcon(player, new BitmapCallback()))
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                .setOngoing(true);
        notificationManager.notify(notificationId, builder.build());
    }
}
