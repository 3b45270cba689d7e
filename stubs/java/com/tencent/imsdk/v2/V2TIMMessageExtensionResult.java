// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

/** Outcome of setting one extension (0 = stored). */
public class V2TIMMessageExtensionResult {
    private final int resultCode;
    private final V2TIMMessageExtension extension;

    V2TIMMessageExtensionResult(int resultCode, V2TIMMessageExtension extension) {
        this.resultCode = resultCode;
        this.extension = extension;
    }

    public int getResultCode() {
        return resultCode;
    }

    public V2TIMMessageExtension getExtension() {
        return extension;
    }
}
