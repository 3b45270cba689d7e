package com.sh.commondata.api.mine.bean

/**
 * 是否可被邀请
 */
data class CanBeInviteInfo(
    val canBeInvite: Boolean? = null
)
