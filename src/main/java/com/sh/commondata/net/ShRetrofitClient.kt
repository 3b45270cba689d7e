/*
 * Supplies one shared OkHttp-backed Retrofit client and caches one service proxy per API
 * interface. Every request passes through HeaderInterceptor and then the signing interceptor, in
 * the order they are added.
 */
package com.sh.commondata.net

import com.sh.commondata.net.interceptor.HeaderInterceptor
import com.sh.commondata.net.interceptor.RXHmacSha256SignInterceptor
import com.sh.network.base.BaseRetrofitClient
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

object ShRetrofitClient: BaseRetrofitClient() {
    private val apiClassCache = ConcurrentHashMap<Class<*>, Any>()

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(RXHmacSha256SignInterceptor())
    }

    val clientInstance: OkHttpClient
        get() = client

    /**
     * Double-checked lookup: the lock-free read serves services already cached, and the second
     * read inside the lock stops two threads from both creating a service for the same class.
     */
    fun <T> getApi(api: Class<T>): T {
        apiClassCache[api]?.let {
            @Suppress("UNCHECKED_CAST")
            return it as T
        }

        synchronized(apiClassCache) {
            apiClassCache[api]?.let {
                @Suppress("UNCHECKED_CAST")
                return it as T
            }

            val service = getService(api)
            apiClassCache[api] = service as Any
            return service
        }
    }
}
