package com.sh.commondata.api.common.bean

/**
 * @Description: 房间内用户信息
 */
data class RoomUserInfo (
    var id: String? = null,
    var coverImg: String? = null,
    var name: String? = null,
)
