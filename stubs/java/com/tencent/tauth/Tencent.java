// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): a plain
// stand-in for QQ sign-in and sharing. QQ is not installed here: login and share report that through the
// listener, and a returning activity result reports cancel. Only the members the app uses.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** QQ sign-in and sharing for one app id. */
public class Tencent {
    /** Error code of this stand-in: QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent() {
    }

    /** Consent to the SDK's privacy terms; nothing here collects anything, so it is not kept. */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public static boolean isSupportShareToQQ(Context context) {
        return false;
    }

    public static boolean isSupportPushToQZone(Context context) {
        return false;
    }

    /** No QQ activity ever answers, so a result that comes back is a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) listener.onCancel();
        return true;
    }

    /** Reports that QQ is not installed; returns the error code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return notInstalled(listener);
    }

    /** Reports that QQ is not installed (also for the QR code login); returns the error code. */
    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        return notInstalled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static int notInstalled(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        return ERROR_QQ_NOT_INSTALLED;
    }
}
