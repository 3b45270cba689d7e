/*
 * On each emitted count, rebuilds the downloading list from the stored download tasks, passes that
 * list to getMapVersions, and then stores the count as downloadUpdateFlag. The emitted value only
 * triggers the rebuild; it does not filter the query.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.core.download.DownloadStatus

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

/**
 * 下载任务收集器 - 从Flow读取任务并更新数据
 */
class DownloadTasksCollector(
    private val viewModel: MapDetailViewModel
) : FlowCollector<Int> {
    /**
     * Progress is the length of the partial .tmp file as a percentage of fileSize. For example,
     * 25,000,000 of 100,000,000 bytes gives 25f, and a missing file has length 0, so it gives 0f.
     */
    override suspend fun emit(value: Int) {
        // 触发更新下载任务列表
        val downloadingMaps = ZjmsMapStorageProvider
            .queryAllDownloadTask()
            .map { downloadInfo ->
                val progress = File(downloadInfo.downloadTargetPath + ".tmp")
                    .length() * 1f / downloadInfo.fileSize * 100
                // Every rebuilt entry starts as PAUSE. isUpdate is true only when updated equals
                // 1.
                DownloadListBean(
                    mapId = downloadInfo.mapId,
                    progress = progress,
                    status = DownloadStatus.PAUSE,
                    totalSize = downloadInfo.fileSize,
                    isUpdate = downloadInfo.updated == 1
                )
            }

        // 更新地图版本信息
        viewModel.getMapVersions(downloadingMaps)

        // 更新视图状态
        viewModel.viewStates = viewModel.viewStates.copy(
            downloadUpdateFlag = value
        )
    }
}
