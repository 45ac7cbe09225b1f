// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry
// serves: the stand-in player always initialises, so there is no failure to name.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
