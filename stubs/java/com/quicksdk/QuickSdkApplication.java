// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

import android.app.Application;

/** The channel's Application base class; the stand-in needs no set-up, so it is a plain Application. */
public class QuickSdkApplication extends Application {
}
