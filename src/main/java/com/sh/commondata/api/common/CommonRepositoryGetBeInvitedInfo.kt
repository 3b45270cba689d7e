/*
 * Suspends while CommonNetApi.ready looks up the given code, returning its ApiResponse unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.network.entity.ApiResponse

suspend fun getBeInvitedInfo(code: String): ApiResponse<BeInvitedBean> =
    CommonNetApi.ready.getBeInvitedInfo(code)
