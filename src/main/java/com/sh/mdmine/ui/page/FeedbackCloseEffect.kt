/*
 * Effect cleanup that, on disposal, dispatches a FEEDBACK_CLOSE log intent to the feedback view
 * model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.FeedbackViewModel

class FeedbackCloseEffect(
    private val vm: FeedbackViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("FEEDBACK_CLOSE"))
    }
}
