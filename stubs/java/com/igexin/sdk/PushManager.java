// Stand-in for the Getui push SDK (com.igexin.sdk; vendor repository, no registry serves it): a plain
// stand-in. There is no push service behind it: the calls do nothing and no push ever arrives.
// Only the members the app uses.
package com.igexin.sdk;

import android.content.Context;

/** Push registration calls; all of them do nothing. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /** Receives the SDK's debug log lines (the stand-in writes none). */
    public interface DebugLogger {
        void log(String message);
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setDebugLogger(Context context, DebugLogger logger) {
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public void bindAlias(Context context, String alias) {
    }

    public void unBindAlias(Context context, String alias, boolean isSelf) {
    }
}
