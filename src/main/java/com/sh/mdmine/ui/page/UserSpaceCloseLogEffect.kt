/*
 * Disposal result that dispatches a user-space close-log intent to the view model when its effect
 * is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.UserSpaceViewModel

class UserSpaceCloseLogEffect(private val vm: UserSpaceViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("USER_SPACE_CLOSE"))
    }
}
