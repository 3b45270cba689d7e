package com.tencent.mm.opensdk.a;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the single store thread of i, as a daemon thread.
 */
final class j implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "MicroMsg.SDK.PayReportStore");
        t.setDaemon(true);
        return t;
    }
}
