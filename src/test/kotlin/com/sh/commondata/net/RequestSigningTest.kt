/*
 * Each test fixes the backend reply, runs one repository call, takes the recorded request, and
 * rebuilds its signature from the received headers, method, path with query and body hash to
 * compare with the Authorization header. expectedAuthorization also checks that RX-Sign-Headers
 * names exactly the headers it signs. The cases vary the body (JSON, none, an upload left out of
 * the hash) and the query, and one swaps the signing id and key through system properties.
 */
package com.sh.commondata.net

import android.app.Application
import com.google.gson.Gson
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.community.CommunityRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every request leaves ShRetrofitClient with the HeaderInterceptor headers and an
 * RX-HMAC-SHA256 Authorization; the expected signature is rebuilt here from what the server received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestSigningTest {
    /**
     * Body hash used for requests with no body or an ignored body: Base64 of the SHA-256 of zero
     * bytes.
     */
    private val emptySha = b64(MessageDigest.getInstance("SHA-256").digest(ByteArray(0)))

    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    /** Signed names: host, content-type and every rx- header the server got; each value is one "k:v" line. */
    private fun expectedAuthorization(req: RecordedRequest, pathAndQuery: String, bodyHash: String, appId: String = "appid", appKey: String = "appkey"): String {
        // Names are lowercased, filtered and sorted; names() yields each header name once, so a
        // repeated header is listed once.
        val names = req.headers.names().map { it.lowercase() }
            .filter { it == "host" || it == "content-type" || it.startsWith("rx-") }
            .filter { it != "rx-sign-headers" }.sorted()
        // The request must list exactly these names, joined with semicolons, in RX-Sign-Headers.
        assertEquals(names.joinToString(";"), req.getHeader("RX-Sign-Headers"))
        // RX-Sign-Headers is signed as well, each value of a repeated header becomes its own line,
        // and the lines are sorted as whole strings.
        val lines = (names + "rx-sign-headers").flatMap { n -> req.headers.values(n).map { "$n:$it" } }.sorted()
        // Four parts joined by newlines: method, path with query, header lines, body hash; a GET,
        // for example, signs GET, its canonical path, the lines and emptySha.
        val signStr = "${req.method}\n$pathAndQuery\n${lines.joinToString("\n")}\n$bodyHash"
        // Keyed with the app key's bytes; the signature is Base64 of the resulting HMAC.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(appKey.toByteArray(), "HmacSHA256")) }
        return "RX-HMAC-SHA256 Creds=$appId,Sign=" + b64(mac.doFinal(signStr.toByteArray()))
    }

    @Test
    fun postBodyHeadersAndSignature() {
        TestBackend.answer("""{"code":"0","data":{"token":"t9","uid":"u1","gmeUserId":"g1"}}""")
        // Set after answer so that SPreference has its context; the stored token is what RX-Token
        // carries.
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "tok-1"
        val res = runBlocking { MineRepository().bindMobile("1", "13800000000", "1234", "tmp") }
        val req = TestBackend.taken()

        assertEquals("POST", req.method)
        assertEquals("/user/bindMobile", req.path)
        // Read once, because reading consumes the body buffer; both the JSON check and the hash
        // use these bytes.
        val body = req.body.readByteArray()
        assertEquals(mapOf("type" to "1", "mobile" to "13800000000", "verificationCode" to "1234", "token" to "tmp"),
            Gson().fromJson(String(body), Map::class.java))
        assertEquals("tok-1", req.getHeader("RX-Token"))
        assertEquals("android", req.getHeader("RX-os"))
        assertEquals("port", req.getHeader("RX-orient"))
        val bodyHash = b64(MessageDigest.getInstance("SHA-256").digest(body))
        assertEquals(bodyHash, req.getHeader("RX-Body-S256"))
        // The nonce must be 32 lowercase hex characters.
        assertTrue(req.getHeader("RX-Nonce")!!.matches(Regex("[0-9a-f]{32}")))
        // A POST signs its path without a query, plus the hash of the body actually sent.
        assertEquals(expectedAuthorization(req, "/user/bindMobile", bodyHash), req.getHeader("Authorization"))
        // the envelope's gmeUserId lands in BindResult.gemUserId
        assertEquals("g1", res.data?.gemUserId)
        assertEquals("t9", res.data?.token)
    }

    @Test
    fun getQueryIsSignedDecodedAndSorted() {
        TestBackend.answer("""{"code":"0","data":{"records":[]}}""")
        runBlocking { CommunityRepository().getCommunityArticles(1, "c 1", "u1", 2, "n/x") }
        val req = TestBackend.taken()

        assertEquals("GET", req.method)
        // encodedPath excludes the query, which is checked through its decoded parameters.
        assertEquals("/article/community/articles", req.requestUrl!!.encodedPath)
        assertEquals("c 1", req.requestUrl!!.queryParameter("communityId"))
        // No token is stored in this test, and no RX-Token header is sent.
        assertEquals(null, req.getHeader("RX-Token"))
        assertEquals(emptySha, req.getHeader("RX-Body-S256"))
        // The signed query uses decoded values, so the space and slash appear raw, and keys are
        // sorted: communityId, nextFlag, size, sort, type, userId.
        val canonical = "/article/community/articles?communityId=c 1&nextFlag=n/x&size=20&sort=2&type=1&userId=u1"
        assertEquals(expectedAuthorization(req, canonical, emptySha), req.getHeader("Authorization"))
    }

    @Test
    fun bulkLogUploadLeavesBodyOutOfSignature() {
        TestBackend.answer("""{"code":"0"}""")
        val file = File.createTempFile("log", ".jsonl").apply { writeText("{\"e\":1}\n") }
        // The log file's content is sent as the raw request body.
        runBlocking { CommonRepository().uploadLogFile(file) }
        val req = TestBackend.taken()

        assertEquals("/track/event/bulk?id=${file.name}", req.path)
        assertEquals("{\"e\":1}\n", req.body.readUtf8())
        // With this flag the body hash is that of empty input even though the file was sent, and
        // the signature uses that hash.
        assertEquals("1", req.getHeader("RX-Sign-Ignore-Body"))
        assertEquals(emptySha, req.getHeader("RX-Body-S256"))
        assertEquals(expectedAuthorization(req, "/track/event/bulk?id=${file.name}", emptySha), req.getHeader("Authorization"))
    }

    @Test
    fun theSigningIdAndKeyComeFromTheSettings() {
        TestBackend.answer("""{"code":"0"}""")
        // Read when the request is signed, so they are set before the call; the finally clears
        // them so later tests sign with the defaults appid and appkey.
        System.setProperty("sh.sign.appid", "app-2")
        System.setProperty("sh.sign.appkey", "key-2")
        try {
            runBlocking { CommunityRepository().getCommunityArticles(1, "c1", "u1", 2, null) }
        } finally {
            System.clearProperty("sh.sign.appid")
            System.clearProperty("sh.sign.appkey")
        }
        // The request was recorded during the call, so it can be taken after the properties are
        // cleared.
        val req = TestBackend.taken()

        // A null cursor leaves nextFlag out of both the query and the signed string.
        val canonical = "/article/community/articles?communityId=c1&size=20&sort=2&type=1&userId=u1"
        assertEquals(expectedAuthorization(req, canonical, emptySha, "app-2", "key-2"), req.getHeader("Authorization"))
    }
}
