/*
 * Plays one YouTube video, given as a URL in the "video_url" extra, in a chromeless player with
 * its own controls. onCreate pulls the video ID out of the URL with a regex and initializes the
 * player view. On success it cues the video and wires up the seek bar and tap-to-show controls.
 * While the video plays, a CountDownTimer ticks once a second to copy the player position into the
 * seek bar. Playback listeners start that timer on play and cancel it on pause, stop, end or
 * error. The window is marked secure, and the microphone is muted while the activity is in the
 * foreground.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.alsavia.myadmin.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayer extends YouTubeBaseActivity {

    /**
     * Developer key passed to YouTubePlayerView.initialize.
     */
    String api_key = "YOUR_YOUTUBE_API_KEY";
    ImageButton playBtn;
    private ImageButton exitFullScreen;
    TextView durationTV, progressTV;
    /**
     * Stays null until initialization succeeds, which is why every handler checks it before use.
     */
    YouTubePlayer myYouTubePlayer;
    /**
     * Set only by onClickPlay and cleared by cueing and onPaused; it decides whether the portrait
     * play button pauses or plays.
     */
    private boolean isPlaying;
    SeekBar seekBar;
    CountDownTimer timer = null;
    LinearLayout controlLyt, videoEndLyt;
    TextView closeBtn;
    String video_url, video_id;
    public String VIDEO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        playBtn = (ImageButton) findViewById(R.id.playBtn);
        durationTV = (TextView) findViewById(R.id.durationTV);
        controlLyt = (LinearLayout) findViewById(R.id.controlLyt);
        videoEndLyt = (LinearLayout) findViewById(R.id.videoEndLyt);
        closeBtn = (TextView) findViewById(R.id.closeBtn);
        exitFullScreen = (ImageButton) findViewById(R.id.exitFullScreen);
        progressTV = (TextView) findViewById(R.id.progressTV);

        // FLAG_SECURE makes the system treat the window content as secure, so it is blocked from
        // screenshots and from non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the player is ready this button does nothing.
                if(myYouTubePlayer != null){
                    finish();
                }
            }
        });


        video_url = getIntent().getStringExtra("video_url");
        if(video_url!=null) {

            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?rel=0\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(video_url);

            // With no match, video_id stays null, so VIDEO_ID is null and the player initializes
            // without cueing anything.
            if (matcher.find()) {
                video_id = matcher.group();

            }
            VIDEO_ID = video_id;

            YouTubePlayerView ytPlayer = (YouTubePlayerView)findViewById(R.id.ytPlayer);
            ytPlayer.initialize(api_key, new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer myYouTubePlayer, boolean wasRestored) {
                    myYouTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                    myYouTubePlayer.setPlaybackEventListener(playbackEventListener);
                    myYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

                    // Only a fresh player is given the video. cueVideo loads it without starting
                    // playback, so the user starts it with the play button.
                    if(!wasRestored) {
                        if(VIDEO_ID!=null && VIDEO_ID.length()>0) {
                            isPlaying = false;
                            myYouTubePlayer.cueVideo(VIDEO_ID);
                        }
                    }

                    seekBar.setProgress(0);
                    seekBar.setMax(myYouTubePlayer.getDurationMillis());
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                            // The flag is true only for user drags. Progress set from code, such
                            // as by the timer, reaches here with false and so does not trigger a
                            // seek back.
                            if(b){
                                if(VideoPlayer.this.myYouTubePlayer!=null) {
                                    // The timer is stopped before the seek and restarted
                                    // afterwards. Its length is the full duration, so it keeps
                                    // ticking for at least the remaining time.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    VideoPlayer.this.myYouTubePlayer.seekToMillis(progress);
                                    progressTV.setVisibility(View.VISIBLE);
                                    setProgressTime(progress);
                                    setTimer(VideoPlayer.this.myYouTubePlayer.getDurationMillis());
                                }
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            progressTV.setVisibility(View.INVISIBLE);
                        }
                    });
                    VideoPlayer.this.myYouTubePlayer = myYouTubePlayer;


                    MyCustomFrameLayout myVideoPlayerLayout = findViewById(R.id.youTubeLyt);
                    myVideoPlayerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape,
                            // a tap on the video pauses it and shows the overlay controls, which
                            // onClickPlay hides again; in portrait a tap does nothing.
                            if(getResources().getConfiguration().orientation == 2) {
                                controlLyt.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                exitFullScreen.setVisibility(View.VISIBLE);
                                if(VideoPlayer.this.myYouTubePlayer != null){
                                    VideoPlayer.this.myYouTubePlayer.pause();
                                }
                            }
                        }
                    });
                    seekBar.setMax(VideoPlayer.this.myYouTubePlayer.getDurationMillis());
                    // Needs the field set above, because setDuration reads it without a null
                    // check.
                    setDuration();
                }
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    Snackbar.make(getWindow().getDecorView().getRootView(), "Something went wrong!", Snackbar.LENGTH_LONG).show();
                }
            });

        }
        else {
            Snackbar.make(getWindow().getDecorView().getRootView(), "Error!", Snackbar.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Cancelling first keeps only one timer ticking. The new timer ticks every 1000 ms over
     * totalTime, and each tick updates the bar and the duration label only while the player
     * reports that it is playing.
     */
    private void setTimer(int totalTime) {

        if(timer!=null){
            timer.cancel();
        }

        timer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long l) {
                if(myYouTubePlayer != null){
                    if(myYouTubePlayer.isPlaying()){
                        seekBar.setProgress(myYouTubePlayer.getCurrentTimeMillis());
                        setDuration();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();;
    }

    /**
     * Formats using remainders. For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60
     * = 5 s, so the result is "01:02:05".
     */
    private void setProgressTime(int millis) {
        seekBar.setProgress(millis);
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));

        progressTV.setText(hms);
    }

    private void setDuration() {
        durationTV.setText(getTimeFromMillis(myYouTubePlayer.getDurationMillis()));
    }

    /**
     * Subtracts whole hours and whole minutes instead of taking remainders, which gives the same
     * result for non-negative input: 3,725,000 ms gives 1, 62 − 60 = 2 and 3725 − 3720 = 5, so
     * "01:02:05".
     */
    private String getTimeFromMillis(int durationMillis) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
        );
    }

    /*
    LISTENERS
     */

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        // Each time playback starts, the seek bar range is refreshed from the player and the
        // per-second timer is restarted.
        @Override
        public void onPlaying() {
            if(myYouTubePlayer != null){
                seekBar.setMax(myYouTubePlayer.getDurationMillis());
                setTimer(myYouTubePlayer.getDurationMillis());
            }
        }

        @Override
        public void onPaused() {
            // Only landscape swaps in the grey play icon here; in portrait the icon is set by
            // onClickPlay.
            if(getResources().getConfiguration().orientation == 2) {
                playBtn.setImageResource(R.drawable.ic_play_arrow_grey_24dp);
            }
            // Cleared so the next portrait press of the play button calls play instead of pause.
            isPlaying = false;
            if(timer!=null){
                timer.cancel();
            }
        }

        @Override
        public void onStopped() {
            if(timer!=null){
                timer.cancel();
            }
        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        // Shows the end-of-video layout, whose close button finishes the activity.
        @Override
        public void onVideoEnded() {
            if(timer!=null){
                timer.cancel();
            }
            videoEndLyt.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            if(timer!=null){
                timer.cancel();
            }
        }
    };

    /**
     * In landscape this hides the overlay controls and resumes playback. In portrait it toggles
     * between play and pause based on isPlaying and swaps the icon to match.
     */
    public void onClickPlay(View view){
        if(getResources().getConfiguration().orientation == 2) {
            controlLyt.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            exitFullScreen.setVisibility(View.GONE);
            if(myYouTubePlayer != null){
                myYouTubePlayer.play();
            }
        }
        else {
            if(myYouTubePlayer != null){
                if(isPlaying){
                    myYouTubePlayer.pause();
                    playBtn.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    isPlaying= false;
                }
                else {
                    myYouTubePlayer.play();
                    playBtn.setImageResource(R.drawable.ic_pause_white_24dp);
                    isPlaying = true;
                }
            }
        }

    }

    public void seekForward(View view) {
        if(myYouTubePlayer != null){
            // Jumps 10 s forward, then syncs the bar from the player's current time instead of
            // adding 10000 to the old progress.
            myYouTubePlayer.seekRelativeMillis(10000);
            seekBar.setProgress(myYouTubePlayer.getCurrentTimeMillis());
        }
    }

    public void seekBackward(View view) {
        if(myYouTubePlayer != null){
            myYouTubePlayer.seekRelativeMillis(-10000);
            seekBar.setProgress(myYouTubePlayer.getCurrentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the player is released so that no later tick touches a
        // released player.
        if(timer!=null){
            timer.cancel();
        }
        if(myYouTubePlayer != null){
            myYouTubePlayer.release();
        }
        // Undoes the mute applied in onResume.
        AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null)
            audioManager.setMicrophoneMute(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mutes the device microphone for as long as the activity is in the foreground; onPause
        // and onDestroy unmute it.
        AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null)
            audioManager.setMicrophoneMute(true);
    }

    @Override
    protected void onPause() {
        AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null)
            audioManager.setMicrophoneMute(false);
        super.onPause();
    }
}
