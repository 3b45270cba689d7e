package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Marks the page as jumped once the effect leaves the composition. */
class JumpPagedOnDispose(
    private val jumpPagedDelegate: MutableState<Boolean>
) : DisposableEffectResult {
    /**
     * Only ever sets true, so the flag is never reset to false here.
     */
    override fun dispose() {
        jumpPagedDelegate.value = true
    }
}
