/*
 * Signs every outgoing OkHttp request with the provider tool and forwards a copy that carries the
 * extra headers. intercept takes the method, encoded path and encoded query, and copies the
 * request headers. It adds Host, and Content-Type if the body supplies one. It then hashes the
 * body, unless the path is listed as ignored. The resulting headers replace any of the same name
 * on the rebuilt request. The id and key are looked up again on each request.
 */
package com.sh.commondata.net.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sh.core.utils.GlobalApp;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class RXHmacSha256SignInterceptor implements Interceptor {
    // The signing id and key are settings (a system property, then the application's meta-data of
    // that name); without one, the built-in pair below is used.
    private static final String APP_ID_SETTING = "sh.sign.appid";
    private static final String APP_KEY_SETTING = "sh.sign.appkey";
    private static final String APP_ID = "appid";
    private static final String APP_KEY = "appkey";

    /**
     * Matched exactly against the encoded path, so a trailing slash or different encoding does not
     * match.
     */
    private static final Set<String> IGNORE_BODY_PATHS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "/track/event/bulk"
    )));

    public RXHmacSha256SignInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalReq = chain.request();
        HttpUrl url = originalReq.url();

        // 1. 提取请求要素
        String method = originalReq.method();
        String rawPath = url.encodedPath();
        // A null query is treated like an empty one by the provider, so no "?" part is signed.
        String rawQuery = url.encodedQuery(); // might be null

        // 2. 构造待签 Headers
        Map<String, List<String>> headers = extractHeaders(originalReq);
        // 强制注入 Host (OkHttp 可能不显式放在 headers)
        headers.put("Host", Collections.singletonList(buildHostHeader(url)));

        RequestBody body = originalReq.body();
        // 如果原请求没带 Content-Type，但有 body，尝试添加到签名 Headers
        if (originalReq.header("Content-Type") == null && body != null) {
            MediaType mt = body.contentType();
            if (mt != null) {
                headers.put("Content-Type", Collections.singletonList(mt.toString()));
            }
        }

        // 3. 生成签名（调用 RXHmacSha256ProviderTool.buildSign）
        boolean ignoreBody = IGNORE_BODY_PATHS.contains(rawPath);
        byte[] bodyBytes = null;
        Map<String, String> appendHeaders;
        if (ignoreBody) {
            // 忽略 body 参与签名时，显式告知校验方。
            headers.put(RXHmacSha256ProviderTool.HEADER_RX_SIGN_IGNORE_BODY, Collections.singletonList(RXHmacSha256ProviderTool.HEADER_VALUE_RX_SIGN_IGNORE_BODY));
        } else {
            bodyBytes = computeBodySha256(body);
        }
        // setting is evaluated for both id and key on every request, reading system properties and
        // package meta-data each time.
        appendHeaders = RXHmacSha256ProviderTool.buildSign(method, rawPath, rawQuery, headers, bodyBytes,
                setting(APP_ID_SETTING, APP_ID), setting(APP_KEY_SETTING, APP_KEY));

        // 4. 重建请求，注入签名头
        Request.Builder newReqBuilder = originalReq.newBuilder();

        if (ignoreBody) {
            // The signed ignore header must also be sent, because buildSign returns only headers
            // it created itself.
            newReqBuilder.header(RXHmacSha256ProviderTool.HEADER_RX_SIGN_IGNORE_BODY, RXHmacSha256ProviderTool.HEADER_VALUE_RX_SIGN_IGNORE_BODY);
        }

        for (Map.Entry<String, String> h : appendHeaders.entrySet()) {
            // header() replaces any existing value of that name, so caller-supplied RX-Ts or
            // RX-Nonce values stay unchanged, since the provider does not return them.
            newReqBuilder.header(h.getKey(), h.getValue());
        }

        return chain.proceed(newReqBuilder.build());
    }

    // region private
    private static String setting(String key, String fallback) {
        // System properties take priority over meta-data. An empty value at either level counts as
        // absent.
        String value = System.getProperty(key);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        try {
            Context app = GlobalApp.INSTANCE.get();
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            value = metaData == null ? null : metaData.getString(key);
        } catch (Exception e) {
            value = null;
        }
        return value == null || value.isEmpty() ? fallback : value;
    }

    private String buildHostHeader(HttpUrl url) {
        String host = url.host();
        int port = url.port();

        boolean https = "https".equals(url.scheme());
        int defaultPort = https ? 443 : 80;

        // 只有非默认端口才追加 :port
        if (port != defaultPort) {
            return host + ":" + port;
        }
        return host;
    }

    private Map<String, List<String>> extractHeaders(Request req) {
        Map<String, List<String>> map = new HashMap<>();
        // Each name keeps all of its values as a mutable list, so later puts into the map do not
        // touch the original request.
        for (String name : req.headers().names()) {
            List<String> values = req.headers().values(name);
            map.put(name, new ArrayList<>(values));
        }
        return map;
    }

    private byte[] computeBodySha256(RequestBody body) throws IOException {
        // A missing or zero-length body returns null, which makes the provider use its empty-body
        // hash.
        if (body == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        // writeTo copies the whole body into memory to hash it. The same body object is then sent
        // again by chain.proceed.
        body.writeTo(buffer);
        byte[] bytes = buffer.readByteArray();
        if (bytes.length == 0) {
            return null;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception e) {
            throw new IOException("SHA-256 failed", e);
        }
    }
    // endregion
}
