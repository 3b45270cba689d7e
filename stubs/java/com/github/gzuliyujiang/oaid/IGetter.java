// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid; JitPack only, no reachable registry
// serves it): a plain stand-in. No device advertising-id provider is reachable, so every request reports an
// error. Only the members the app uses.
package com.github.gzuliyujiang.oaid;

/** Answer of DeviceID.getOAID. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
