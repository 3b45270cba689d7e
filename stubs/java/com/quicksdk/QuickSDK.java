// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in with only the members the app uses. What it does:
// - Sdk.init reports success to the InitNotifier; the activity lifecycle calls do nothing.
// - User.login reports the account given in the Java system properties quicksdk.uid, quicksdk.token and
//   (optional, default the uid) quicksdk.userName to the LoginNotifier; without quicksdk.uid it reports
//   cancel. User.logout reports success.
// - Payment.pay always answers failed: nothing can make a payment succeed.
// - Extend.getChannelType / getParentChannelType read the system properties quicksdk.channelType and
//   quicksdk.parentChannelType (default 0).
// - No channel exit dialog (isShowExitDialog is false); the app handles exit itself.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** Holds the notifiers the other classes report to. */
public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    private QuickSDK() {
    }

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    /** Orientation of the channel's own screens; the stand-in shows none, so it is not kept. */
    public void setIsLandScape(boolean landscape) {
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    /** The stand-in has no exit dialog of its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}
