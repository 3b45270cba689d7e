package com.sh.commondata.api.common.bean

/**
 * @Description: 房间信息
 */
 data class RoomInfo (
     var id: String? = null,
     var roomNo: String? = null,
     var itemBg: String? = null,
     var mapId: String? = null,
     var mapName: String? = null,
     var mapIcon: String? = null,
     var mapVersion: String? = null,
     var  name: String? = null,
     var hasPassword: Boolean? = null,
     var playerCount: Int? = null,
     var playerMax: Int? = null,
     var  status: Int? = null,
     var owner: RoomUserInfo? = null,
     val playerMapLevelLimit: PlayerMapLevel? = null,
     val joinTip: String? = null,
     val authCode: String? = null,
 )
