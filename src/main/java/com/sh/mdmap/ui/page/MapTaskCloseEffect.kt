/*
 * Same disposal pattern for the task view model, reporting MAP_TASK_CLOSE when the effect leaves
 * composition or restarts.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapTaskViewModel

class MapTaskCloseEffect(private val vm: MapTaskViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_TASK_CLOSE"))
    }
}
