/*
 * Effect cleanup that sets the shared jumpPaged state to true whenever the effect is disposed.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class JumpPagedDisposable(
    private val jumpPaged: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        jumpPaged.value = true
    }
}
