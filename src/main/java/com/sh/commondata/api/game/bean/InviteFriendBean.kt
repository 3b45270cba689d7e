package com.sh.commondata.api.game.bean

/**
 * InviteFriendBean 好友属性
 *
 */
data class InviteFriendBean(
    val userId: String? = null,
    val nickname: String? = null,
    val coverImage: String? = null,
    val isVip: Boolean? = null,
    val invited: Boolean? = false,
    val online: Boolean? = false,
    val followStatus: Int? = null,
)
