// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

/** Init options; the log level is kept but nothing logs. */
public class V2TIMSDKConfig {
    private int logLevel;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
