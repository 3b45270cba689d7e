// Stand-in for the Unity player library (com.unity3d.player, shipped inside a Unity export; no registry
// serves it): a plain stand-in for the host program. Only the members the app uses.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The activity that would host the game: a plain Activity that keeps UnityPlayer.currentActivity. */
public class UnityPlayerActivity extends Activity {
    /** The game view; no Unity engine runs here, so there is none. */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) UnityPlayer.currentActivity = null;
        super.onDestroy();
    }
}
