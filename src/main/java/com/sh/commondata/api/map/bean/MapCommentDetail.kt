package com.sh.commondata.api.map.bean

/**
 * 地图评论详情
 * @param id ID
 * @param createTime 创建时间
 * @param updatedTime 更新时间
 * @param userId 用户ID
 * @param mapId 地图ID
 * @param score 评分
 * @param comment 评论
 * @param commentDevice 评论设备
 * @param isLike 是否点赞
 * @param likeNum 点赞数量
 * @param dislikeNum 不喜欢数量
 * @param duration 时长
 * @param userInfo 用户信息
 * @param mapInfo 地图信息
 */
data class MapCommentDetail(
    val id: String? = null,
    val createTime: Long? = null,
    val updatedTime: Long? = null,
    val userId: String? = null,
    val mapId: String? = null,
    val score: Int? = null,
    val comment: String? = null,
    val commentDevice: String? = null,
    val isLike: Boolean? = null,
    val likeNum: Int? = null,
    val dislikeNum: Int? = null,
    val duration: Long? = null,
    val userInfo: CommentUserInfo? = null,
    val mapInfo: CommentMapInfo? = null
)
