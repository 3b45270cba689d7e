/*
 * Asks CommonNetApi.ready whether to show the newbie guide popup and returns its NewbieGuidePopup
 * response with no local handling.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.NewbieGuidePopup
import com.sh.network.entity.ApiResponse

/**
 * 当前用户是否展示新手指引弹窗
 */
suspend fun checkNewbieGuidePopup(): ApiResponse<NewbieGuidePopup> {
    return CommonNetApi.ready.checkNewbieGuidePopup()
}
