// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** The channel's splash: shows the subclass's background colour, then calls onSplashStop() on the next main-loop turn. */
public abstract class QuickSdkSplashActivity extends Activity {

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing() && !isDestroyed()) onSplashStop();
        });
    }
}
