/*
 * Keeps the latest CoinInfo in a flow that replays it to each new collector. Collectors get
 * nothing until the first update.
 */
package com.sh.bridge.cache

import com.sh.commondata.api.common.bean.CoinInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AccountCoinCache {
    private val _cacheFlow = MutableSharedFlow<CoinInfo>(replay = 1)
    private val cacheFlow = _cacheFlow.asSharedFlow()
    fun update(coinInfo: CoinInfo) {
        _cacheFlow.tryEmit(coinInfo)
    }
    fun get(): SharedFlow<CoinInfo> = cacheFlow
}
