/*
 * Reports a TASK_PAGE_CLOSE log intent through the task view model when Compose disposes the
 * effect.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.TaskViewModel

class TaskPageDisposable(private val vm: TaskViewModel) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        vm.dispatch(ReportLogIntent("TASK_PAGE_CLOSE"))
    }
}
