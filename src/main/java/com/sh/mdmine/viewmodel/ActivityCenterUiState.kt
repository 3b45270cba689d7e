/*
 * Activity-center screen state; the list stays null until a load succeeds.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.ActivityCenterInfo

data class ActivityCenterUiState(
    val activityData : List<ActivityCenterInfo>? = null
)
