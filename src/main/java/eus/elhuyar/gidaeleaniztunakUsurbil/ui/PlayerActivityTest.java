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

public class PlayerActivityTest extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener
{


    private MusicService musicSrv;
    private Intent playIntent;
    private MediaPlayer mediaPlayer;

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

    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // musicSrv stays null until this runs, which is why the click handler and the updater
            // both check for null. Connecting only prepares the song; pressing play starts it.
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
        setContentView(eus.elhuyar.gidaeleaniztunakUsurbil.R.layout.activity_player_test);
        ButterKnife.bind(this);

        if(playIntent==null){
            playIntent = new Intent(this, MusicService.class);
            // Starting as well as binding keeps the service alive after unbinding. onStartCommand
            // does not handle this action, so it only returns START_STICKY.
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            playIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(playIntent);
        }


        seekbar.setOnSeekBarChangeListener(this);
        // The seekbar only displays progress; its touch callbacks are empty.
        seekbar.setEnabled(false);

        // Update the progress bar
        updateProgressBar();
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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


    /**
     * Update timer on seekbar
     * */
    private void updateProgressBar() {
        // Runs on the main thread through mHandler. The task reposts itself every 100 ms after
        // this.
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    /**
     * Periodically refreshes the playback times and the seekbar
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            // The service may not be bound yet
            if (musicSrv != null) {
                long totalDuration = musicSrv.getDuration();
                long currentDuration = musicSrv.getCurrentDuration();

                // Displaying time completed playing
                textCurrentDuration.setText(""+milliSecondsToTimer(currentDuration));
                // Displaying Total Duration time
                textTotalDuration.setText(""+milliSecondsToTimer(totalDuration));

                // Updating progress bar
                int progress = (int)(getProgressPercentage(currentDuration, totalDuration));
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
        // Both times are cut to whole seconds: 30500 ms of 120000 ms gives 30/120, so 25. If the
        // total is under 1000 ms, the division by zero yields NaN (0) or Infinity
        // (Integer.MAX_VALUE).
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        // 3725000 ms gives "1:2:05" and 65000 ms gives "1:05". Only seconds are zero-padded, and
        // hours appear only when above 0.
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }
}
