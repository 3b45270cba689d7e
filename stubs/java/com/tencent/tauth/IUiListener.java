// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): a plain
// stand-in for QQ sign-in and sharing. QQ is not installed here: login and share report that through the
// listener, and a returning activity result reports cancel. Only the members the app uses.
package com.tencent.tauth;

/** Answer of a QQ login or share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
