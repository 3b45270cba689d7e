// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk.notifier;

/** Result of Sdk.exit. */
public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
