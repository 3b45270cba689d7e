package com.sh.mdmine.shop

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.sh.commondata.TestBackend
import com.sh.core.base.BaseEventBusKey
import com.sh.core.base.ToastData
import com.sh.core.flowbus.observeEvent
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** The app's envelope around [data] (JSON). */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1700000000000}"""

/** A failed answer with the server's [code]. */
fun failed(code: String, message: String) = """{"code":"$code","message":"$message","data":null}"""

/** A page of records (JSON objects) as the list endpoints send it. */
fun page(vararg records: String) = ok("""{"hasNext":false,"current":1,"records":[${records.joinToString(",")}]}""")

private val seen = LinkedBlockingQueue<RecordedRequest>()

/** Answers every request with what [bodyFor] picks, and keeps the requests for [takenPath]. */
fun answer(bodyFor: (RecordedRequest) -> String) {
    TestBackend.answer { request ->
        seen.add(request)
        bodyFor(request)
    }
    seen.clear()
}

/**
 * The next request whose path passes [match] (a prefix by default); others (logs, side requests)
 * are skipped. The main thread keeps running meanwhile, as the view models send from there.
 */
fun takenPath(prefix: String, match: (String) -> Boolean = { it.startsWith(prefix) }): RecordedRequest {
    val end = System.currentTimeMillis() + 5_000
    while (true) {
        check(System.currentTimeMillis() < end) { "no request to $prefix" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val request = seen.poll(10, TimeUnit.MILLISECONDS) ?: continue
        if (match(request.path!!)) return request
    }
}

/** Runs the main thread until [condition] holds (answers arrive on OkHttp's threads, then hop to Main). */
fun waitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Toasts the app shows from now on, as their text. */
fun toasts(): List<String> {
    val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    val seen = mutableListOf<String>()
    owner.observeEvent<ToastData>(eventName = BaseEventBusKey.SHOW_TOAST) {
        seen += when (it) {
            is ToastData.Info -> it.msg.toString()
            is ToastData.Error -> it.msg.toString()
            is ToastData.Success -> it.msg.toString()
            is ToastData.Custom -> it.msg.toString()
        }
    }
    return seen
}
