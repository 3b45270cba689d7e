/*
 * Gson model for a page of feedback records plus counts; the JSON key pager fills page, whose
 * PageResult holds FeedbackHistory items.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName
import com.sh.commondata.api.common.bean.PageResult

data class FeedbackHistoryList(
    @SerializedName("pager")
    val page: PageResult<FeedbackHistory>? = null,
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("waiting")
    val waiting: Int? = null,
    @SerializedName("processing")
    val processing: Int? = null,
    @SerializedName("completed")
    val completed: Int? = null,
)
