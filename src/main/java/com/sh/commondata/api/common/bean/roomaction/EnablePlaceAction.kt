package com.sh.commondata.api.common.bean.roomaction

/**
 * 启用或关闭指定位置
 */
data class EnablePlaceAction(
        //队伍id
        var teamId: String,
        //位置
        val placeIndex: Int,
        //是否应该启用
        val enabled: Boolean
)
