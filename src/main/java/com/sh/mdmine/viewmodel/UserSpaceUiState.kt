/*
 * Holds the user-space screen's state as immutable values; defaults describe a fresh screen, so
 * updates use copy with just the changed fields.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.UserSpaceInfo

data class UserSpaceUiState(
    // 当前用户空间是否自身
    val isSelf: Boolean = true,
    // 用户空间相关信息
    val userSpaceInfo: UserSpaceInfo? = null,
    // 是否显示更多按钮BottomSheetDialog
    val showBottomMenuDialog: Boolean = false,
    // 是否显示取关确认框
    val showUnfollowDialog: Boolean = false,
    // 文章列表是否需要刷新
    val needArticleRefresh: Boolean = false,
    // 评论列表是否需要刷新
    val needCommentRefresh: Boolean = false,
    // 是否青少年模式
    val teenageMode: Boolean = false
)
