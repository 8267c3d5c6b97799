package com.quarifen.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarifen.R;
import com.quarifen.activities.BottomNavigationActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";
    private NotificationChannel mChannel;




    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if(remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                     try {


                         // Silent hours apply only when "silentEnabled" is true and both bounds
                         // hold a time. "-" marks an unset bound, and then every message is shown.
                         SharedPreferences sharedPreferences = getSharedPreferences("silenthours",MODE_PRIVATE);

                         if(Boolean.valueOf(sharedPreferences.getBoolean("silentEnabled",false))) {

                             String startSilentHours=sharedPreferences.getString("silentHoursStart","-");
                             String endSilentHours=sharedPreferences.getString("silentHoursEnd","-");

                             Calendar calendar = Calendar.getInstance();
                             int hours = calendar.get(Calendar.HOUR_OF_DAY);
                             int minutes = calendar.get(Calendar.MINUTE);

                             if(!startSilentHours.equals("-")&&!endSilentHours.equals("-")) {

                                 final Date dateObj = new SimpleDateFormat("HH:mm").parse(startSilentHours);
                                 Calendar cal = Calendar.getInstance();
                                 cal.setTime(dateObj);
                                 // All three times are parsed with no date and shifted by the same
                                 // day, so the comparisons below depend only on hour and minute.
                                 cal.add(Calendar.DATE, 1);

                                 // incrementing date by 1

                                 final Date dateObj2 = new SimpleDateFormat("HH:mm").parse(endSilentHours);
                                 Calendar cal2 = Calendar.getInstance();
                                 cal2.setTime(dateObj2);
                                 cal2.add(Calendar.DATE, 1);

                                 // Builds the current time without zero padding, e.g. 9:5 for
                                 // 09:05. Numeric fields parse either form.
                                 final Date currentDateTime = new SimpleDateFormat("HH:mm").parse(String.valueOf(hours) + ":" + String.valueOf(minutes));
                                 Calendar cal3 = Calendar.getInstance();
                                 cal3.setTime(currentDateTime);
                                 cal3.add(Calendar.DATE, 1);

                                 // Inside the silent hours no notification is shown; a window
                                 // ending before it starts runs across midnight.
                                 if (cal2.getTime().before(cal.getTime()) ? cal3.getTime().after(cal.getTime()) || cal3.getTime().before(cal2.getTime())
                                         : cal3.getTime().after(cal.getTime()) && cal3.getTime().before(cal2.getTime())) {
                                     return;

                                 }

                             }
                         }

                        // Reached when silent hours are off, a bound is unset, or the current time
                        // is outside the window.
                        sendNotification(remoteMessage.getData());


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }



    /**
     * Logs that a short task is done.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param data FCM message data received.
     */
    private void sendNotification(Map<String, String> data) throws JSONException {

        // Required keys are "showpage", "jsonUrl", "nid" (must read as an int) and "image", plus
        // either "title" or both "bigtitle" and "time". A missing key throws JSONException.
        JSONObject json = new JSONObject(data);

        // Keeps the low 32 bits of the clock, so the value may be negative. It serves as both the
        // notification id and the PendingIntent request code. Each notification therefore gets its
        // own PendingIntent, and one message's extras are not reused by another.
        int notId = (int) System.currentTimeMillis();

        Intent notifcationIntent = new Intent(this, BottomNavigationActivity.class);

        if (json.getString("showpage").equals("1")) {

            notifcationIntent.putExtra("showarticle", true);

        } else {

            notifcationIntent.putExtra("showarticle", false);
        }

        notifcationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifcationIntent.putExtra("notification_Data", true);
        notifcationIntent.putExtra("jsonUrl", json.getString("jsonUrl"));
        notifcationIntent.putExtra("nid", json.getInt("nid"));
        notifcationIntent.putExtra("position", 0);

        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notId, notifcationIntent, PendingIntent.FLAG_ONE_SHOT);

        String image = json.getString("image");
        final String message;
        final String time;

        if (json.has("bigtitle")) {
            message = json.getString("bigtitle");
            time = json.getString("time");
        } else {
            message = json.getString("title");
            time = "";
        }


        Uri soundId = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigPictureStyle bigPicture = null;
        // An empty "image" skips the download. Otherwise the bitmap is fetched on this thread
        // before anything is posted.
        if (!image.equals("")) {
            bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(image));
            bigPicture.build();

        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sakshi_luncher);


        //If on Oreo then notification required a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Must match the channel id passed to the builder below.
            String id = "0";// The id of the channel.
            CharSequence name = "Sakshi";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The channel is created once per service instance. Its description comes from
            // whichever message arrives first.
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(message);
                mChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0");

            notifcationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            notifcationIntent.setAction(Long.toString(System.currentTimeMillis())); // unique

            notificationBuilder.setContentTitle("Flash News")
                    .setSmallIcon(getNotificationIcon())
                    .setContentText(message)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (bigPicture != null) {
                notificationBuilder.setStyle(bigPicture);
            }

            notificationManager.notify(notId, notificationBuilder.build());
        } else {
            // Below Oreo no channel is needed, so the builder takes no channel id.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(message)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            if (bigPicture != null) {
                notificationBuilder.setStyle(bigPicture);
            }

            // The custom layout replaces the default content view, showing the message and its
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                notificationBuilder = notificationBuilder.setContent(getComplexNotificationView(message, time));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notId, notificationBuilder.build());

        }
    }


    /**
     * Same intent and payload rules as sendNotification, but with no channel, large icon or big
     * picture.
     */
    private void sendNotificationOld(Map<String, String> data) throws JSONException {

        JSONObject json=new JSONObject(data);
        Log.i("JsonData",json.toString());
        int notId = (int) System.currentTimeMillis();

        Intent notifcationIntent = new Intent(this, BottomNavigationActivity.class);
        if(json.getString("showpage").equals("1")){
            notifcationIntent.putExtra("showarticle", true);
        }else {
            notifcationIntent.putExtra("showarticle", false);
        }
        notifcationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        notifcationIntent.putExtra("notification_Data", true);
        notifcationIntent.putExtra("jsonUrl",json.getString("jsonUrl"));
        notifcationIntent.putExtra("nid",json.getInt("nid"));
        notifcationIntent.putExtra("position",0);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notId, notifcationIntent, PendingIntent.FLAG_ONE_SHOT);

        final String message;
        final String time;

        if(json.has("bigtitle")){
            message=json.getString("bigtitle");
            time=json.getString("time");
        }else {
            message = json.getString("title");
            time="";
        }


        Uri soundId = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(message)
                .setAutoCancel(true)
                .setSound(soundId)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notificationBuilder = notificationBuilder.setContent(getComplexNotificationView(message,time));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notId , notificationBuilder.build());
    }


    /**
     * Blocks while connecting and reading. Returns null on an IOException, and also when the
     * stream cannot be decoded as a bitmap.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private int getNotificationIcon() {
        // Lollipop and later get the drawable icon; earlier versions use the launcher mipmap.
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_notfication_logo : R.mipmap.ic_launcher;
    }

    private RemoteViews getComplexNotificationView(String message,String time) {
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_layout);
        // Set Notification content information
        // Locate and set the Image into the layout's ImageView
        remoteViews.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        // Locate and set the Text into the layout's TextViews

        remoteViews.setTextViewText(R.id.title, message);
        // time is empty when the payload had no "bigtitle".
        remoteViews.setTextViewText(R.id.time_text, time);
        return remoteViews;
    }

    /**
     * Current time as 24-hour "yyyy-MM-dd HH:mm:ss" in the device's default locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
}
