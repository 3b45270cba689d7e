/*
 * Keeps the dispatcher given at construction and, when run, passes it to b.access$6300 on
 * whichever thread executes it.
 */
package com.tencent.mm.opensdk.a;

/**
 * Sends everything queued in b.
 */
final class e implements Runnable {
    private final b dispatcher;

    e(b dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        b.access$6300(dispatcher);
    }
}
