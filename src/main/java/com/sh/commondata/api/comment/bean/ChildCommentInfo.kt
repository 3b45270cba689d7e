/*
 * A reply-level comment record that implements CommentInfo, so it carries the shared author,
 * content, time and like fields plus details of the comment it answers. Every property defaults to
 * null, so a partly filled payload still constructs, and readers must null-check each field.
 */
package com.sh.commondata.api.comment.bean

/**
 * replyComment holds the answered comment as a ReplyCommentInfo, while replyCommentStatus is a
 * separate nullable Int code for its state. Data class equality and copy include both reply
 * fields.
 */
data class ChildCommentInfo(
    override val commentId: String?= null,       // 评论id
    override val userId: String?= null,          // 发表用用户id
    override val coverImage: String?= null,      // 头像
    override val coverImageBorder: String?= null,      // 头像边框
    override val userName: String?= null,        // 用户名
    override val isAuthor: Boolean?= null,
    override val isSourceIssuerOwner: Boolean?= null,
    override val content: String?= null,         // 评论内容
    override val createTime: Long?= null,        // 评论时间
    override val liked: Boolean?= null,          // 是否点赞
    override val beLikedCount: Int?= null,       // 点赞数

    override val userIpGeo: String? = null,
    override val deleted: Boolean?= null,
    override val isVip: Boolean?= null,
    val replyComment: ReplyCommentInfo?= null,    //  被回复的评论
    val replyCommentStatus: Int?= null,          // replyComment 的状态
):CommentInfo
