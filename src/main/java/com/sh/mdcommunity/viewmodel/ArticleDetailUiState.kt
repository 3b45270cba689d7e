/*
 * Holds, as one immutable value, everything an article detail screen shows: author profile,
 * article body and media, its community, collect and like state, and flags for dialogs and
 * deletion. Since it is a data class, changes come from copy() and structural equality compares
 * every field.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.commondata.api.common.bean.Tag

/**
 * Every parameter has a default, so ArticleDetailUiState() builds an empty state: blank strings,
 * zero counts, false flags, null optionals and FollowStatus.UNFOLLOWED.
 */
data class ArticleDetailUiState(
    val articleId: String = "",
    val authorUserId: String = "",
    val owner: Boolean = false,
    val canEdit: Boolean = false,
    val avatar: String = "",
    val coverImageBorder: String? = null,
    val nickName: String = "",
    val isVip: Boolean = false,
    val banner: List<String>? = null,
    val title: String? = null,
    val html: String? = null,
    val level: Int = 0,
    val followStatus: FollowStatus = FollowStatus.UNFOLLOWED,
    val content: String? = null,
    val type: PublishAction? = null,
    val articleType: ArticleType? = null,
    val communityCover: String = "",
    val communityName: String = "",
    val communityDynamicTotalCount: Int = 0,
    val communityFollowTotalCount: Int = 0,
    val communityType: String = "",
    val communityId: String = "",
    val mapId: String = "",
    val tags: List<Tag>? = null,
    val publishTime: String = "",
    val ipBelongingPlace: String = "",

    // 收藏相关
    val collect: Boolean = false,
    val collectCount: Int = 0,

    // 点赞相关
    val liked: Boolean = false,
    val likeCount: Int = 0,

    // 其他状态
    val showShareDialog: Boolean = false,
    val deleteSuccess: Boolean = false,
    val maxImageHeight: Int = 0,
    val shareInfo: ShareInfo? = null,
    val showUnFocusDialog: Boolean = false
)
