/*
 * On disposal of the surrounding effect, sends a download list close log intent to the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.DownloadListViewModel

class DownloadListCloseEffect(
    private val vm: DownloadListViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("DOWNLOAD_LIST_CLOSE"))
    }
}
