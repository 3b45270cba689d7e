/*
 * A top-level comment record that implements CommentInfo and bundles one PageResult of its
 * ChildCommentInfo replies with a separate reply count. All fields default to null, so partial
 * data still constructs.
 */
package com.sh.commondata.api.comment.bean

import com.sh.commondata.api.common.bean.PageResult

/**
 * subCommentCount is noted as the total number of replies and is kept apart from the paged
 * subComment, so it need not match the number of items in that page.
 */
data class ParentCommentInfo(
    override val commentId: String? = null,   // 评论id
    override val userId: String? = null,      // 发表用用户id
    override val coverImage: String? = null,  // 头像
    override val coverImageBorder: String? = null,      // 头像边框
    override val userName: String? = null,    // 用户名
    override val isAuthor: Boolean? = null,
    override val isSourceIssuerOwner: Boolean? = null,
    override val content: String? = null,     // 评论内容
    override val createTime: Long? = null,    // 评论时间
    override val liked: Boolean? = null,      // 是否点赞
    override val beLikedCount: Int? = null,   // 点赞数
    override val userIpGeo: String? = null,
    override val isVip: Boolean? = null,
    override val deleted: Boolean? = null,      // 是否被删除
    val subComment: PageResult<ChildCommentInfo>? = null,        //子评论PageResult
    val subCommentCount: Int? = null,//子评论总数
): CommentInfo
