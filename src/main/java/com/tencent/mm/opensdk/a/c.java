package com.tencent.mm.opensdk.a;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the report threads of b: daemon threads, so pending sends never keep the process alive.
 */
final class c implements ThreadFactory {
    c(b dispatcher) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "MicroMsg.SDK.PayReport");
        t.setDaemon(true);
        return t;
    }
}
