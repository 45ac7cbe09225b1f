// Part of the stand-in for the YouTube Android Player API, which no registry serves: a player that
// plays no video. A cued video lasts DURATION_MILLIS (10 minutes, a fixed choice); while playing,
// the position advances with the clock and the video ends on time.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class StandInPlayer implements YouTubePlayer {
    static final int DURATION_MILLIS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private boolean playing;
    private int position;
    private long startedAt;

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    /** There are no controls to draw in any style. */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void cueVideo(String videoId) {
        handler.removeCallbacks(end);
        playing = false;
        position = 0;
        this.videoId = videoId;
        if (stateListener != null) {
            // Here onLoading and onLoaded both fire at once, inside cueVideo, with nothing
            // fetched. The real player reports onLoaded later, once the video has loaded.
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }
    }

    @Override
    public void play() {
        if (videoId == null || playing) {
            return;
        }
        if (position >= DURATION_MILLIS) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION_MILLIS - position);
        if (stateListener != null && position == 0) {
            stateListener.onVideoStarted();
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(end);
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    @Override
    public void seekToMillis(int millis) {
        position = Math.max(0, Math.min(millis, getDurationMillis()));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, DURATION_MILLIS - position);
        }
        if (playbackListener != null) {
            playbackListener.onSeekTo(position);
        }
    }

    @Override
    public void seekRelativeMillis(int millis) {
        seekToMillis(getCurrentTimeMillis() + millis);
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        handler.removeCallbacks(end);
        playing = false;
        stateListener = null;
        playbackListener = null;
    }

    private void end() {
        position = DURATION_MILLIS;
        playing = false;
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    }
}
