/*
 * No-op disposal result for effects that must return a cleanup object.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

class FirstRechargeActivityEmptyEffect: DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
