/*
 * One friend application and its applicant's profile details; every field is nullable with a null
 * default, and applyTime stays an unparsed String.
 */
package com.sh.commondata.api.mine.bean

data class FriendApplyInfo(
    val applyId: String? = null,
    val applicantUserId: String? = null,
    val accountId: Int? = null,
    val nickname: String? = null,
    val coverImage: String? = null,
    val coverImageBorder: String? = null,
    val online: Boolean? = null,
    val status: Int? = null,
    val applyTime: String? = null
)
