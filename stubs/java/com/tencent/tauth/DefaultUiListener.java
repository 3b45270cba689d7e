// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): a plain
// stand-in for QQ sign-in and sharing. QQ is not installed here: login and share report that through the
// listener, and a returning activity result reports cancel. Only the members the app uses.
package com.tencent.tauth;

/** An IUiListener that ignores every answer; subclasses override what they need. */
public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
