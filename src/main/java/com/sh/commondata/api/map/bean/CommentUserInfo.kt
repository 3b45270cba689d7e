/*
 * Carries a user's nickname, cover image and border, all defaulting to null.
 */
package com.sh.commondata.api.map.bean

data class CommentUserInfo(
    val nickname: String?=null,
    val coverImage: String?=null,
    val coverImageBorder: String?=null
)
