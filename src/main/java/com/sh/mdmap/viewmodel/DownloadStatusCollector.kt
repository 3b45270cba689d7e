/*
 * Applies status updates for one map to the matching entries of the view model's downloading list.
 * A SUCCESS status is handled differently: it cancels the scope that was passed in and ends the
 * subscription, and it is never written to the list.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.manager.DownloadStatusInfo
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.core.download.DownloadStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 下载状态收集器
 */
class DownloadStatusCollector(
    private val scope: CoroutineScope,
    private val viewModel: MapDetailViewModel,
    private val map: DownloadListBean
) : FlowCollector<DownloadStatusInfo> {
    override suspend fun emit(value: DownloadStatusInfo) {
        // Cancelling the scope stops the collection that DownloadObserverJob started, so SUCCESS
        // never reaches downloadingList.
        if (value.status == DownloadStatus.SUCCESS) {
            // 下载完成，自动取消订阅
            scope.cancel()
            return
        }

        // 更新下载状态
        synchronized(viewModel) {
            // Collectors for different maps all lock the same view model here, so they do not
            // overwrite each other's read-copy-write of viewStates.
            val updatedList = viewModel.viewStates.downloadingList.toMutableList()

            // Every entry whose mapId matches is replaced, including duplicates. If no entry
            // matches, the list is written back unchanged.
            updatedList.forEachIndexed { index, downloadBean ->
                if (downloadBean.mapId == map.mapId) {
                    // A null progress is stored as 0f.
                    updatedList[index] = downloadBean.copy(
                        progress = value.progress ?: 0f,
                        status = value.status
                    )
                }
            }
            viewModel.viewStates = viewModel.viewStates.copy(
                downloadingList = updatedList
            )
        }
    }
}
