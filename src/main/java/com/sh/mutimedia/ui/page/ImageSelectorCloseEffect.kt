/*
 * Builds the result for a DisposableEffect. When the effect leaves composition or restarts,
 * dispose sends an IMAGE_SELECTOR_CLOSE log intent to the view model.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mutimedia.viewmodel.ImageSelectorViewModel

@Suppress("FunctionName")
internal fun ImageSelectorCloseEffect(vm: ImageSelectorViewModel): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {
            vm.dispatch(ReportLogIntent("IMAGE_SELECTOR_CLOSE"))
        }
    }
}
