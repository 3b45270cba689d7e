package com.sh.bridge

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.sh.commondata.TestBackend
import com.sh.core.flowbus.observeEvent
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""
fun failed(code: String, message: String = "失败", data: String = "null") =
    """{"code":"$code","message":"$message","data":$data,"timestamp":1}"""

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, millis: Long = 8_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** The requests the app sent, skipped until the first one to [path] (without query). */
fun sentTo(path: String): RecordedRequest {
    while (true) {
        val r = TestBackend.taken()
        if (r.path!!.substringBefore('?') == "/$path") return r
    }
}

/** A started owner that keeps what the app posts on the event bus under [names]. */
class Events(vararg names: String) : LifecycleOwner {
    override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    private val got = CopyOnWriteArrayList<Pair<String, Any>>()

    init {
        names.forEach { name -> observeEvent(eventName = name) { got += name to it } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun of(name: String): List<Any> = got.filter { it.first == name }.map { it.second }
    fun await(name: String): Any { waitMain(name) { of(name).isNotEmpty() }; return of(name).last() }
}

/** A zip archive holding [entries] (name to text). */
fun zipOf(vararg entries: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
    ZipOutputStream(out).use { zip -> entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) } }
}.toByteArray()

/** A file host (download URLs the server hands out) answering every request with [bytes]. */
fun fileHost(bytes: ByteArray): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(bytes))
    }
    start()
}
