package com.sh.mwcomment.consts

/**
 * Three inline reply depths first, then the two dialog variants.
 */
enum class PublishCommentFrom {
    ROOT, // root
    ROOT_REPLY, //二级回复
    ROOT_REPLY_REPLY, //三级回复
    DIALOG_ROOT,  //大类评论
    DIALOG_REPLY, //大类回复
}
