package com.sh.commondata.api.game.bean

/**
 * CommentUser   评论返回参数
 *
 */
data class CommentUser(
    var nickname: String? = null,
    var coverImage: String? = null,
    var coverImageBorder: String? = null,
)
