/*
 * Renders one row of the background download section as a DownloadItem of type 1 for the bean at
 * the given index, then a 7 dp gap, routing its callbacks to the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.mdmine.viewmodel.DownloadListIntent
import com.sh.mdmine.viewmodel.DownloadListViewModel

class DownloadListSecondItem(
    private val downloadingBackground: List<DownloadListBean>,
    private val navHostController: NavHostController,
    private val vm: DownloadListViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Status and progress arrive in the opposite order to ChangeDownloadProgress's arguments
        // and are swapped. Delete dispatches DeleteMap rather than cancelling, with an empty id
        // when mapId is null.
        DownloadItem(
            controller = navHostController,
            bean = downloadingBackground[i],
            type = 1,
            onDownloadCallback = { mapId, downloadStatus, progress ->
                vm.dispatch(
                    DownloadListIntent.ChangeDownloadProgress(
                        mapId,
                        progress,
                        downloadStatus
                    )
                )
            },
            onDelete =
            { vm.dispatch(DownloadListIntent.DeleteMap(it.mapId ?: "")) },
        )
        VerticalSpace(7.dp)
    }
}
