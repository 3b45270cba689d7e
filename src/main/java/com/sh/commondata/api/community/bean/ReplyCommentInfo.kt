package com.sh.commondata.api.community.bean

import com.sh.commondata.api.common.bean.Command

/**
 * 我的回复评论; contentType says which of reply / imgText describes the commented target.
 */
data class ReplyCommentInfo(
    val id: String? = null,
    val coverImage: String? = null,
    val nickname: String? = null,
    val createTime: Long? = null,
    val content: String? = null,
    val contentType: String? = null,
    val reply: Reply? = null,
    val imgText: ImgText? = null,
    val targetCommand: Command? = null,
) {
    enum class ContentType(val type: String) {
        IMG_TEXT("1"), //图文
        REPLY("2"), //评论
        DELETED("3"), //原内容已被删除
    }

    data class Reply(
        val content: String? = null,
    )

    data class ImgText(
        val img: String? = null,
        val sourceUserNickname: String? = null,
        val text: String? = null,
    )
}
