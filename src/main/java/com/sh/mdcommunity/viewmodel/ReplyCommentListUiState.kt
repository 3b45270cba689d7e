package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.community.bean.ReplyCommentInfo

/**
 * 回复评论列表UiState
 */
data class ReplyCommentListUiState(
    val serviceTime:Long? = null,
    val comments: List<ReplyCommentInfo> = ArrayList(),
    val nextFlag:String? = null,
    val hasNext:Boolean = false,
    val isLoading:Boolean = false,
    val refreshComplete : Boolean = false,
    val delIndex :Int? = null,//待删除的位置
    val delConfirmDialogShow :Boolean = false

)
