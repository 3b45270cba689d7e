/*
 * When the owning disposable effect leaves composition, it dispatches a COMMUNITY_DISCOVER_CLOSE
 * report-log intent to the discover view model.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel

class CommunityDiscoverDisposeLog(
    private val vm: CommunityDiscoverViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("COMMUNITY_DISCOVER_CLOSE"))
    }
}
