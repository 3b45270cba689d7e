// Stand-in for the Unity player library (com.unity3d.player, shipped inside a Unity export; no registry
// serves it): a plain stand-in for the host program. No Unity engine runs here: messages sent to the game
// are recorded so a test can read them. Only the members the app uses.
package com.unity3d.player;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game side of the host: the current game activity and the messages sent to the game. */
public class UnityPlayer {
    /** The UnityPlayerActivity in front (set on create/resume, cleared on destroy); null when none. */
    public static Activity currentActivity;

    /** Every UnitySendMessage call, in order, as {gameObject, methodName, message}. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    private UnityPlayer() {
    }

    /** Records the call; no game receives it. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sentMessages.add(new String[]{gameObject, methodName, message});
    }
}
