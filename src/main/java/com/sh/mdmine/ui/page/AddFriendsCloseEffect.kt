/*
 * Sends an add-friends close log event through the view model when the owning Compose disposable
 * effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.AddFriendsViewModel

class AddFriendsCloseEffect(  // DisposableEffectResult 是一个接口，可以自己实现
    private val viewModel: AddFriendsViewModel
) : DisposableEffectResult {
    /**
     * Compose calls this once, when the effect leaves composition.
     */
    override fun dispose() {
        viewModel.dispatch(ReportLogIntent("ADD_FRIENDS_CLOSE"))
    }
}
