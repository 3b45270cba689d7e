/*
 * Builds an HMAC-SHA256 request signature and the headers that carry it. buildSign calls sign, and
 * sign calls buildSignStr. buildSignStr canonicalises four parts in turn: the method, then the
 * path and query, then the body hash, and last the headers. The header step takes the body hash
 * because it may insert that hash as RX-Body-S256. The header step also creates any RX-Ts,
 * RX-Nonce and RX-Sign-Headers values it needs and collects them in a mutable map. The map travels
 * back through BuiltSignStr and SignResult, and buildSign adds Authorization to it. Every helper
 * is static and holds no state between calls.
 */
package com.sh.commondata.net.interceptor;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名生成工具。
 * <p>
 * 签名串格式(固定四段,换行 \n 分隔):
 * METHOD\nPATH+QUERY\nHEADERS\nBODY_SHA256_BASE64
 *
 */
public final class RXHmacSha256ProviderTool {

    // region Header 常量
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_RX_SIGN_HEADERS = "RX-Sign-Headers";
    public static final String HEADER_RX_NONCE = "RX-Nonce";
    public static final String HEADER_RX_TS = "RX-Ts";
    public static final String HEADER_RX_BODY_S256 = "RX-Body-S256";
    /**
     * The interceptor sends this header with the value "1" on requests whose body is left out of
     * the signature. Its value is signed like any other rx- header.
     */
    public static final String HEADER_RX_SIGN_IGNORE_BODY = "RX-Sign-Ignore-Body";
    public static final String HEADER_VALUE_RX_SIGN_IGNORE_BODY = "1";
    // endregion

    // region Constant
    public static final String AUTH_SCHEME = "RX-HMAC-SHA256";
    /**
     * Lower-case form is the key used inside the normalised header maps, since every incoming
     * header name is lower-cased before lookup.
     */
    public static final String HEADER_RX_SIGN_HEADERS_LOWER = HEADER_RX_SIGN_HEADERS.toLowerCase(Locale.ROOT);
    /**
     * Header names signed by default in addition to every name starting with "rx-". Entries must
     * be lower case because they are matched against lower-cased keys.
     */
    static final Set<String> SHOULD_SIGN_HEADERS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "host",
            "content-type"
    )));
    // endregion

    // region Result
    public static class SignResult {
        /**
         * HMAC-SHA256 结果(Base64)
         */
        public final String signature;
        /**
         * 本次签名需要追加的请求头(key 为标准写法)。
         */
        public final Map<String, String> appendHeaders;

        /**
         * When built by sign, appendHeaders is the mutable HashMap created in buildSignStrHeaders,
         * so buildSign can add Authorization to it directly.
         */
        public SignResult(String signature, Map<String, String> appendHeaders) {
            this.signature = signature;
            this.appendHeaders = appendHeaders;
        }
    }
    // endregion

    // region Private Constant
    /**
     * 空 body 的 SHA-256 Base64(无请求体/空 body)。
     */
    private static final String EMPTY_BODY_SHA256_BASE64 = sha256Base64(new byte[0]);

    private static final String HMAC_SHA256 = "HmacSHA256";
    // endregion

    // region Inner Class
    static final class BuiltSignStr {
        final String signStr;
        final Map<String, String> appendHeaders;

        BuiltSignStr(String signStr, Map<String, String> appendHeaders) {
            this.signStr = signStr;
            this.appendHeaders = appendHeaders;
        }
    }

    static final class HeadersResult {
        final String signHeaders;
        final Map<String, String> appendHeaders;

        HeadersResult(String signHeaders, Map<String, String> appendHeaders) {
            this.signHeaders = signHeaders;
            this.appendHeaders = appendHeaders;
        }
    }
    // endregion

    private RXHmacSha256ProviderTool() {
    }

    // region Public
    /**
     * 返回「追加请求头」,包含 Authorization。
     */
    public static Map<String, String> buildSign(
            String method,
            String path,
            String rawQuery,
            Map<String, List<String>> headers,
            byte[] body,
            String appId,
            String secretKey
    ) {
        // The returned map holds only headers the caller must add to the request: any generated
        // RX-Body-S256, RX-Ts, RX-Nonce and RX-Sign-Headers values, plus Authorization.
        SignResult signResult = sign(method, path, rawQuery, headers, body, secretKey);
        signResult.appendHeaders.put(HEADER_AUTHORIZATION, buildAuthorization(appId, signResult.signature));
        return signResult.appendHeaders;
    }
    // endregion

    // region Package-private
    static SignResult sign(
            String method,
            String path,
            String rawQuery,
            Map<String, List<String>> headers,
            byte[] body,
            String secretKey
    ) {
        BuiltSignStr builtSignStr = buildSignStr(method, path, rawQuery, headers, body);
        // The HMAC key is the UTF-8 bytes of secretKey. A null key ends in IllegalStateException,
        // because the helper catches every Exception.
        String signature = hmacSha256Base64(secretKey, builtSignStr.signStr);
        return new SignResult(signature, builtSignStr.appendHeaders);
    }

    public static String buildAuthorization(String appId, String signature) {
        // Example: appId "a1" and signature "xyz=" give "RX-HMAC-SHA256 Creds=a1,Sign=xyz=".
        return AUTH_SCHEME + " Creds=" + appId + ",Sign=" + signature;
    }
    // endregion

    // region Package-private
    static BuiltSignStr buildSignStr(
            String method,
            String path,
            String rawQuery,
            Map<String, List<String>> headers,
            byte[] rawBody
    ) {
        String canonicalMethod = buildSignStrMethod(method);
        String canonicalPathAndQuery = buildSignStrPathAndQuery(path, rawQuery);
        // The hash is computed before the headers because the header step copies it into
        // RX-Body-S256 when that header is absent.
        String canonicalHashedContent = buildSignStrHashedContentFromSha256Bytes(rawBody);
        HeadersResult headersResult = buildSignStrHeaders(headers, canonicalHashedContent);
        // Example result: "GET\n/v1/x?a=1\nhost:h\nrx-sign-headers:host\n<hash>". The header block
        // can itself span several lines.
        String signStr = canonicalMethod + "\n" + canonicalPathAndQuery + "\n" + headersResult.signHeaders + "\n" + canonicalHashedContent;
        return new BuiltSignStr(signStr, headersResult.appendHeaders);
    }

    /**
     * 1) HTTP Verb:转大写 + trim
     */
    static String buildSignStrMethod(String method) {
        // A null method throws NullPointerException here.
        return method.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * 2) CanonicalPath:按 /  分段 - urlDecode -> join("/")
     * - 空 path 视为 "/"
     */
    static String buildSignStrPath(String rawPath) {
        // Examples: null or "" becomes "/"; "a/b" becomes "/a/b".
        String path = (rawPath == null || rawPath.isEmpty()) ? "/" : rawPath;
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        // A limit of -1 keeps trailing empty segments, so "/x/" stays "/x/". Segments are decoded
        // one at a time, so "/a%2Fb/c" becomes "/a/b/c" and encoded slashes are no longer
        // distinguishable from real ones.
        String[] segments = path.split("/", -1);
        return Arrays.stream(segments)
                .map(RXHmacSha256ProviderTool::urlDecode)
                .collect(Collectors.joining("/"));
    }

    /**
     * 3) CanonicalQueryString:
     * - 按 & 分割为 k=v(缺 '=' 则视为 k=empty)
     * - key/value 分别 urlDecode
     * - 每个 pair 拼成 k=v
     * - 整体字典序排序(按完整 k=v 字符串排序)
     * - join("&")
     */
    static String buildSignStrQuery(String rawQuery) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return "";
        }
        // Example: "b=2&a&c=%20x" gives the pairs "b=2", "a=" and "c= x", which sort to "a=&b=2&c=
        // x". URLDecoder also turns "+" into a space. Sorting uses plain String order on the whole
        // pair, so duplicate keys are ordered by value.
        return Arrays.stream(rawQuery.split("&", -1))
                .map(pair -> {
                    int idx = pair.indexOf('=');
                    String k = "";
                    String v = "";
                    if (idx >= 0) {
                        k = pair.substring(0, idx);
                        v = pair.substring(idx + 1);
                    } else {
                        k = pair;
                    }
                    return urlDecode(k) + '=' + urlDecode(v);
                })
                .sorted()
                .collect(Collectors.joining("&"));
    }

    /**
     * 4) CanonicalPathAndQuery:
     * - path 为空视为 "/"
     * - 无 query: path
     * - 有 query: path + "?" + query
     */
    static String buildSignStrPathAndQuery(String rawPath, String rawQuery) {
        String path = buildSignStrPath(rawPath);
        String query = buildSignStrQuery(rawQuery);
        // A query that is null or empty yields no "?" at all, so "/p" and "/p?" canonicalise
        // identically.
        if (query.isEmpty()) {
            return path;
        }
        return path + "?" + query;
    }

    /**
     * 5) CanonicalHeaders:
     * - key 转 lower 作为归一后的 map key
     * - signedHeaderNames:
     * - 优先取请求头 RX-Sign-Headers(分号分隔,转 lower)
     * - 缺省取规则:Host/Content-Type/以 rx- 开头
     * - 缺省自动补齐:RX-Body-S256/RX-Ts/RX-Nonce(若原始 header 没提供)
     * - signedHeaderNames 排序后以 rx-sign-headers 参与签名;缺省时同时作为追加请求头返回
     * - 每个 header 值一行:k:v(多值各占一行)
     * - 整体排序后 join("\n")
     */
    static HeadersResult buildSignStrHeaders(Map<String, List<String>> rawHeaders, String defaultBodySha256Base64) {
        Map<String, String> appendHeaders = new HashMap<>();
        // Header names are lower-cased, so "Host" and "host" merge into one list in map order.
        // Entries with a null name, or a null or empty value list, are dropped. Null values become
        // "".
        Map<String, List<String>> normalizedHeaders = rawHeaders == null ? new HashMap<>() : rawHeaders.entrySet().stream()
                .filter(entry -> entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty())
                .collect(Collectors.toMap(
                        entry -> entry.getKey().toLowerCase(Locale.ROOT),
                        entry -> entry.getValue().stream().map(v -> v == null ? "" : v).collect(Collectors.toCollection(ArrayList::new)),
                        (left, right) -> {
                            left.addAll(right);
                            return left;
                        },
                        HashMap::new
                ));

        // Only the first RX-Sign-Headers value is read. It is lower-cased and split on ";", and
        // empty items are discarded. A value such as ";" gives an empty set, not null, so the
        // preset branch still runs and signs no headers except rx-sign-headers.
        Set<String> preset = Optional.ofNullable(normalizedHeaders.get(HEADER_RX_SIGN_HEADERS_LOWER))
                .filter(values -> !values.isEmpty())
                .map(values -> values.get(0))
                .map(rawHeadersValue -> Arrays.stream(rawHeadersValue.toLowerCase(Locale.ROOT).split(";"))
                        .filter(item -> !item.isEmpty())
                        .collect(Collectors.toSet()))
                .orElse(null);

        Map<String, List<String>> signedHeaders;
        if (preset == null) {
            // Default selection is host, content-type and every rx- header. This includes
            // RX-Sign-Ignore-Body when the caller has put it in the map.
            signedHeaders = normalizedHeaders.entrySet().stream()
                    .filter(entry -> SHOULD_SIGN_HEADERS.contains(entry.getKey()) || entry.getKey().startsWith("rx-"))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            // Each supplier runs only when the header is missing, so a timestamp or nonce is
            // created only if the caller did not supply one. Each value created is both signed and
            // returned for the request.
            appendHeaderIfMissing(signedHeaders, appendHeaders, HEADER_RX_BODY_S256, () -> defaultBodySha256Base64);
            appendHeaderIfMissing(signedHeaders, appendHeaders, HEADER_RX_TS, RXHmacSha256ProviderTool::buildTimestamp);
            appendHeaderIfMissing(signedHeaders, appendHeaders, HEADER_RX_NONCE, RXHmacSha256ProviderTool::buildNonce);
        } else {
            // Every listed name is kept even if the request lacks it. A missing header maps to an
            // empty list, so it appears in the name list but contributes no "k:v" line.
            signedHeaders = preset.stream()
                    .collect(Collectors.toMap(
                            key -> key,
                            key -> normalizedHeaders.getOrDefault(key, Collections.emptyList())
                    ));
        }

        // The names are joined before rx-sign-headers is inserted, so in the default branch that
        // header is not in its own list. Example: host, rx-ts and rx-nonce give
        // "host;rx-nonce;rx-ts".
        String signedHeaderNames = signedHeaders.keySet().stream()
                .sorted()
                .collect(Collectors.joining(";"));

        // This overwrites any caller value. The signature always covers the recomputed sorted
        // list, not the raw RX-Sign-Headers text.
        signedHeaders.put(HEADER_RX_SIGN_HEADERS_LOWER, Collections.singletonList(signedHeaderNames));
        if (preset == null) {
            // Only a list chosen by the default rules is returned for sending. With a preset list,
            // the request already carries the header.
            appendHeaders.put(HEADER_RX_SIGN_HEADERS, signedHeaderNames);
        }

        // A header with several values produces one line per value. All lines are sorted as whole
        // strings, so "rx-ts:100" sorts before "rx-ts:99".
        String signStr = signedHeaders.entrySet().stream()
                .filter(entry -> !entry.getValue().isEmpty())
                .flatMap(entry -> entry.getValue().stream().map(item -> entry.getKey() + ":" + item))
                .sorted()
                .collect(Collectors.joining("\n"));

        return new HeadersResult(signStr, appendHeaders);
    }

    /**
     * 6) HashedRequestPayload / RX-Body-S256:
     * - 空:使用空 body 的 sha256 Base64(即常量 EMPTY_BODY_SHA256_BASE64)
     * - 非空:入参已是 body 的 SHA-256 字节,直接 base64
     */
    static String buildSignStrHashedContentFromSha256Bytes(byte[] rawBody) {
        // The input is expected to be a SHA-256 digest, not the raw body. Non-empty bytes are
        // Base64-encoded as given, whatever their length.
        if (rawBody == null || rawBody.length == 0) {
            return EMPTY_BODY_SHA256_BASE64;
        }
        return base64(rawBody);
    }
    // endregion

    // region Private
    /**
     * URL 解码,decode 失败抛 IllegalArgumentException。
     */
    private static String urlDecode(String raw) {
        try {
            // Malformed escapes such as "%zz" make URLDecoder throw, and the failure surfaces as
            // IllegalArgumentException naming the raw text.
            return URLDecoder.decode(raw, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            throw new IllegalArgumentException("URL decode failed: " + raw, e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String sha256Base64(byte[] bytes) {
        try {
            return base64(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 failed", e);
        }
    }

    private static String hmacSha256Base64(String secretKey, String message) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            return base64(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("HMAC-SHA256 failed", e);
        }
    }

    private static void appendHeaderIfMissing(Map<String, List<String>> signedHeaders,
                                              Map<String, String> appendHeaders,
                                              String headerName,
                                              Supplier<String> valueSupplier) {
        String lowerKey = headerName.toLowerCase(Locale.ROOT);
        // Keys are compared in lower case, so a caller-supplied "RX-Ts" in any casing suppresses
        // generation.
        if (signedHeaders.containsKey(lowerKey)) {
            return;
        }
        String value = valueSupplier.get();
        signedHeaders.put(lowerKey, Collections.singletonList(value));
        // The value is stored under the lower-case key for signing and under the standard spelling
        // for the request headers.
        appendHeaders.put(headerName, value);
    }

    private static String buildTimestamp() {
        // Integer division truncates to whole seconds since the epoch. For example, 1700000000999
        // ms becomes "1700000000".
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        return String.valueOf(currentTimeSeconds);
    }

    private static String buildNonce() {
        // A random UUID without dashes gives 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
    // endregion
}
