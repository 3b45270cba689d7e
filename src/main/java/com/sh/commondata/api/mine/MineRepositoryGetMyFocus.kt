package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.CommonUserInfo
import com.sh.network.entity.ApiResponse

// Page size is fixed at 20
suspend fun getMyFocus(keyword: String, mutualOnly: Boolean, current: Int): ApiResponse<PageResult<CommonUserInfo>> = MineNetApi.ready.getMyFocus(keyword, mutualOnly, current, 20)
