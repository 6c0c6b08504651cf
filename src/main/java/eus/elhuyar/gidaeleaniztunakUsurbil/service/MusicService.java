/*
 * Bound Android service that plays one audio URL through a MediaPlayer and shows a notification
 * with a play/pause button. Clients bind, get the service from MusicBinder, call setSong and then
 * playSong, which only prepares the track. The listener's isLoaded marks readiness, and resumeSong
 * starts the sound. showNotification builds the notification and keeps views and status in fields.
 * Taps on its button come back as PLAY_ACTION intents in onStartCommand, which toggles playback
 * and re-posts through updateNotification. The player exists only between playSong and unbind, so
 * pause, resume and isPlaying need playSong first.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import java.io.IOException;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Null before the first playSong and again after onUnbind. Several methods dereference it
     * without a check.
     */
    private MediaPlayer player;

    /**
     * The same binder is returned to every client, so all of them reach this one service instance.
     */
    private final IBinder musicBind = new MusicBinder();
    boolean audioFinished = false;
    /**
     * URL given to setDataSource. It must be set before playSong is called.
     */
    String song;
    /**
     * Told through isLoaded when preparation finishes. It may be null, which onPrepared checks.
     */
    private MusicServiceInterface listener;
    private Notification.Builder mBuilder;
    /**
     * Custom layout of the notification, built in showNotification. updateNotification changes its
     * button icon.
     */
    private RemoteViews views;
    /**
     * True from showNotification until clearNotification. It gates every notification refresh.
     */
    private boolean isNotificationUp = false;

    /**
     * Fetched in showNotification, so it stays null until that first runs. updateNotification
     * checks this.
     */
    NotificationManager notificationManager;

    private NotificationManager notifManager;
    /**
     * Last built notification. updateNotification re-posts it under the same id.
     */
    Notification status;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * Stops and frees the player when clients unbind, so the sound ends with the binding. A later
     * control call needs a new playSong.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * At the end of the track, the notification button is switched back to the play icon if the
     * notification is showing.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(!mediaPlayer.isPlaying()&&isNotificationUp){
            updateNotification();
        }

    }
    @Override

    public void onCreate(){
        //create the service
        super.onCreate();

    }

    /**
     * Listeners belong to a MediaPlayer instance, so this must run for every new player that
     * playSong creates.
     */
    private void initMusicPlayer() {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * Does not start playback; it only notifies the listener. Sound begins when resumeSong calls
     * start.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(listener!=null){
            listener.isLoaded();
        }

    }

    public void setListener(MusicServiceInterface listener) {
        this.listener = listener;
    }

    /**
     * Local binder that hands out a direct reference to the service. This works only for clients
     * in the same process.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Only stores the URL; nothing loads until the next playSong.
     */
    public void setSong(String songUrl){
        this.song=songUrl;
    }

    /**
     * Length of the track in milliseconds from MediaPlayer, or 0 before any player exists.
     */
    public long getDuration(){
        long result=0;
        if(player!=null){
            result=player.getDuration();
        }
        return result;
    }

    /**
     * Playback position in milliseconds, or 0 without a player.
     */
    public long getCurrentDuration(){
        long result=0;
        if(player!=null){
            result=player.getCurrentPosition();
        }
        return result;
    }


    public void playSong(){

        // Every call creates a fresh player and releases the one before. Preparation is
        // asynchronous, and onPrepared signals when it is ready.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        initMusicPlayer();
        try {

             player.setDataSource(song);
            Log.e("TEST", "playSong: "+song );
        } catch (IOException e) {
            e.printStackTrace();
            // A player without a data source cannot be prepared.
            return;
        }

        // Returns at once. onPrepared follows later on the player's callback thread.
        player.prepareAsync();
    }

    /**
     * stop followed by reset returns the same instance to the idle state, so it needs a new data
     * source before it can play again.
     */
    public void release(){
        player.stop();
        player.reset();

    }
    /**
     * Plays from the prepared or paused position.
     */
    public void resumeSong(){
        player.start();

    }
    public void pauseSong(){
        player.pause();

    }

    /**
     * Requires a player. showNotification calls this, so playSong must come before
     * showNotification.
     */
    public boolean isPlaying(){
        if(player.isPlaying()){
            return true;
        }else{
            return false;
        }
    }



    /**
     * Handles start intents, including the notification's PLAY_ACTION. Every path returns
     * START_STICKY, so a service killed by the system is restarted with a null intent, which the
     * outer check lets through.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (intent != null){
            // A start without an action, such as a plain startService, needs no handling.
            if (intent.getAction() == null) {
                return START_STICKY;
            }else if(intent.getAction() != null){
                // Without a player (released at unbind, or a recreated service) the tap does nothing.
                if (intent.getAction().equals(AppPreferences.PLAY_ACTION) && player != null){
                    if(isPlaying()){
                        pauseSong();
                    }else{
                        resumeSong();
                    }
                    // Re-posts the notification with the icon that matches the new state.
                    updateNotification();

                }else if (intent.getAction().equals(AppPreferences.STOPFOREGROUND_ACTION)){

                    // Drops foreground status together with its notification, then ends the
                    // started service.
                    stopForeground(true);
                    stopSelf();

                }
            }
        }
       return START_STICKY;
    }

    /**
     * localName becomes the notification title. Tapping the body reopens InterestPointActivity,
     * and the button sends PLAY_ACTION back to this service.
     */
    public void showNotification(String localName){

        isNotificationUp=true;
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        views = new RemoteViews(getPackageName(), R.layout.notification_player);
        Intent mainIntent = new Intent(this, InterestPointActivity.class);
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new copy.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent appIntent = PendingIntent.getActivity(this, 0,
                mainIntent,
                0);

        Intent playIntent = new Intent(this, MusicService.class);
        playIntent.setAction(AppPreferences.PLAY_ACTION);
        PendingIntent appPlayIntent = PendingIntent.getService(this, 0,
                playIntent,
                0);

        this.views.setOnClickPendingIntent(R.id.button_play_pause, appPlayIntent);


        this.views.setTextViewText(R.id.notification_title, localName);

        // The initial icon reflects the current player state, so a paused player shows play.
        if(isPlaying()){
            if (this.views!=null){
                this.views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_pause);
            }

        }else{
            if (this.views!=null){
                this.views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_play);
            }

        }


        String NOTIFICATION_CHANNEL_ID = "usurbilChannel";

        // Notification channels exist only from Android O. The channel is created once and reused
        // on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel ==null) {

                notificationChannel= new NotificationChannel(NOTIFICATION_CHANNEL_ID, "AdiUsurbil",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("AdiUsurbil Notification Channel");
                // With no sound on the channel, each re-post after a toggle stays silent.
                notificationChannel.setSound(null, null);

                notificationManager.createNotificationChannel(notificationChannel);
            }



            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_package_channel_1");
            builder.setContentTitle("title")
                    .setContentText("body")
                    .setCustomContentView(this.views)
                    .setDefaults(0)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(appIntent)
                    .setAutoCancel(true);

            status = builder.build();
        } else {
            status = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle("TITLE")
                    .setContentText("BODY")
                    .setCustomContentView(this.views)
                    .setDefaults(0)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setContentIntent(appIntent)
                    .setAutoCancel(true)
                    .build();

        }

        // Assignment replaces every flag the builder set, including auto-cancel. This makes the
        // notification ongoing and not clearable by the user.
        status.flags = Notification.FLAG_ONGOING_EVENT|Notification.FLAG_NO_CLEAR;
        // Posted under a fixed id, so each later notify replaces it rather than adding another.
        notificationManager.notify( AppPreferences.FOREGROUND_SERVICE, status );
    }

    /**
     * The flag is lowered first, so a later completion cannot re-post. cancelAll removes every
     * notification this app has posted.
     */
    public void clearNotification(){
        isNotificationUp=false;
        stopForeground(true);
        if(notificationManager!=null){
            notificationManager.cancelAll();
        }

    }


    /**
     * Does nothing before showNotification has run or after clearNotification. It also needs a
     * player, because it calls isPlaying.
     */
    private void updateNotification(){
        if (notificationManager!=null && isNotificationUp){
            if(isPlaying()){
                if (views!=null){
                    views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_pause);
                }

            }else{
                if (views!=null){
                    views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_play);
                }

            }
            notificationManager.notify( AppPreferences.FOREGROUND_SERVICE, status);

        }
    }

}
