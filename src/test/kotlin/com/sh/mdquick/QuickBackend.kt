package com.sh.mdquick

import android.os.Looper
import com.sh.commondata.TestBackend
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The shared test backend, answering per path; unknown paths answer data null. */
object QuickBackend {
    private val answers = ConcurrentHashMap<String, String>()

    /** The requests made since the last [reset], in order. */
    val sent = CopyOnWriteArrayList<RecordedRequest>()

    fun reset() {
        answers.clear()
        sent.clear()
        TestBackend.answer { request ->
            sent += request
            answers[request.requestUrl!!.encodedPath] ?: envelope("null")
        }
    }

    fun envelope(data: String, code: String = "0", message: String = "ok") =
        """{"code":"$code","message":"$message","data":$data,"timestamp":1}"""

    fun answer(path: String, body: String) {
        answers[path] = body
    }
}

/** Runs the main looper until [done] holds; requests finish on OkHttp threads and post back to it. */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) fail("condition not reached in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** Lets a request that should change nothing finish, so the test can check that it did not. */
fun settle() {
    Thread.sleep(300)
    shadowOf(Looper.getMainLooper()).idle()
}
