// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no registry serves: the
// stand-in player needs nothing from its activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
