package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.HorizontalActivityInfo

/**
 * 活动中心页面状态
 *
 * @property activityData 活动数据列表，未加载时为 null
 */
data class H_ActivityCenterUiState(
    val activityData: List<HorizontalActivityInfo>? = null
)
