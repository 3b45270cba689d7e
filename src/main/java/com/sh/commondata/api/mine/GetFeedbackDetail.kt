/*
 * Suspending wrapper that loads the history entries of one feedback, selected by its id.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.network.entity.ApiResponse

/**
 * 获取反馈详情
 * @param id 反馈ID
 */
suspend fun getFeedbackDetail(id:String): ApiResponse<List<FeedbackHistory>> {
    return MineNetApi.ready.getFeedbackDetail(id)
}
