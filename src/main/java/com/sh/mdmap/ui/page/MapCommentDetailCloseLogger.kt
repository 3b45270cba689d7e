/*
 * Reports MAP_COMMENT_DETAIL_CLOSE through the comment detail view model once its DisposableEffect
 * is disposed, which happens when it leaves composition or its keys change.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapCommentDetailViewModel

class MapCommentDetailCloseLogger(private val vm: MapCommentDetailViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent(
                "MAP_COMMENT_DETAIL_CLOSE"
            )
        )
    }
}
