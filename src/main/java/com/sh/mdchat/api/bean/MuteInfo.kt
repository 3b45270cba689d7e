/*
 * Single nullable flag, where null stays distinct from false.
 */
package com.sh.mdchat.api.bean

data class MuteInfo(
    // 是否被禁言
    val chatMuted: Boolean? = null
)
