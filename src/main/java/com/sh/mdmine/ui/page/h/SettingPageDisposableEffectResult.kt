/*
 * Reports a SETTING_CLOSE log intent to the settings view model when the DisposableEffect that
 * returns this object is disposed.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.SettingViewModel

class SettingPageDisposableEffectResult(private val vm: SettingViewModel): DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("SETTING_CLOSE"))
    }
}
