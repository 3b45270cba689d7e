/*
 * Compose effect result whose dispose does nothing, for effects needing no cleanup.
 */
package com.sh.mwgame.ui.page.h

import androidx.compose.runtime.DisposableEffectResult

/**
 * 空的副作用处理
 */
class EmptyRoomDisposable : DisposableEffectResult {
    override fun dispose() {
        // 不做处理
    }
}
