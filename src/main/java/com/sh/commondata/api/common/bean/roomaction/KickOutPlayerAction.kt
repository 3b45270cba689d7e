package com.sh.commondata.api.common.bean.roomaction

/**
 * 将某人踢出房间
 */
data class KickOutPlayerAction(
        //队伍Id
        var teamId: String,
        //位置
        val placeIndex: Int
)
