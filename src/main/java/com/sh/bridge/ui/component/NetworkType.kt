/*
 * Tracks the kind of network the app is on as Compose state. rememberNetworkType reads the active
 * network once to start with. It then registers a default-network callback that updates the state
 * when the network's capabilities change or the network is lost, and unregisters the callback when
 * it leaves composition. Both paths map capabilities through the same check, which tests Wi-Fi
 * first.
 */
package com.sh.bridge.ui.component

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

/**
 * Kind of the network the app is on.
 */
enum class NetworkType {
    WIFI,
    CELLULAR,
    DISCONNECTED
}

/**
 * The kind of the current default network, kept up to date while in composition.
 */
@Composable
fun rememberNetworkType(): NetworkType {
    val context = LocalContext.current
    val connectivityManager = remember(context) {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    // Starting from the current network means the first frame is already right, before any
    // callback has arrived.
    var networkType by remember { mutableStateOf(connectivityManager.currentNetworkType()) }
    DisposableEffect(connectivityManager) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                networkType = capabilities.toNetworkType()
            }

            override fun onLost(network: Network) {
                // On loss the active network is read again, which gives DISCONNECTED when there is
                // no active network left.
                networkType = connectivityManager.currentNetworkType()
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        onDispose { connectivityManager.unregisterNetworkCallback(callback) }
    }
    return networkType
}

private fun ConnectivityManager.currentNetworkType(): NetworkType =
    getNetworkCapabilities(activeNetwork)?.toNetworkType() ?: NetworkType.DISCONNECTED

/**
 * Wi-Fi is checked first, so a network with both transports counts as WIFI; a network with any
 * other transport counts as DISCONNECTED.
 */
private fun NetworkCapabilities.toNetworkType(): NetworkType = when {
    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
    else -> NetworkType.DISCONNECTED
}
