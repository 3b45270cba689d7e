/*
 * Keeps the teenage mode flag as a plain field for synchronous reads and as a replaying flow.
 * Until the first update, open() returns false and collectors receive nothing.
 */
package com.sh.bridge.cache

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 青少年模式，cache，默认：关闭
 */
object TeenageModeCache {
    private var status = false
    private val _cacheFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val cacheFlow = _cacheFlow.asSharedFlow()
    fun update(open: Boolean) {
        status = open
        _cacheFlow.tryEmit(open)
    }
    fun get(): SharedFlow<Boolean> {
        return cacheFlow
    }
    fun open(): Boolean {
        return status
    }
}
