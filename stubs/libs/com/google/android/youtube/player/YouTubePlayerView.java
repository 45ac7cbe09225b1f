// Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry serves: an
// empty frame whose player plays no video (see StandInPlayer).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in needs no developer key and always succeeds, with a fresh player. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new StandInPlayer(), false);
    }
}
