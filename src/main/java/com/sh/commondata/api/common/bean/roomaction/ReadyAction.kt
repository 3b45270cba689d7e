package com.sh.commondata.api.common.bean.roomaction

/**
 * 修改准备状态的请求
 */
data class ReadyAction(
        //是否应该准备好
        var ready: Boolean
)
