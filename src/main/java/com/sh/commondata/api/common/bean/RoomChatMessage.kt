/*
 * Immutable record of one room chat message and its sender, where every field, including time, is
 * a nullable string defaulting to null.
 */
package com.sh.commondata.api.common.bean

data class RoomChatMessage(
	val type2: String? = null,
	val scope: String? = null,
	val senderName: String? = null,
	val content: String? = null,
	val senderId: String? = null,
	val senderCoverImage: String? = null,
	val senderCoverImageBorder: String? = null,
	val time: String? = null
)
