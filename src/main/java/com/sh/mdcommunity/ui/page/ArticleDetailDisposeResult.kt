/*
 * Sends a ReportLogIntent tagged ARTICLE_DETAIL_CLOSE to the given view model when the Compose
 * effect holding this result is disposed.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.ArticleDetailViewModel

class ArticleDetailDisposeResult(
    private val vm: ArticleDetailViewModel
) : DisposableEffectResult {

    override fun dispose() {
        vm.dispatch(ReportLogIntent("ARTICLE_DETAIL_CLOSE"))
    }

}
