/*
 * Turns each emitted count into showDownloadProgress, which is true only when the count is above
 * zero; zero or negative counts hide the progress.
 */
package com.sh.mdmap.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 计数收集器 - 计数大于0时显示下载进度
 */
class PositiveCountCollector(
    private val viewModel: MapDetailViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.viewStates = viewModel.viewStates.copy(
            showDownloadProgress = value > 0
        )
    }
}
