/*
 * Collects report events and posts them as one URL-encoded form request. a(List, boolean) either
 * buffers events under a lock, keeping at most 200, or hands a copy straight to the two-thread
 * pool. flush() schedules a pool task, access$6300 drains the buffer, and access$6400 sends a
 * given list. Each send turns the events into a JSON array, wraps it in a form body and POSTs it,
 * swallowing every failure.
 */
package com.tencent.mm.opensdk.a;

import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b implements a {
    /**
     * Buffer of deferred events; it is also the lock for every read and write of itself.
     */
    final List<f> E = new ArrayList();
    private final ExecutorService D = Executors.newFixedThreadPool(2, new c(this));

    // Takes all buffered events and sends them in one report.
    static void access$6300(b dispatcher) {
        ArrayList<f> pending;
        synchronized (dispatcher.E) {
            if (dispatcher.E.isEmpty()) {
                return;
            }
            // The copy and clear happen while the lock is held, so events can keep arriving; the
            // network send below runs only after the lock is released.
            pending = new ArrayList<>(dispatcher.E);
            dispatcher.E.clear();
        }
        a(pending);
    }

    static void access$6400(List<f> items) {
        a(items);
    }

    /**
     * Reads the response to the end in 512-byte chunks and discards the bytes, then closes the
     * stream; a failure still leads to a close attempt and is never rethrown.
     */
    private static void a(InputStream is) {
        if (is != null) {
            try {
                byte[] buf = new byte[512];
                while (is.read(buf) != -1) {
                }
                try {
                    is.close();
                } catch (Throwable th) {
                }
            } catch (Throwable th2) {
                try {
                    is.close();
                } catch (Throwable th3) {
                }
            }
        }
    }

    private static void a(List<f> items) {
        String eventsJson;
        String body;
        // Stops quietly when there is nothing to send or the encoding fails; the boolean result of
        // c is ignored, so a failed report is not retried.
        if ((eventsJson = b(items)) != null && (body = b(eventsJson)) != null) {
            c(body);
        }
    }

    private static String b(List<f> items) {
        try {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                f ev = items.get(i);
                if (ev != null) {
                    JSONObject o = ev.b();
                    if (o != null) {
                        arr.put(o);
                    }
                }
            }
            // Null here means every item was null or gave no JSON, which makes a(List) skip the
            // request.
            if (arr.length() == 0) {
                return null;
            }
            return arr.toString();
        } catch (Throwable th) {
            Log.w("MicroMsg.SDK.PayReport", "buildEventsJson fail: " + th.getMessage());
            return null;
        }
    }

    private static String b(String eventsJson) {
        try {
            return "keyid=" + URLEncoder.encode("YOUR_REPORT_KEY_ID", "UTF-8") + "&events=" + URLEncoder.encode(eventsJson, "UTF-8");
        } catch (Throwable th) {
            Log.w("MicroMsg.SDK.PayReport", "buildBody fail: " + th.getMessage());
            return null;
        }
    }

    private static boolean c(String body) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            URL url = new URL("https://log.wechatpay.cn/mmpayendpointreport/opensdkreport");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = body.getBytes("UTF-8");
            // Content-Length is the UTF-8 byte count, not the string length, so non-ASCII text is
            // sized correctly.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            out = conn.getOutputStream();
            out.write(data);
            out.flush();
            int code = conn.getResponseCode();
            // Any 2xx status counts as success; for any other status the error stream is drained
            // instead and the code is logged.
            boolean ok = code >= 200 && code < 300;
            a(ok ? conn.getInputStream() : conn.getErrorStream());
            if (!ok) {
                Log.w("MicroMsg.SDK.PayReport", "report http code=" + code);
            }
            return ok;
        } catch (IOException ie) {
            Log.w("MicroMsg.SDK.PayReport", "report io ex: " + ie.getMessage());
            return false;
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "report ex: " + t.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable th) {
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable th2) {
                }
            }
        }
    }

    @Override
    public final void a(List<f> events2, boolean immediate) {
        // Null or empty lists are ignored; any failure, including a rejected pool task, is logged
        // and the events are dropped.
        if (events2 != null && !events2.isEmpty()) {
            try {
                if (!immediate) {
                    synchronized (this.E) {
                        this.E.addAll(events2);
                        // Trims from the front so the newest 200 stay: with 195 buffered and 10
                        // added, five removals leave 200.
                        while (this.E.size() > 200) {
                            this.E.remove(0);
                        }
                    }
                } else {
                    // The batch is copied so that later changes to the caller's list do not affect
                    // the queued send.
                    this.D.execute(new d(this, new ArrayList(events2)));
                }
            } catch (Throwable t) {
                Log.w("MicroMsg.SDK.PayReport", "report drop: " + t.getMessage());
            }
        }
    }

    @Override
    public final void flush() {
        try {
            this.D.execute(new e(this));
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "flush drop: " + t.getMessage());
        }
    }
}
