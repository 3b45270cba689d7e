package com.sh.commondata.api.mine.bean

/**
 * 用户信息
 */
data class ActionUserInfo(
    //用户id
    val userId: String? = null,
    //头像
    val coverImage: String? = null,
    //昵称
    val nickname: String? = null,
    //用户名
    val userName: String? = null,
    //状态
    val status: Int? = null,
    //创建时间
    val createTime: Long? = null,
    //拉黑状态，默认为真
    val blackStatus: Boolean = true
)
