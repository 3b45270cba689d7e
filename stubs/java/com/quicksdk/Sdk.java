// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/** Init and the activity lifecycle calls a channel SDK receives. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    private volatile boolean initialized;

    private Sdk() {
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Succeeds: the InitNotifier hears onSuccess. */
    public void init(Activity activity, String productCode, String productKey) {
        initialized = true;
        if (QuickSDK.getInstance().initNotifier != null) QuickSDK.getInstance().initNotifier.onSuccess();
    }

    boolean isInitialized() {
        return initialized;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Leaving the game needs no confirmation here: the ExitNotifier hears onSuccess. */
    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
