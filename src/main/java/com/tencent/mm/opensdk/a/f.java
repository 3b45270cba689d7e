package com.tencent.mm.opensdk.a;

import org.json.JSONObject;

/**
 * One report event; b() gives its JSON form, or null when it has none.
 */
public interface f {
    JSONObject b();
}
