/*
 * Disposable-effect result that dispatches a page-close log intent to the view model when the
 * effect is disposed.
 */
package com.sh.mdmain.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.viewmodel.H_MainViewModel

/**
 * 页面关闭（销毁）时执行操作
 */
class H_MainPageCloseEffect(private val vm: H_MainViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("H_MAIN_PAGE_CLOSE"))
    }
}
