/*
 * Immutable state for the map task screen, holding task groups, a nullable reward list with a
 * received flag, and the available task types with the current selection; copy() produces updated
 * states.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.mine.bean.TaskTypeData

data class MapTaskUiState(
    val mapId: String = "",
    val mapName: String = "爆战",
    val taskGroupList: List<TaskGroup> = emptyList(),
    val rewardList: List<RewardData>? = null,
    val rewardReceived: Boolean = false,

    val taskTypes: List<TaskTypeData> = ArrayList(),
    val selectType: String? = null,
)
