/*
 * Schedules save, lookup and removal work for pending report records on one background thread, so
 * tasks run one at a time in submission order. Each entry point switches to the application
 * context before submitting. The helpers read the "pending_map" preference as a JSON object and
 * prune it by age and by count, using each record's "w" time.
 */
package com.tencent.mm.opensdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class i {
    private static final ExecutorService at = Executors.newSingleThreadExecutor(new j());

    static final class b {
        String J;
        long aq;
        String partnerId;
    }

    interface a {
        void a(b record);
    }

    static void a(Context ctx, String bizsceneName, String key, long timestamp, String v85EventsJson) {
        // Invalid input is dropped without logging; a rejected submission is only logged.
        if (ctx != null && bizsceneName != null && bizsceneName.length() != 0 && key != null) {
            Context appCtx = c(ctx);
            try {
                at.execute(new k(appCtx, key, timestamp, v85EventsJson, bizsceneName));
            } catch (Throwable t) {
                Log.w("MicroMsg.SDK.PayReport", "store save submit ex: " + t.getMessage());
            }
        }
    }

    static JSONObject a(SharedPreferences sp) {
        try {
            String raw = sp.getString("pending_map", null);
            // Missing, blank or unparsable data all give an empty object, so this method never
            // returns null.
            if (raw == null || raw.length() <= 0) {
                return new JSONObject();
            }
            return new JSONObject(raw);
        } catch (Throwable th) {
            return new JSONObject();
        }
    }

    static void a(Context ctx, String partnerId, a cb) {
        // Unlike the other entry points, a null context still schedules the task and passes null
        // along.
        Context appCtx = ctx != null ? c(ctx) : null;
        m task = new m(appCtx, partnerId, cb);
        try {
            at.execute(task);
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "store resolve submit ex: " + t.getMessage());
            try {
                // If the task cannot be queued, the callback is still called, with an empty
                // record.
                cb.a(new b());
            } catch (Throwable th2) {
            }
        }
    }

    static void a(Context ctx, String partnerId, String key) {
        if (ctx != null && partnerId != null && partnerId.length() != 0 && key != null) {
            Context appCtx = c(ctx);
            try {
                at.execute(new l(appCtx, partnerId, key));
            } catch (Throwable t) {
                Log.w("MicroMsg.SDK.PayReport", "store remove submit ex: " + t.getMessage());
            }
        }
    }

    // Drops the entries with the oldest "w" time until at most 8 are left.
    static void access$6300(JSONObject pending) {
        try {
            while (pending.length() > 8) {
                Iterator<String> keys = pending.keys();
                String oldestKey = null;
                long oldest = Long.MAX_VALUE;
                while (keys.hasNext()) {
                    String k = keys.next();
                    JSONObject rec = pending.optJSONObject(k);
                    long w = 0;
                    if (rec != null) {
                        w = rec.optLong("w", 0);
                    }
                    // A record with no "w" counts as 0 and so goes first, and on ties the first
                    // key met wins. For example, ten entries take two passes, which remove the two
                    // smallest times.
                    if (w < oldest) {
                        oldestKey = k;
                        oldest = w;
                    }
                }
                // Reached only if every "w" equals Long.MAX_VALUE; returning here ends what would
                // otherwise be an endless loop.
                if (oldestKey == null) {
                    return;
                }
                pending.remove(oldestKey);
            }
        } catch (Throwable th) {
        }
    }

    static boolean a(JSONObject pending, long now) {
        int index = 0;
        boolean changed = false;
        try {
            // Keys are gathered first and removed afterwards, so the object is not changed while
            // its key iterator is in use.
            List<String> toRemove = new ArrayList<>();
            Iterator<String> keys = pending.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                JSONObject rec = pending.optJSONObject(k);
                long w = 0;
                if (rec != null) {
                    w = rec.optLong("w", 0);
                }
                boolean expired = true;
                // A record is kept only if its time is positive and no more than 600000 ms before
                // now. At now 1000000, w 500000 stays and w 300000 goes; times after now are kept.
                if (w > 0 && now - w <= 600000) {
                    expired = false;
                }
                if (expired) {
                    toRemove.add(k);
                }
            }
            while (index < toRemove.size()) {
                pending.remove(toRemove.get(index));
                changed = true;
                index++;
            }
        } catch (Throwable th) {
        }
        // True if at least one entry was removed; if an exception occurs, removals already made
        // still stand.
        return changed;
    }

    private static Context c(Context ctx) {
        try {
            Context app = ctx.getApplicationContext();
            return app != null ? app : ctx;
        } catch (Throwable t) {
            return ctx;
        }
    }
}
