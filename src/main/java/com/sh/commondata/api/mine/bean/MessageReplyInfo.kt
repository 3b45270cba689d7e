package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

/**
 * 评论/点赞提醒; contentType says which of reply / topicText / imgText describes the target.
 */
data class MessageReplyInfo(
    val id: String = "",
    val userId: String? = null,
    val coverImage: String? = null,
    val nickname: String? = null,
    val createTime: Long? = null,
    val content: String? = null,
    val contentType: String? = null,
    val reply: Reply? = null,
    val topicText: Reply? = null,
    val imgText: ImgText? = null,
    val deletedTips: String? = null,
    val removeAfterRead: Boolean? = null,
    val targetCommand: Command? = null,
) {
    enum class ContentType(val type: String) {
        IMG_TEXT("1"), //图文
        REPLY("2"), //评论
        DELETED("3"), //原内容已被删除
        TOPIC_TEXT("4"), //话题内容
    }

    data class Reply(
        val content: String? = null,
    )

    data class ImgText(
        val img: String? = null,
        val text: String? = null,
    )
}
