/*
 * Summary of a followed map chat room; popularityScore defaults to 0.
 */
package com.sh.mdchat.api.bean

data class FollowChatRoomMapInfo(
    val id: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val popularityScore: Int? = 0,
)
