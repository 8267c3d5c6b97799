/*
 * Supplies the media notification content for ExoPlayer's PlayerNotificationManager: a fixed title
 * given at construction, empty text, a large icon decoded from resources, and a tap intent that
 * opens BottomNavigationActivity. The player argument changes none of these.
 */
package com.quarifen.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.quarifen.R;
import com.quarifen.activities.BottomNavigationActivity;

public class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter{

    private Context context;
    private String title;

    public DescriptionAdapter(Context context, String title) {
        this.title = title;
        this.context = context;
    }

    @Override
    public String getCurrentContentTitle(Player player) {
        int currentWindowIndex = player.getCurrentWindowIndex();
        return title;
    }

    @Override
    public String getCurrentContentText(Player player) {
        int currentWindowIndex = player.getCurrentWindowIndex();
        return "";
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        int currentWindowIndex = player.getCurrentWindowIndex();
        // The bitmap is decoded and returned directly, so the callback for later delivery is not
        // used.
        return BitmapFactory.decodeResource(context.getResources(), getNotificationIcon());
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        int currentWindowIndex = player.getCurrentWindowIndex();

        Intent intent = new Intent(context, BottomNavigationActivity.class);
        // The current time, cut to int, is the request code, so calls in different milliseconds
        // get different codes. FLAG_ONE_SHOT lets the intent fire once.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private int getNotificationIcon() {
        // API 21 and above get ic_notfication_logo; older versions get the launcher mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notfication_logo : R.mipmap.ic_launcher;
    }
}
