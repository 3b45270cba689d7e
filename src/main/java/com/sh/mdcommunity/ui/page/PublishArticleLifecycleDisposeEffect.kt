/*
 * Detaches a lifecycle observer from its owner when the effect leaves composition, so the observer
 * stops getting lifecycle events.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * @Description : 关闭时候处理
 */
class PublishArticleLifecycleDisposeEffect(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) :
    DisposableEffectResult {
    override fun dispose() {
        // Must receive the same observer that was added, and removing one that was never added has
        // no effect.
        owner.lifecycle.removeObserver(observer)
    }
}
