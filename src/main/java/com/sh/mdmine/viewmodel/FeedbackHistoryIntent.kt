package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.FeedbackState

/**
 * Feedback history intent
 */
sealed class FeedbackHistoryIntent {
    /**
     * Change type
     */
    data class ChangeType(val state: FeedbackState) : IUiIntent
}
