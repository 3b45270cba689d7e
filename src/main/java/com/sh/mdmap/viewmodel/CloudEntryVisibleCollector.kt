/*
 * Mirrors each Boolean from the collected flow into isCloudEntryVisible, replacing the view
 * model's state with an updated copy.
 */
package com.sh.mdmap.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 将收到的标志直接写入UI状态
 */
class CloudEntryVisibleCollector(
    private val viewModel: MapDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.viewStates = viewModel.viewStates.copy(
            isCloudEntryVisible = value
        )
    }
}
