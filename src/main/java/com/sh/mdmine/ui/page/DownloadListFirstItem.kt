/*
 * Renders one row of the foreground download section: a DownloadItem of type 0 for the bean at the
 * given index, followed by a 7 dp gap. The row's progress and delete callbacks become view-model
 * intents.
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

class DownloadListFirstItem(
    private val downloadingForeground: List<DownloadListBean>,
    private val navHostController: NavHostController,
    private val vm: DownloadListViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The callback supplies status before progress, while ChangeDownloadingProgress takes
        // progress before status, so the arguments are reordered. Deleting cancels the download,
        // using an empty id when mapId is null.
        DownloadItem(
            controller = navHostController,
            bean = downloadingForeground[i],
            type = 0,
            onDownloadCallback = { mapId, downloadStatus, progress ->
                vm.dispatch(
                    DownloadListIntent.ChangeDownloadingProgress(
                        mapId,
                        progress,
                        downloadStatus
                    )
                )

            },
            onDelete = {
                vm.dispatch(DownloadListIntent.CancelDownload(it.mapId ?: ""))
            },

            )
        VerticalSpace(7.dp)
    }
}
