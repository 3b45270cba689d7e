/*
 * Holds the paged stream of message replies that the comment list collects.
 */
package com.sh.mdmine.viewmodel

import androidx.paging.PagingData

import com.sh.commondata.api.mine.bean.MessageReplyInfo

import kotlinx.coroutines.flow.Flow

data class CommentMessageListUiState(
    val pagingData: Flow<PagingData<MessageReplyInfo>>
)
