// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

/** Channel account: login from the settings quicksdk.uid / quicksdk.token / quicksdk.userName, logout. */
public class User {
    private static final User INSTANCE = new User();

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    /** Reports the account of the settings, cancel when quicksdk.uid is not set, failure before Sdk.init. */
    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.getInstance().loginNotifier;
        if (notifier == null) return;
        if (!Sdk.getInstance().isInitialized()) {
            notifier.onFailed("sdk not initialized", "");
            return;
        }
        String uid = System.getProperty("quicksdk.uid", "");
        if (uid.isEmpty()) {
            notifier.onCancel();
            return;
        }
        notifier.onSuccess(new UserInfo(uid, System.getProperty("quicksdk.userName", uid),
                System.getProperty("quicksdk.token", "")));
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = QuickSDK.getInstance().logoutNotifier;
        if (notifier != null) notifier.onSuccess();
    }

    /** The channel would keep the role for its own reports; the stand-in has none. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
    }
}
