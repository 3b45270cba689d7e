/*
 * Holds one immutable snapshot of a map comment's details together with flags for a bottom menu
 * dialog, a report dialog and closing the page; every field has a default, so an empty instance
 * can be built and new states derived with the generated copy.
 */
package com.sh.mdmap.viewmodel

/**
 * Because isLike is a nullable Boolean, it has three states (null, true, false), and serviceTime
 * and coverImageBorder default to null rather than a value.
 */
data class MapCommentDetailUiState(
    val serviceTime: Long? = null,
    // 所属评论id
    val parentCommentId: String = "",
    // 地图封面
    val mapCover: String = "",
    // 关联地图id
    val mapId: String = "",
    // 地图名称
    val mapName: String = "",
    // 评论用户id
    val userId: String = "",
    // 评论用户名
    val nickname: String = "",
    // 评论用户头像
    val avatar: String = "",
    // 头像边框链接
    val coverImageBorder: String? = null,
    // 评论分数
    val score: Int = 0,
    // 定向时间
    val duration: Long = 0L,
    // 创建时间
    val createTime: Long = 0L,
    // 更新时间
    val updateTime: Long = 0L,
    // 评论内容
    val comment: String = "",
    // 是否喜欢该地图
    val isLike: Boolean? = null,
    // 地图喜欢数量
    val likeNum: Int = 0,
    // 地图不喜欢数量
    val dislikeNum: Int = 0,

    // 判断是否是楼主
    val owner: Boolean = false,

    val showBottomMenuDialog: Boolean = false,
    val showReportDialog: Boolean = false,

    val closePage: Boolean = false
)
