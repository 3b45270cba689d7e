/*
 * Reports a SEVEN_DAY_NEWBIE_CLOSE log intent to its view model when the DisposableEffect that
 * returns this object is disposed.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel

class SevenDayNewbiePageDisposableEffectResult(private val vm: SevenDayNewbieViewModel): DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("SEVEN_DAY_NEWBIE_CLOSE"))
    }

}
