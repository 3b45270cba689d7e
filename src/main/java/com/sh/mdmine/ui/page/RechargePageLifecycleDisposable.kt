/*
 * Removes a lifecycle observer from its owner when the Compose effect that returns this handle
 * leaves composition, so the observer gets no further events.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** LifecycleObserver 移除句柄 */
internal class RechargePageLifecycleDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
