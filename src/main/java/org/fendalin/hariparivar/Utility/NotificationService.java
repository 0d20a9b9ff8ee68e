/*
 * Runs a foreground service that shows a media-control notification, in collapsed and expanded
 * layouts, for the current song and passes taps on its buttons to the rest of the app. Each button
 * is a PendingIntent that starts this same service with an action string. onStartCommand matches
 * that action, rebuilds the notification through showNotification when the play state changes, and
 * sends a local "org.fendalin.hariparivar.RECEIVE_JSON" broadcast whose "My_Action" extra names
 * what happened. The isplaying field holds play or pause state between starts. Album art arrives
 * later through one reused Picasso Target that reposts the notification under id 101.
 */
package org.fendalin.hariparivar.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.fendalin.hariparivar.AudioPlayerActivity;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.volley.AppController;

public class NotificationService extends Service {
    private final String LOG_TAG = "NotificationService";
    /**
     * Collapsed and expanded layouts, both replaced on every showNotification call; the Picasso
     * target writes into whichever pair is current when the bitmap arrives.
     */
    RemoteViews views;
    RemoteViews bigViews;
    /**
     * Last built notification, kept so the bitmap target can post it again with the art.
     */
    Notification status;
    /**
     * Created once and reused, so each new load into it replaces the earlier request; the field
     * also keeps it strongly reachable, since Picasso holds targets only weakly.
     */
    private Target loadtarget;
    /**
     * Starts true, is set true by a flag-999 start, set false by the pause action and flipped by
     * each play tap; it picks both the icon and the broadcast action.
     */
    boolean isplaying = true;
    /**
     * Last start intent; showNotification reads its "position" extra for the content intent.
     */
    Intent notiIntent = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so no binder is handed out.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Album art still loading is not posted after the service has gone.
        if (loadtarget != null) Picasso.with(this).cancelRequest(loadtarget);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent; getFlags then
        // throws, the catch below takes it, and nothing is shown. A missing action also throws at
        // equals, but only after a flag-999 notification has been posted.
        try {
            this.notiIntent = intent;
            // Intent flags of 999 ask for the notification to be shown directly
            if (intent.getFlags() == 999) {
                isplaying = true;
                // Image 0 makes showNotification draw the pause icon, showing that the song is
                // playing.
                showNotification(intent.getStringExtra("is_downloadable"),intent.getStringExtra("Song_Title"), intent.getStringExtra("Album_id"), intent.getStringExtra("Artist_Name"), intent.getStringExtra("Album_Name"), intent.getStringExtra("Image"), 0);
            }
            if (intent.getAction().equals(
                    "org.fendalin.hariparivar.action.startforeground")) {
                // Nothing to do for the start action
            } else if (intent.getAction().equals("org.fendalin.hariparivar.action.prev")) {
                // Previous and next only broadcast; the notification is left unchanged here.
                Intent sendintent = new Intent("org.fendalin.hariparivar.RECEIVE_JSON");
                sendintent.putExtra("My_Action", "org.fendalin.hariparivar.action.prev");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendintent);
                Log.i(LOG_TAG, "Clicked Previous");
            } else if (intent.getAction().equals("org.fendalin.hariparivar.action.play")) {
                // Toggle traced from a flag-999 start: isplaying is true, so the first tap shows
                // the play icon, broadcasts pause and sets false; a second tap shows the pause
                // icon, broadcasts play and sets true. The song extras come from the play
                // PendingIntent built in showNotification.
                if (isplaying) {
                    showNotification(intent.getStringExtra("is_downloadable"),intent.getStringExtra("Song_Title"), intent.getStringExtra("Album_id"), intent.getStringExtra("Artist_Name"), intent.getStringExtra("Album_Name"), intent.getStringExtra("Image"), R.drawable.player_play_btn);
                    isplaying = false;
                    Intent sendintent = new Intent("org.fendalin.hariparivar.RECEIVE_JSON");
                    sendintent.putExtra("My_Action", "org.fendalin.hariparivar.action.pause");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendintent);
                } else {
                    showNotification(intent.getStringExtra("is_downloadable"),intent.getStringExtra("Song_Title"), intent.getStringExtra("Album_id"), intent.getStringExtra("Artist_Name"), intent.getStringExtra("Album_Name"), intent.getStringExtra("Image"), R.drawable.player_pause_btn);
                    isplaying = true;
                    Intent sendintent = new Intent("org.fendalin.hariparivar.RECEIVE_JSON");
                    sendintent.putExtra("My_Action", "org.fendalin.hariparivar.action.play");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendintent);
                }

            } else if (intent.getAction().equals("org.fendalin.hariparivar.action.next")) {
                Intent sendintent = new Intent("org.fendalin.hariparivar.RECEIVE_JSON");
                sendintent.putExtra("My_Action", "org.fendalin.hariparivar.action.next");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendintent);
                Log.i(LOG_TAG, "Clicked Next");
            } else if (intent.getAction().equals("org.fendalin.hariparivar.action.stopforeground")) {
                Log.i(LOG_TAG, "Received Stop Foreground Intent");


                // Removes the notification before the service stops; the broadcast below still
                // goes out, because stopSelf does not end this method.
                stopForeground(true);

                stopSelf();
                Intent sendintent = new Intent("org.fendalin.hariparivar.RECEIVE_JSON");
                sendintent.putExtra("My_Action", "org.fendalin.hariparivar.action.stopforeground");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendintent);

            } else if (intent.getAction().equals("org.fendalin.hariparivar.action.pause")) {
                // Unlike the play toggle this sends no broadcast, so the next play tap will
                // broadcast play.
                isplaying = false;
                showNotification(intent.getStringExtra("is_downloadable"),intent.getStringExtra("Song_Title"), intent.getStringExtra("Album_id"), intent.getStringExtra("Artist_Name"), intent.getStringExtra("Album_Name"), intent.getStringExtra("Image"), R.drawable.player_play_btn);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }


    /**
     * Builds new RemoteViews on each call, wires the button and content PendingIntents, sets the
     * icon, text and art, then calls startForeground with id 101, which replaces the notification
     * already shown under that id. image is a drawable resource id, or 0 for the pause icon.
     */
    private void showNotification(String isdownload, String songtitle, String albumid, String artist_name, String album_name, String imageurl, int image) {
        try {
            // Stays empty below Android O, where the builder does not use channels.
            String NOTIFICATION_CHANNEL_ID = "";
            views = new RemoteViews(getPackageName(), R.layout.status_bar);
            bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            views.setViewVisibility(R.id.status_bar_icon, View.GONE);
            views.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);

            // Only the expanded view gets default art here; the logo branch or the loaded bitmap
            // may overwrite it later.
            bigViews.setImageViewBitmap(R.id.status_bar_album_art, Constants.getDefaultAlbumArt(this));

            Intent notificationIntent = new Intent(this, AudioPlayerActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("Album_Name", album_name);
            notificationIntent.putExtra("Album_id", albumid);
            notificationIntent.putExtra("Album_Image", "");
            // The play intent stores its own "position" extra, so after a play tap this reads the
            // audio position it carried.
            notificationIntent.putExtra("Position", notiIntent.getIntExtra("position", 0));
            notificationIntent.putParcelableArrayListExtra("list_data", new ArrayList<>());
            notificationIntent.putExtra("from", "notification");
            notificationIntent.putExtra("is_downloadable",isdownload);
            // Request code 0 with FLAG_UPDATE_CURRENT updates the single content PendingIntent
            // with the latest album extras.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, 0,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, NotificationService.class);
            previousIntent.setAction("org.fendalin.hariparivar.action.prev");
            previousIntent.setFlags(0);

            // Previous, next and close share request code 0 with play, but their actions differ,
            // so each gets its own PendingIntent.
            PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

            Intent playIntent = new Intent(this, NotificationService.class);

            // Song details ride along so the service can rebuild the notification from the tap
            // intent alone.
            playIntent.putExtra("Song_Title", songtitle);
            playIntent.putExtra("Album_id", albumid);
            playIntent.putExtra("Album_Name", album_name);
            playIntent.putExtra("Artist_Name", artist_name);
            playIntent.putExtra("Image", imageurl);
            playIntent.putExtra("position", AppController.getAudioPosition());
            playIntent.putExtra("is_downloadable",isdownload);
            playIntent.putParcelableArrayListExtra("List", AppController.getAlbumList());
            playIntent.setAction("org.fendalin.hariparivar.action.play");
            // Flags of 0 stop a button tap from matching the 999 check in onStartCommand.
            playIntent.setFlags(0);


            // FLAG_UPDATE_CURRENT gives the play PendingIntent the current song details.
            PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nextIntent = new Intent(this, NotificationService.class);
            nextIntent.setAction("org.fendalin.hariparivar.action.next");
            nextIntent.setFlags(0);

            PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

            Intent closeIntent = new Intent(this, NotificationService.class);
            closeIntent.setAction("org.fendalin.hariparivar.action.stopforeground");
            closeIntent.setFlags(0);


            PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

            views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);


            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);


            // 0 is the flag-999 path meaning playing, so it shows the pause icon.
            if (image == 0) {
                views.setImageViewResource(R.id.status_bar_play, R.drawable.player_pause_btn);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.player_pause_btn);
            } else {
                views.setImageViewResource(R.id.status_bar_play, image);
                bigViews.setImageViewResource(R.id.status_bar_play, image);
            }
            views.setTextViewText(R.id.status_bar_track_name, songtitle);
            bigViews.setTextViewText(R.id.status_bar_track_name, songtitle);

            views.setTextViewText(R.id.status_bar_artist_name, artist_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, artist_name);

            // Album name is set on the expanded layout only.
            bigViews.setTextViewText(R.id.status_bar_album_name, album_name);

            // The bitmap is applied to the RemoteViews asynchronously, after startForeground has
            // already posted the notification, so the target posts it again with the art.
            if (CommonUtility.stringHasValue(imageurl)) {
                loadBitmap(this, imageurl);

            } else {
                // Without a URL the app logo is shown in both layouts.
                views.setImageViewResource(R.id.status_bar_album_art, R.mipmap.ic_final_logo);
                bigViews.setImageViewResource(R.id.status_bar_album_art, R.mipmap.ic_final_logo);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NOTIFICATION_CHANNEL_ID = createNotificationChannel();
            }
            status = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCustomContentView(views)
                    .setCustomBigContentView(bigViews)
                    .setSmallIcon(R.mipmap.sha_app_logo)
                    .setContentIntent(pendingIntent)
                    .build();

            // Assigning replaces every flag the builder set with FLAG_ONGOING_EVENT alone, which
            // stops the user from swiping the notification away.
            status.flags = Notification.FLAG_ONGOING_EVENT;

            // The same id 101 is reused by the bitmap target, so its repost updates this
            // notification in place.
            startForeground(101,
                    status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the image at url into the shared target; a blank url does nothing.
     */
    public void loadBitmap(final Context context, String url) {
        if (CommonUtility.stringHasValue(url)) {
            if (loadtarget == null) {
                loadtarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        views.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
                        bigViews.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
                        // Skips the repost if no notification has been built yet.
                        if (status != null) startForeground(101, status);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
            }
            Picasso.with(context).load(url).placeholder(R.drawable.loading_thumb_audio).into(loadtarget);
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String channelId = "my_service";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }
}
