package com.sh.commondata.api.common.bean

/**
 * 进入房间结果
 */
data class EnterRoomResult(
    var roomId: String? = null,
    var socketServerUrl: String? = null,
    var socketServerToken: String? = null,
    var mapIcon: String? = null,
    var mapId: String? = null
)
