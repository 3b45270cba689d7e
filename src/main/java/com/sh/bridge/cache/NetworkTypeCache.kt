/*
 * Stores the current network type and replays it to flow collectors. It reads as DISCONNECTED
 * until the first update, which also gives collectors their first value.
 */
package com.sh.bridge.cache

import com.sh.bridge.ui.component.NetworkType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 当前有网状态
 */
object NetworkTypeCache {
    /**
     * 默认无网
     */
    var currentNetworkType = NetworkType.DISCONNECTED
        /**
         * Only update changes the value, which keeps the field and the flow in step.
         */
        private set
    @JvmName("currentNetworkTypeOf") fun getCurrentNetworkType(): NetworkType = currentNetworkType
    private val _cacheFlow = MutableSharedFlow<NetworkType>(replay = 1)
    private val cacheFlow = _cacheFlow.asSharedFlow()
    fun update(type: NetworkType) {
        // The field is set before emitting, so a collector that calls the getter sees the value it
        // was just sent.
        currentNetworkType = type
        _cacheFlow.tryEmit(currentNetworkType)
    }
    fun get(): SharedFlow<NetworkType> = cacheFlow
}
