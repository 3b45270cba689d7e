// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): a plain
// stand-in for QQ sign-in and sharing. QQ is not installed here: login and share report that through the
// listener, and a returning activity result reports cancel. Only the members the app uses.
package com.tencent.connect.share;

/** Keys and values of the Bundle passed to Tencent.shareToQzone. */
public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QZONE_KEY_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}
