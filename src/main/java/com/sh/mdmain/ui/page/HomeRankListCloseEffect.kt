/*
 * When a disposable effect returns this object and is disposed, it sends a HOME_RANK_CLOSE log
 * intent to the rank list view model.
 */
package com.sh.mdmain.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.viewmodel.HomeRankListViewModel

class HomeRankListCloseEffect(
    private val vm: HomeRankListViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("HOME_RANK_CLOSE"))
    }
}
