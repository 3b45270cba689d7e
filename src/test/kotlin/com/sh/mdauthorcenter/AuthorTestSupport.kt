package com.sh.mdauthorcenter

import android.os.Looper
import com.sh.commondata.TestBackend
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** Lets [millis] pass on the main looper, e.g. past a button's 500 ms repeat-click guard. */
fun pause(millis: Long = 600) {
    val end = System.currentTimeMillis() + millis
    waitMain("$millis ms") { System.currentTimeMillis() > end }
}

/** Answers each path from [answer] (null: an empty ok) and keeps every request the app sent. */
class AuthorBackend {
    val sent = CopyOnWriteArrayList<RecordedRequest>()

    fun serve(answer: (path: String, request: RecordedRequest) -> String?) = TestBackend.answer { request ->
        sent += request
        answer(request.requestUrl!!.encodedPath, request) ?: ok("{}")
    }

    fun request(method: String, path: String): RecordedRequest {
        waitMain("$method $path") { sent.any { it.method == method && it.requestUrl!!.encodedPath == path } }
        return sent.last { it.method == method && it.requestUrl!!.encodedPath == path }
    }
}
