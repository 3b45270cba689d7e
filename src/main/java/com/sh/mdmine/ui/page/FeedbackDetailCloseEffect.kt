/*
 * Effect cleanup for the feedback detail page: when disposed, it sends a FEEDBACK_DETAIL_CLOSE log
 * intent through the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.FeedbackDetailViewModel

class FeedbackDetailCloseEffect(
    private val vm: FeedbackDetailViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("FEEDBACK_DETAIL_CLOSE"))
    }
}
