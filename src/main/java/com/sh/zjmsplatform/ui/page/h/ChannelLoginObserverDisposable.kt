/*
 * Cleans up after the channel login screen's lifecycle effect. On dispose it first detaches the
 * lifecycle observer from its owner, so no more events reach it, and then tells the view model to
 * hide loading.
 */
package com.sh.zjmsplatform.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.sh.zjmsplatform.viewmodel.ChannelLoginIntent
import com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel

class ChannelLoginObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val vm: ChannelLoginViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        vm.dispatch(ChannelLoginIntent.HideLoading)
    }
}
