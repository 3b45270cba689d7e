/*
 * Runs one save of a pending report record into the private preferences file named by PREFS, which
 * l and m open through the same constant. It reads the stored map through i.a, passes that map
 * with the current time to i.a, adds the new record, hands the map to i.access$6300, and writes
 * the result back as one string under "pending_map".
 */
package com.tencent.mm.opensdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * Saves one pending record under key in "pending_map": its time "w", events "e" and scene "p".
 * Expired records are dropped and at most 8 are kept.
 */
final class k implements Runnable {
    static final String PREFS = "wxopensdk_pay_report";

    private final Context ctx;
    private final String key;
    private final long timestamp;
    private final String eventsJson;
    private final String scene;

    k(Context ctx, String key, long timestamp, String eventsJson, String scene) {
        this.ctx = ctx;
        this.key = key;
        this.timestamp = timestamp;
        this.eventsJson = eventsJson;
        this.scene = scene;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONObject pending = i.a(sp);
            i.a(pending, System.currentTimeMillis());
            JSONObject rec = new JSONObject();
            rec.put("w", timestamp);
            rec.put("e", eventsJson);
            rec.put("p", scene);
            // JSONObject.put replaces any record already stored under key, so saving twice under
            // one key keeps only the later record.
            pending.put(key, rec);
            i.access$6300(pending);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later l or m run sees the new map.
            sp.edit().putString("pending_map", pending.toString()).apply();
        } catch (Throwable t) {
            // Any Throwable is only logged; the record is then not saved, and no exception reaches
            // the caller.
            Log.w("MicroMsg.SDK.PayReport", "store save ex: " + t.getMessage());
        }
    }
}
