package com.sh.commondata

import android.app.Application
import com.sh.commondata.net.ShRetrofitClient
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment

/**
 * One MockWebServer for the whole run: every `XxxNetApi.ready` binds to the Retrofit base URL once,
 * so ShRetrofitClient is pointed at this server a single time. Each test sets its own answer.
 */
object TestBackend {
    private val server: MockWebServer by lazy {
        MockWebServer().also {
            it.start()
            ShRetrofitClient.init(it.url("/").toString())
        }
    }

    /** Prepares the app context, drops requests left by earlier tests, answers every path with [body]. */
    fun answer(body: String, status: Int = 200) {
        val app = RuntimeEnvironment.getApplication() as Application
        GlobalApp.init(app)
        SPreference.setContext(app)
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status).setBody(body)
        }
    }

    /** Like [answer], with the body picked per request (e.g. by path). */
    fun answer(bodyFor: (RecordedRequest) -> String) {
        answer("")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(bodyFor(request))
        }
    }

    fun taken(): RecordedRequest = server.takeRequest(5, TimeUnit.SECONDS)!!
}
