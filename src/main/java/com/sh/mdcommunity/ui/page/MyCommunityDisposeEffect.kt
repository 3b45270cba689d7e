/*
 * Disposal hook that sends a close log event through the community view model when the effect
 * leaves composition.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel

/**
 * @Description : 关闭页面
 */
class MyCommunityDisposeEffect(val vm: MyCommunityViewModel) :
    DisposableEffectResult {
    /**
     * The MY_COMMUNITY_CLOSE log is dispatched each time the owning effect is disposed.
     */
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent("MY_COMMUNITY_CLOSE")
        )
    }
}
