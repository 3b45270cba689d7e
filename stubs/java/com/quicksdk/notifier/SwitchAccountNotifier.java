// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Account switch from the channel's own UI (which the stand-in does not have, so never called). */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String message, String trace);
}
