/*
 * Holds one friend-search result; every field is nullable and defaults to null, so any field left
 * unset stays null.
 */
package com.sh.commondata.api.mine.bean

data class FriendSearchInfo(
    val userId: String? = null,
    val accountId: Int? = null,
    val nickname: String? = null,
    val coverImage: String? = null,
    val coverImageBorder: String? = null,
    val ipBelongingPlace: String? = null,
    val signature: String? = null,
    val online: Boolean? = null,
    val relationStatus: Int? = null,
    val blockedByMe: Boolean? = null,
)
