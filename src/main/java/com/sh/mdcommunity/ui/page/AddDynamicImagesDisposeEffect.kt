/*
 * Compose effect result whose dispose step does nothing when the effect ends.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult

/**
 * @Description : 关闭时候处理
 */
class AddDynamicImagesDisposeEffect() : DisposableEffectResult {
    override fun dispose() {}
}
