/*
 * Sends the SELECT_COMMUNITY_CLOSE log event through the select community view model when the
 * effect is disposed.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.SelectCommunityViewModel

/**
 * @Description : 页面关闭时候
 */
class SelectCommunityDisposeEffect(
    private val vm: SelectCommunityViewModel
) :
    DisposableEffectResult {
    /**
     * Runs on every disposal, including when the effect restarts because its keys change.
     */
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent("SELECT_COMMUNITY_CLOSE")
        )
    }
}
