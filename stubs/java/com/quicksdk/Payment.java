// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/** Channel billing: there is no payment service behind the stand-in, so every order ends unpaid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    private Payment() {
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Always answers failed through the PayNotifier. */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        if (notifier == null) return;
        notifier.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), "no payment service in this build", "");
    }
}
