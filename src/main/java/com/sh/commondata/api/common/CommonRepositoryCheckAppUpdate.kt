/*
 * Suspends while CommonNetApi.ready runs the app update check, then returns its ApiResponse of
 * UpdateData as is.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.UpdateData
import com.sh.network.entity.ApiResponse

/**
 * 检查版本更新接口
 */
suspend fun checkAppUpdate(): ApiResponse<UpdateData> {
    return CommonNetApi.ready.checkAppUpdate()
}
