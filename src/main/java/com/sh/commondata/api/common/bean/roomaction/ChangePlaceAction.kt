package com.sh.commondata.api.common.bean.roomaction

/**
 * 换位置的请求
 */
data class ChangePlaceAction(
        //目标队伍的id
        var toTeamId: String,
        //移动到的位置
        val toPlaceIndex: Int,
)
