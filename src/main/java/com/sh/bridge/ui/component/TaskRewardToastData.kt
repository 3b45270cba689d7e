/*
 * Reward entries for TaskRewardToast: count text plus an optional drawable or URL icon.
 */
package com.sh.bridge.ui.component

data class TaskRewardToastData(
    val list: List<TaskRewardItem>
) {
    data class TaskRewardItem(
        val count: String,
        val url: String? = null,
        val icon: Int ?= null
    )
}
