/*
 * Deletes one pending record from the preferences file shared with k and m, but only when the
 * record's "p" field equals partnerId. A missing key or a different "p" leaves the stored map
 * unchanged and unwritten.
 */
package com.tencent.mm.opensdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * Removes the record saved under key, if it belongs to partnerId.
 */
final class l implements Runnable {
    private final Context ctx;
    private final String partnerId;
    private final String key;

    l(Context ctx, String partnerId, String key) {
        this.ctx = ctx;
        this.partnerId = partnerId;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(k.PREFS, Context.MODE_PRIVATE);
            JSONObject pending = i.a(sp);
            JSONObject rec = pending.optJSONObject(key);
            // optString returns an empty string when "p" is missing, so such a record never
            // matches. A null partnerId makes equals throw, and the catch below only logs that.
            if (rec != null && partnerId.equals(rec.optString("p"))) {
                pending.remove(key);
                // The map is written back only when something was actually removed.
                sp.edit().putString("pending_map", pending.toString()).apply();
            }
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "store remove ex: " + t.getMessage());
        }
    }
}
