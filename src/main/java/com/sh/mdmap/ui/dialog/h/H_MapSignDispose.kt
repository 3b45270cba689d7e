/*
 * Supplies a DisposableEffectResult whose dispose performs no cleanup.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.runtime.DisposableEffectResult

class H_MapSignDispose : DisposableEffectResult{
    override fun dispose() {
    }
}
