/*
 * Holds an optional comment id, user id, user name and content, each defaulting to null.
 */
package com.sh.commondata.api.comment.bean

data class ReplyCommentInfo(
    val commentId: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val content: String? = null,
)
