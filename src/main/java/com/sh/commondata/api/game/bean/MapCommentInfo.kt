/*
 * Data holder for one map comment; every field defaults to null, and all but id are mutable var
 * properties.
 */
package com.sh.commondata.api.game.bean

data class MapCommentInfo(
    val id: String? = null,
    var createTime: Long? = null,
    var updatedTime: Long? = null,
    var userId: String? = null,
    var score: Int? = null,
    var comment: String? = null,
    var commentDevice: String? = null,
    var likeNum: Int? = null,
    var dislikeNum: Int? = null,
    var commentCount: Int? = null,
    var duration: Int? = null,
    var isLike: Boolean? = null,
    var userInfo: CommentUser? = null,
    var mapInfo: CommentMap? = null
)
