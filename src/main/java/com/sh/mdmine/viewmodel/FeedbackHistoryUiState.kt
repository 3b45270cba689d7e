/*
 * Holds the feedback history screen's filter tabs, each tab's item count and the selected tab,
 * which defaults to ALL.
 */
package com.sh.mdmine.viewmodel

import com.sh.mdmine.consts.FeedbackState

data class FeedbackHistoryUiState(
    val filters: List<FeedbackState>  = listOf(
        FeedbackState.ALL,
        FeedbackState.PENDING_PROCESSING,
        FeedbackState.PROCESSING,
        FeedbackState.COMPLETED,
    ),
    val allCount: Int = 0,
    val pendingProcessingCount: Int = 0,
    val processingCount: Int = 0,
    val completedCount: Int = 0,

    val selectState: FeedbackState = FeedbackState.ALL,
)
