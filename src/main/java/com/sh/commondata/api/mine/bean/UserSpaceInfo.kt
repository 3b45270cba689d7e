/*
 * Holds one user's space profile as a data class in which every field is nullable and has a
 * default, so it can be built with no arguments.
 */
package com.sh.commondata.api.mine.bean

/**
 * The first thirteen properties are var and may be reassigned after construction, the last six are
 * read-only, and blockStatus defaults to false rather than null.
 */
data class UserSpaceInfo(
    var coverImage: String? = null,
    var coverImageBorder: String? = null,
    var nickname: String? = null,
    var signature: String? = null,
    var member: Boolean? = null,
    var articleCount: Long? = null,
    var fansCount: Long? = null,
    var beLikedCount: Long? = null,
    var collectCount: Long? = null,
    var starCount: Long? = null,
    var addr: String? = null,
    var cancelMsg: String? = null,
    var isFollowingAuthor: Int? = null,
    val accountId: String? = null,
    val shareUrl: String? = null,
    val friendRelationStatus: String? = null,
    val blockStatus: Boolean? = false,
    val workCount: Int? = null,
)
