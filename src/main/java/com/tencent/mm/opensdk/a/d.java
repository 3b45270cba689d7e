package com.tencent.mm.opensdk.a;

import java.util.ArrayList;

/**
 * Sends one batch of events at once, without going through the queue of b.
 */
final class d implements Runnable {
    private final ArrayList<f> events;

    d(b dispatcher, ArrayList<f> events) {
        this.events = events;
    }

    @Override
    public void run() {
        b.access$6400(events);
    }
}
