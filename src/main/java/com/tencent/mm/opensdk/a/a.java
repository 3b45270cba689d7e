package com.tencent.mm.opensdk.a;

import java.util.List;

/**
 * Receives event reports: a(events, immediate) queues or sends them, flush() sends what is queued.
 */
public interface a {
    void a(List<f> events, boolean immediate);

    void flush();
}
