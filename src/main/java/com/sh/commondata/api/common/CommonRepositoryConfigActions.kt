/*
 * Passes the scenes string unchanged to CommonNetApi.ready.configActions and returns its
 * ActionsInfo response as is.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.ActionsInfo
import com.sh.network.entity.ApiResponse

/**
 * 按场景获取动作配置
 */
suspend fun configActions(scenes: String):ApiResponse<ActionsInfo>{
    return CommonNetApi.ready.configActions(scenes)
}
