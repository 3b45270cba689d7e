// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid; JitPack only, no reachable registry
// serves it): a plain stand-in. No device advertising-id provider is reachable, so every request reports an
// error. Only the members the app uses.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

/** Reads the device's OAID. */
public final class DeviceID {
    private DeviceID() {
    }

    /** Always answers onOAIDGetError: there is no OAID provider. */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
