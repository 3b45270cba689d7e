// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): a plain
// stand-in for QQ sign-in and sharing. QQ is not installed here: login and share report that through the
// listener, and a returning activity result reports cancel. Only the members the app uses.
package com.tencent.tauth;

/** A failed login or share. */
public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError(" + errorCode + ", " + errorMessage + ")";
    }
}
