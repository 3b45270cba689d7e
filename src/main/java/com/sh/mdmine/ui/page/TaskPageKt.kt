package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.viewmodel.TaskIntent
import com.sh.mdmine.viewmodel.TaskViewModel

@Composable
private fun BoxScope.TaskPageContent(model: TaskViewModel, controller: NavHostController) {
    // The whole page scrolls as one column, so the header, sign-in row and task list move
    // together.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {

        TaskHeader(
            model.viewStates.goldCoin,
            model.viewStates.integral,
            model.viewStates.avatar,
            model.viewStates.avatarFrame,
            model.viewStates.nickname,
            model.viewStates.isVip,
        ) {
            // Opens the webPage route, passing the title and the task explanation URL as query
            // arguments.
            controller.navigate("webPage?title=任务说明&url=${CommonConfig.TASK_EXPLAIN}")
        }
        TaskSign(
            model.viewStates.todayReward,
            model.viewStates.signInfoList, {
                model.dispatch(TaskIntent.Sign)
            }) {
            // Tapping a sign-in entry passes that entry to the reward dialog; signing in uses the
            // separate callback above.
            model.dispatch(TaskIntent.ShowSignRewardDialog(it))
        }
        VerticalSpace(8.dp)
        // A task counts as received when its id is in receivedList; claiming a reward forwards
        // both the task id and its novice flag.
        TaskList(model.viewStates.taskGroups, {
            model.viewStates.receivedList.contains(it)
        }) { taskId, isNovice ->
            model.dispatch(TaskIntent.ReceiveReward(taskId, isNovice))
        }
        VerticalSpace(20.dp)
    }

}
