/*
 * A Compose disposable-effect result whose dispose does nothing.
 */
package com.sh.mwgame.ui.page

import androidx.compose.runtime.DisposableEffectResult

internal class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {

    }
}
