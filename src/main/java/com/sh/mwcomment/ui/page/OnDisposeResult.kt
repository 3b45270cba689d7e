/*
 * A disposable-effect result whose dispose does nothing, so disposal runs no cleanup.
 */
package com.sh.mwcomment.ui.page

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeResult : DisposableEffectResult {
    override fun dispose() {

    }
}
