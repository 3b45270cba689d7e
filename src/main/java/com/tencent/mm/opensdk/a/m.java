/*
 * Looks up the newest pending record for one partnerId in the preferences file shared with k and
 * l, and always hands a result to cb, even after an error. The map read through i.a is passed with
 * the current time to i.a, and it is written back only when that call returns true. Then every
 * record whose "p" equals partnerId competes on its "w" time.
 */
package com.tencent.mm.opensdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.utils.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Answers cb with the newest unexpired record of partnerId, or with an empty record when there is
 * none or no context.
 */
final class m implements Runnable {
    private final Context ctx;
    private final String partnerId;
    private final i.a cb;

    m(Context ctx, String partnerId, i.a cb) {
        this.ctx = ctx;
        this.partnerId = partnerId;
        this.cb = cb;
    }

    @Override
    public void run() {
        i.b record = new i.b();
        try {
            // A null context or partnerId skips the lookup, so cb gets the record exactly as new
            // i.b() made it.
            if (ctx != null && partnerId != null) {
                SharedPreferences sp = ctx.getSharedPreferences(k.PREFS, Context.MODE_PRIVATE);
                JSONObject pending = i.a(sp);
                if (i.a(pending, System.currentTimeMillis())) {
                    sp.edit().putString("pending_map", pending.toString()).apply();
                }
                Iterator<String> keys = pending.keys();
                while (keys.hasNext()) {
                    JSONObject rec = pending.optJSONObject(keys.next());
                    // Because of the strict >, a record must be newer than the current pick. Of
                    // two records with the same "w", the one iterated first stays.
                    if (rec != null && partnerId.equals(rec.optString("p")) && rec.optLong("w") > record.aq) {
                        record.J = rec.optString("e");
                        record.aq = rec.optLong("w");
                        record.partnerId = partnerId;
                    }
                }
            }
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "store resolve ex: " + t.getMessage());
        }
        // Exceptions thrown by cb are swallowed, so they do not leave this run().
        try {
            cb.a(record);
        } catch (Throwable th) {
        }
    }
}
