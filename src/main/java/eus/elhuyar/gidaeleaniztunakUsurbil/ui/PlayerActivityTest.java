/*
 * Test screen for MusicService. It binds and starts the service, and on connection sets a fixed
 * audio URL and prepares it. The play button toggles pause and resume through the bound service. A
 * main-thread Handler repeats a Runnable every 100 ms that copies position and duration into two
 * labels and the seekbar. The seekbar is disabled and its callbacks are empty, so it only displays
 * progress. onDestroy stops the polling and unbinds.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.aragon.serratur.R;

import eus.elhuyar.gidaeleaniztunakUsurbil.service.MusicService;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

public class PlayerActivityTest extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener
{


    /**
     * Null until onServiceConnected. The click handler and the polling task both check it.
     */
    private MusicService musicSrv;
    private Intent playIntent;
    private MediaPlayer mediaPlayer;

    /**
     * Created on the main thread with the activity, so posted runnables run there and may update
     * views.
     */
    private Handler mHandler = new Handler();

    private boolean musicBound = false;

    @BindView(R.id.playbutton)
    ImageView playbutton;

    @BindView(R.id.seekbar)
    SeekBar seekbar;

    @BindView(R.id.text_currentDuration)
    TextView textCurrentDuration;

    @BindView(R.id.text_totalDuration)
    TextView textTotalDuration;

    /**
     * Runs on the main thread after bindService connects. playSong only prepares the track, so
     * sound starts on the first play tap.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            musicSrv = binder.getService();

            musicSrv.setSong("http://media.example//media/audio/es/dema.mp3");
            musicSrv.playSong();

            musicBound=true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBound=false;

        }
    };


    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_test);
        ButterKnife.bind(this);

        // bindService creates the service. startService then makes it a started service that
        // outlives the binding. onStartCommand has no branch for STARTFOREGROUND_ACTION, so it
        // just returns.
        if(playIntent==null){
            playIntent = new Intent(this, MusicService.class);
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            playIntent.setAction(AppPreferences.STARTFOREGROUND_ACTION);
            startService(playIntent);
        }


        seekbar.setOnSeekBarChangeListener(this);
        // Disabled because the empty seek callbacks never move the player.
        seekbar.setEnabled(false);

        // Update the progress bar
        updateProgressBar();
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before the service connects are ignored. After connection, playSong has
                // already created the player that isPlaying needs.
                if(musicSrv!=null){

                    if(musicSrv.isPlaying()){
                        musicSrv.pauseSong();
                    }else{
                        musicSrv.resumeSong();
                    }

                }

            }
        });

    }


    @Override
    protected void onDestroy() {
        // Stops the progress updates and releases the binding made in onCreate.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // When the last client unbinds, MusicService.onUnbind stops and releases its player.
        unbindService(musicConnection);
        super.onDestroy();
    }

    /**
     * Update timer on seekbar
     * */
    private void updateProgressBar() {
        // The first tick comes 100 ms later and may find the service not yet bound.
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    /**
     * Periodically refreshes the playback times and the seekbar
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reposts itself at the end of every run, so ticks continue until onDestroy removes the
        // callbacks.
        public void run() {

            // The service may not be bound yet
            if (musicSrv != null) {
                long totalDuration = musicSrv.getDuration();
                long currentDuration = musicSrv.getCurrentDuration();

                // Displaying time completed playing
                textCurrentDuration.setText(milliSecondsToTimer(currentDuration));
                // Displaying Total Duration time
                textTotalDuration.setText(milliSecondsToTimer(totalDuration));

                // Updating progress bar
                int progress = getProgressPercentage(currentDuration, totalDuration);
                seekbar.setProgress(progress);
            }

            // Running again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     *
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        return Utils.getProgressPercentage(currentDuration, totalDuration);
    }

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        return Utils.milliSecondsToTimer(milliseconds);
    }
    /**
     * When user starts moving the progress handler
     * */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When user stops moving the progress hanlder
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Fires for the programmatic setProgress calls too, with fromUser false. They are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }
}
