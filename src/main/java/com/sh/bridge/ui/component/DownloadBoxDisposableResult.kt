/*
 * A DisposableEffectResult whose dispose does nothing, for effects that need no cleanup.
 */
package com.sh.bridge.ui.component

import androidx.compose.runtime.DisposableEffectResult

// DisposableEffectResult 的空实现类
class DownloadBoxDisposableResult : DisposableEffectResult {
    override fun dispose() {
        // 不需要额外的清理逻辑，因此这里为空
    }
}
