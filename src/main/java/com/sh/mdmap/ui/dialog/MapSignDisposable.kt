/*
 * Disposable effect result whose dispose does nothing when the effect leaves composition.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.runtime.DisposableEffectResult

class MapSignDisposable : DisposableEffectResult {
    override fun dispose() {

    }
}
