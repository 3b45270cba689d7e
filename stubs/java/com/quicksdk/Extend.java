// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

/** Channel identity, from the system properties quicksdk.channelType and quicksdk.parentChannelType (default 0). */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return Integer.getInteger("quicksdk.channelType", 0);
    }

    public int getParentChannelType() {
        return Integer.getInteger("quicksdk.parentChannelType", 0);
    }
}
