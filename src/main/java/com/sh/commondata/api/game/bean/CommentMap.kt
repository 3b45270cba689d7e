package com.sh.commondata.api.game.bean

/**
 * CommentMap  记录评论的地图信息
 *
 */

data class CommentMap(
    var mapId: String? = null,// 地图id(可传)
    var mapName: String? = null,// 地图名称(可传)
    var icon: String? = null,// 地图图标(可传)
    var mapScore: String? = null,// 地图评分(可传)
    var mapType: Int? = null,// 地图类型(可传)
)
