/*
 * When a disposable effect returns this object and is disposed, it sends a SEARCH_MAIN_CLOSE log
 * intent to the search view model.
 */
package com.sh.mdmain.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.viewmodel.SearchMainViewModel

class SearchMainCloseEffect(
    private val vm: SearchMainViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("SEARCH_MAIN_CLOSE"))
    }
}
