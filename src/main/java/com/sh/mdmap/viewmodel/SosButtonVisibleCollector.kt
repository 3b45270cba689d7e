/*
 * Copies each emitted Boolean into isSosButtonVisible on the view model's state.
 */
package com.sh.mdmap.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 标志收集器 - 控制SOS按钮的显示
 */
class SosButtonVisibleCollector(
    private val viewModel: MapDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Both branches are equivalent to copy(isSosButtonVisible = value), so the emitted flag is
        // stored as it arrives.
        viewModel.viewStates = if (value) {
            // 显示SOS按钮
            viewModel.viewStates.copy(
                isSosButtonVisible = true
            )
        } else {
            // 隐藏SOS按钮
            viewModel.viewStates.copy(
                isSosButtonVisible = false
            )
        }
    }
}
