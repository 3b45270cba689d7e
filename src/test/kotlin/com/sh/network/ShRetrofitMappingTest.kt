/*
 * Checks how BaseRepository.executeHttp turns a Retrofit call into ApiResponse values. A
 * MockWebServer serves one JSON body per call, Client points at it, and Repo maps success and
 * other server codes into success or failed responses. Code 0 reaches the success callbacks, 10301
 * and 601 come back as ApiErrorResponse with typed exceptions, and other codes such as 401 reach
 * onFailed.
 */
package com.sh.network

import android.app.Application
import com.sh.network.base.BaseRepository
import com.sh.network.base.BaseRetrofitClient
import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.ApiSuccessResponse
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.NotRealNameAuthException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShRetrofitMappingTest {
    data class User(val name: String)

    interface Api {
        @GET("user")
        suspend fun user(): ApiResponse<User>
    }

    /**
     * No extra OkHttp setup; the base URL comes from init in setUp.
     */
    private object Client : BaseRetrofitClient() {
        override fun handleBuilder(builder: OkHttpClient.Builder) {}
    }

    private class Repo : BaseRepository() {
        /**
         * Left empty, so errors reach the test only through the returned response.
         */
        override fun handlingExceptions(err: Throwable) {}
        override fun <T> handlingSuccess(responseData: ApiResponse<T>): ApiResponse<T> =
            ApiSuccessResponse(responseData.data, responseData.code, responseData.message, responseData.timestamp)
        override fun <T> handlingServerError(errorCode: String, errorMessage: String): ApiResponse<T> =
            ApiFailedResponse(errorCode, errorMessage)
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Client is an object shared by all tests, so it is pointed at each test's new server.
        Client.init(server.url("/").toString())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues the body, then runs the call to completion on the test thread.
     */
    private fun call(body: String): ApiResponse<User> {
        server.enqueue(MockResponse().setBody(body))
        return runBlocking { Repo().executeHttp { Client.getService(Api::class.java).user() } }
    }

    @Test
    fun successAndRealNameCodeAreMapped() {
        var name = ""
        var stamp = 0L
        call("""{"code":"0","message":"ok","timestamp":7,"data":{"name":"n"}}""").parseData {
            setOnSuccess { name = it!!.name }
            setOnSuccessWithTimestamp { _, ts -> stamp = ts }
        }
        assertEquals("n", name)
        assertEquals(7L, stamp)

        val failed = call("""{"code":"10301","message":"need real name"}""")
        // 10301 does not reach handlingServerError; it comes back as an ApiErrorResponse carrying
        // the server message.
        val error = (failed as ApiErrorResponse).throwable
        assertTrue(error is NotRealNameAuthException)
        assertEquals("need real name", error.message)
    }

    @Test
    fun captchaCodeCarriesItsInfo() {
        val res = call("""{"code":"601","data":{"eappid":"e1","bizState":"s"}}""")

        assertEquals("e1", ((res as ApiErrorResponse).throwable as CaptchaException).captchaInfo.eappid)
    }

    @Test
    fun otherServerCodeGoesToOnFailed() {
        var failed = "" to ""
        var completed = false
        call("""{"code":"401","message":"expired"}""").parseData {
            setOnFailed { code, msg -> failed = code to msg }
            setOnComplete { completed = true }
        }

        assertEquals("401" to "expired", failed)
        // onComplete runs after a failure as well.
        assertTrue(completed)
    }
}
