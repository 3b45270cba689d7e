/*
 * A read-only contract shared by top-level and reply comments, so the same code can show author,
 * content, time and like state from either. Every property is nullable.
 */
package com.sh.commondata.api.comment.bean

/**
 * Only vals are declared, so the shown implementers expose immutable properties and are changed
 * through copy.
 */
interface CommentInfo {
    /**
     * 评论id
     */
    val commentId: String?

    /**
     * 发表用用户id
     */
    val userId: String?

    /**
     * 头像
     */
    val coverImage: String?

    val coverImageBorder: String?

    /**
     * 用户名
     */
    val userName: String?

    val isAuthor: Boolean?

    val isSourceIssuerOwner: Boolean?

    /**
     * 评论内容
     */
    val content: String?

    /**
     * 评论时间
     */
    val createTime: Long?

    /**
     * 是否点赞
     */
    val liked: Boolean?

    /**
     * 点赞数
     */
    val beLikedCount: Int?

     val userIpGeo: String?

    val deleted: Boolean?

     val isVip: Boolean?

}
