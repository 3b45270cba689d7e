// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

/** Result of an operation that returns nothing. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
