package com.sh.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object NetworkUtils {

    private val client by lazy { OkHttpClient() }

    /**
     * Sends a HEAD request and reports the Content-Length on OkHttp's thread. Nothing is reported
     * when the request fails or the server gives no length, so the caller keeps its "unknown"
     * value.
     */
    fun getFileSizeFromUrl(url: String, onResult: (Long) -> Unit) {
        val request = try {
            Request.Builder().url(url).head().build()
        } catch (e: IllegalArgumentException) {
            // Not an http(s) url.
            e.printStackTrace()
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val size = it.header("Content-Length")?.toLongOrNull()
                    if (it.isSuccessful && size != null && size >= 0) {
                        onResult(size)
                    }
                }
            }
        })
    }

    /**
     * Whether the default (active) network goes over Wi-Fi.
     */
    fun isWifi(context: Context): Boolean {
        return activeTransport(context, null, NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun isWifiConnected(): Boolean {
        return isWifi(GlobalApp.get())
    }

    /**
     * For a network that was just lost: whether the device is still on Wi-Fi through another
     * network.
     */
    fun checkWifiConnected(context: Context, network: Network): Boolean {
        return activeTransport(context, network, NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun checkCellularConnected(context: Context, network: Network): Boolean {
        return activeTransport(context, network, NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    // The lost network is excluded, since the system may still report it as active for a moment.
    private fun activeTransport(context: Context, excluded: Network?, transport: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val active = manager.activeNetwork ?: return false
        if (active == excluded) return false
        return manager.getNetworkCapabilities(active)?.hasTransport(transport) == true
    }
}
