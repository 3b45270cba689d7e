/*
 * Effect cleanup for the help and feedback page: when disposed, it sends a HELP_AND_FEEDBACK_CLOSE
 * log intent through the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.HelpAndFeedbackViewModel

class HelpAndFeedbackCloseEffect(
    private val vm: HelpAndFeedbackViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("HELP_AND_FEEDBACK_CLOSE"))
    }
}
