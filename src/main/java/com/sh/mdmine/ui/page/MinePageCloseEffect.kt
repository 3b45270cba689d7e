/*
 * Wraps the mine view model as a dispose result, so leaving the composition dispatches a
 * MINE_PAGE_CLOSE log intent.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MineViewmodel

class MinePageCloseEffect(private val viewModel: MineViewmodel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dispatch(ReportLogIntent("MINE_PAGE_CLOSE"))
    }

}
