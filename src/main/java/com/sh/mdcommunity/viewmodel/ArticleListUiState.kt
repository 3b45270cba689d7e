package com.sh.mdcommunity.viewmodel

import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.commondata.api.community.bean.ArticleInfo

/**
 * 文章列表
 *
 */
data class ArticleListUiState(
    val serviceTime: Long? = null,
    val articles: MutableList<ArticleInfo> = mutableListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val actionIndex: Int? = null,
    val owner: Boolean = false,
    val articleType: Int? = null,
    //展示我的&他的 更多弹窗
    val showMySpaceMoreDialog: Boolean = false,
    //展示删除弹窗
    val showDelConfirmDialog: Boolean = false,
    //展示分享弹窗
    val showShareDialog: Boolean = false,
    //分享信息
    val shareInfo: ShareInfo? = null,
    val clickItemIndex: Int? = null
)
