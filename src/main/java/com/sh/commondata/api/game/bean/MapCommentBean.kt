package com.sh.commondata.api.game.bean

/**
 * @param reviewNum 某地图某用户登录状态下是否给地图评分
 */

data class MapCommentBean(
    var reviewNum: Int? = null,
    var commentCount: Int? = null,
    var myScore: Int? = null,
    var myCommentId: String? = null,
    var averageScore: Double? = null,
    var userMapCommentVoList: List<MapCommentInfo>? = null,
    var scores: List<CommentScore>? = null
)
