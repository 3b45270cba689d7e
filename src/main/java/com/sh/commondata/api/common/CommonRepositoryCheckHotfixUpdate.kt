/*
 * Forwards the hotfix check to CommonNetApi.ready and returns an ApiResponse of UpdateData, the
 * same type checkAppUpdate returns.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.UpdateData
import com.sh.network.entity.ApiResponse

/**
 * 检查热更新接口
 */
suspend fun checkHotfixUpdate(): ApiResponse<UpdateData> {
    return CommonNetApi.ready.checkHotfixUpdate()
}
