/*
 * Immutable list state replaced via copy; nextFlag is the paging cursor and clickItemIndex picks
 * the entry RemoveArticle deletes.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.MessageReplyInfo

data class LikedMessageListUiState(
    val messageList: List<MessageReplyInfo> = arrayListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val clickItemIndex: Int? = null,
)
