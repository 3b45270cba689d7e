/*
 * Effect result with an empty dispose, so disposal performs no work.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

class EditUserInfoDisposeEffect : DisposableEffectResult {
    override fun dispose() {

    }
}
