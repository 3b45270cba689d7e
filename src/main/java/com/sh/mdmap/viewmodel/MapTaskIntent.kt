/*
 * Holds the intents for the map task screen: each nested type implements IUiIntent and carries a
 * task id or selected type where one is needed.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class MapTaskIntent {
    data object GetTaskList: IUiIntent
    data class ReceiveReward(val taskId: String): IUiIntent

    data object GetTaskTypes: IUiIntent

    data class SelectTaskType(val selectType: String): IUiIntent

    data object ResetRewardDialog: IUiIntent
}
