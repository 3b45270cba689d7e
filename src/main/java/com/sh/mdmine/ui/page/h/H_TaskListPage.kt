/*
 * Shows task lists under a row of type tabs, using a pager whose page count follows the view
 * model's task types. Tapping a tab, or settling on a page after a swipe, dispatches a
 * SelectTaskType intent. Every page renders the same taskGroups from the view state rather than
 * data chosen by page index. Reward claims go back to the view model as ReceiveReward intents.
 * While the state flags a received reward, a dialog shows the reward list until dismissing it
 * dispatches a reset.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.core.base.InitDataIntent
import com.sh.mdmine.ui.page.TaskGroupBox
import com.sh.mdmine.viewmodel.TaskIntent
import com.sh.mdmine.viewmodel.TaskViewModel
import kotlinx.coroutines.launch

@Composable
fun H_TaskListPage(screenWidth: Int, model: TaskViewModel = hiltViewModel()) {
    // Keyed on Unit, so InitDataIntent is dispatched once when the page enters composition; the
    // empty onDispose tears nothing down.
    DisposableEffect(Unit) {
        model.dispatch(InitDataIntent())
        onDispose { }
    }
    // The count lambda reads taskTypes each time it is asked, so the pager has zero pages until
    // types arrive and then grows.
    val state = rememberPagerState { model.viewStates.taskTypes.size }
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize()) {
        Box {
            TabBar(
                modifier = Modifier.padding(start = 16.dp, bottom = 18.dp),
                data = model.viewStates.taskTypes,
                format = { it.desc ?: "" },
                pagerState = state,
                paddingHorizontal = 12.dp,
                color = color00FFEA,
                textSelectColor = Color.White,
                textSize = 12.sp,
                textSelectSize = 12.sp,
                indicatorHeight = 7.dp,
                content = {

                },
                onClick = {
                    scope.launch {
                        // A type with a null code still dispatches a selection, with an empty
                        // string. The dispatch runs before the pager scrolls.
                        model.dispatch(TaskIntent.SelectTaskType(model.viewStates.taskTypes[it].code ?: ""))
                        state.scrollToPage(it)
                    }
                },
            )
        }
        // A swipe selects the type of the page it settles on, as a tab tap does.
        LaunchedEffect(state.settledPage) {
            // getOrNull returns null when settledPage is past the list, for example while it is
            // empty. A null there, or a null code, ends the effect without dispatching.
            val code = model.viewStates.taskTypes.getOrNull(state.settledPage)?.code ?: return@LaunchedEffect
            // Dispatches only when the settled page's code differs from selectType, so settling on
            // the already selected type sends nothing.
            if (code != model.viewStates.selectType) model.dispatch(TaskIntent.SelectTaskType(code))
        }
        HorizontalPager(state = state, modifier = Modifier.fillMaxSize()) { _ ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    )
            ) {
                H_TaskList(
                    model.viewStates.taskGroups,
                    model.viewStates.receivedList
                ) { id, isGroup ->
                    model.dispatch(TaskIntent.ReceiveReward(id, isGroup))
                }
            }
        }
    }

    // A null rewardList is shown as an empty list rather than hiding the dialog.
    if (model.viewStates.rewardReceived) {
        ReceivePropDialog(
            model.viewStates.rewardList ?: arrayListOf()
        ) {
            model.dispatch(TaskIntent.ResetRewardDialog)
        }
    }
}

@Composable
fun H_TaskList(
    taskGroups: List<TaskGroup>,
    receivedList: List<String>,
    onReceiveReward: (String, Boolean) -> Unit
) {
    // An 8dp gap follows every group, including the last. groupIsReceived treats an id as received
    // when it appears in receivedList.
    taskGroups.forEach { group ->
        TaskGroupBox(
            group,
            groupIsReceived = {
                receivedList.contains(it)
            },
            onReceiveReward = onReceiveReward
        )
        VerticalSpace(8.dp)
    }
}
