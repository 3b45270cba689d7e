/*
 * One friend-list entry; every field is nullable and defaults to null, with friendTime kept as an
 * unparsed String and relationStatus as a raw Int.
 */
package com.sh.commondata.api.mine.bean

data class FriendListInfo(
    val userId: String? = null,
    val accountId: Int? = null,
    val nickname: String? = null,
    val coverImage: String? = null,
    val coverImageBorder: String? = null,
    val signature: String? = null,
    val online: Boolean? = null,
    val friendTime: String? = null,
    val relationStatus: Int? = null
)
