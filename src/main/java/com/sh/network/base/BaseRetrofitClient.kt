/*
 * Builds one OkHttpClient and a Retrofit instance on top of it, then creates service interfaces
 * from that Retrofit. The client is built lazily on first use, with a 20-second connect timeout, a
 * logging network interceptor and whatever the subclass adds in handleBuilder. init must run with
 * a base URL before getService, because retrofit is lateinit.
 */
package com.sh.network.base

import android.util.Log
import com.sh.network.converter.ShGsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class BaseRetrofitClient {




    /**
     * True while the log lines of a track/event call are being skipped. A single flag is shared by
     * every request made through this client.
     */
    private var needFilterLog = false


    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addNetworkInterceptor(httpLoggingInterceptor)
            .connectTimeout(TIME_OUT + 0L, TimeUnit.SECONDS).also { handleBuilder(it) }
            .build()
    }

    private lateinit var retrofit: Retrofit

    fun init(baseUrl: String) {
        retrofit = Retrofit.Builder().client(client)
            .addConverterFactory(ShGsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    // Logs are suppressed from a "track/event" request line until its response ("<--") or "END HTTP" line
    private val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            val loggingInterceptor = HttpLoggingInterceptor { message ->
                if (message.contains("track/event")) {
                    needFilterLog = true
                }
                if (needFilterLog.not()) {
                    Log.i("ShApi", message)
                }
                // The flag is cleared after the current line has been checked, so the closing
                // "<--" or "END HTTP" line of a filtered call is itself not logged.
                if (message.contains("END HTTP") || message.startsWith("<--")) {
                    needFilterLog = false
                }
            }
            // BASIC logs only the request and response lines, with no headers or bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            return loggingInterceptor
        }

    open fun <Service> getService(serviceClass: Class<Service>): Service {
        // Throws if init has not been called yet, because retrofit is still unassigned.
        return retrofit.run { newBuilder().run { retrofit.create(serviceClass) } }
    }

    companion object CLIENT {
        const val NET_TAG = "ShApi"
        private const val TIME_OUT = 20
    }

}
