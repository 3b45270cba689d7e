/*
 * Immutable state for one feedback thread: the parent entry, its child replies with fold and
 * expand flags, completion, and the latest customer reply; the defaults describe an empty,
 * unloaded thread.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FeedbackHistory

data class FeedbackDetailUiState(
    val feedbackId: String = "",
    val scrollToBottom: Boolean = false,
    val parentFeedback: FeedbackHistory? = null,
    val showChildrenExpand: Boolean = false,
    val childrenExpand: Boolean = false,
    val foldCount: Int = 0,
    val children: List<FeedbackHistory> = emptyList(),
    val completed: Boolean = false,
    val descriptionExpand: Boolean = false,
    val lastCustomerReplyContent: String = "",
    val lastCustomerReplyTime: Long = 0L,
)
