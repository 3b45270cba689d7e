/*
 * Subscribes a DownloadStatusCollector to one map's task status flow. The scope passed in lets
 * that collector cancel the subscription once the download succeeds.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.manager.DownloadMapTask
import com.sh.commondata.api.common.bean.DownloadListBean

import kotlinx.coroutines.CoroutineScope

/**
 * 下载观察者协程启动器
 */
class DownloadObserverJob(
    private val downloadTask: DownloadMapTask,
    private val viewModel: MapDetailViewModel,
    private val map: DownloadListBean
) {
    /**
     * Suspends for as long as the status flow is being collected.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        downloadTask
            .status()
            .collect(DownloadStatusCollector(scope,viewModel, map))
    }
}
