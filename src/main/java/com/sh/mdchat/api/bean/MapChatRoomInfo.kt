/*
 * Chat room tied to a map and an IM group; lastMessageHint and unReadCount are non-null and
 * default to empty and zero.
 */
package com.sh.mdchat.api.bean

data class MapChatRoomInfo(
    val id: String? = null,
    val mapId: String? = null,
    val imGroupId: String? = null,
    val icon: String? = null,
    val image: String? = null,
    val name: String? = null,
    val pinned: Boolean? = false,
    val lastMessageHint: String = "",
    val unReadCount: Int = 0,
)
