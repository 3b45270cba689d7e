/*
 * Displays the map task list inside a centred pop-up dialog: a fixed-width left column of
 * task-type tabs, and a scrolling right column of task cards drawn from the view model's grouped
 * task list. Tab taps, reward claims and dialog resets go to the view model as intents, and the
 * screen redraws from its viewStates. Popup visibility, the pressed reward and the tap position
 * live in local remembered state. Entering composition dispatches an init intent followed by an
 * open log, and leaving it dispatches a close log.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.dialog.h.H_TaskExplainDialog
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.ui.page.MapTaskItem
import com.sh.mdmap.viewmodel.MapTaskIntent
import com.sh.mdmap.viewmodel.MapTaskViewModel

/**
 * Callers pass a nav controller, which every close path uses to pop back; without an explicit vm,
 * hiltViewModel supplies one.
 */
@Composable
fun H_MapTaskPage(navHostController:NavHostController,vm: MapTaskViewModel = hiltViewModel()) {
    var closeRequested by remember {
        mutableStateOf(false)
    }
    // A non-null value opens the reward detail popup; a task item's press callback sets it and the
    // popup's dismiss clears it.
    var taskReward by remember {
        mutableStateOf<TaskReward?>(null)
    }
    // Tap position from the pressed task item, used to anchor the reward detail popup.
    var rewardPositionOffset by remember {
        mutableStateOf(Offset.Zero)
    }
    var explainVisible by remember { mutableStateOf(false) }
    // Set from the outer column's measured size, which is taken before its padding, so it includes
    // the 95.dp margins on both sides; it is passed to the reward popup as screenWidth.
    var rewardPositionWidth by remember {
        mutableIntStateOf(0)
    }
    // The Unit key runs this block once per entry into composition rather than on each
    // recomposition, so the init and open-log intents fire once, and onDispose sends the close log
    // when the page leaves.
    DisposableEffect(Unit) {
        vm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent("MAP_TASK_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_TASK_CLOSE"))
        }
    }

    val properties = AnyPopDialogProperties(
        animationDirection = DirectionState.CENTER, backgroundDimEnabled = false
    )
    // Tapping outside the dialog leaves the page by popping the back stack.
    AnyPopDialog(
        isActiveClose = closeRequested, properties = properties,
        onClickOutside = {
            navHostController.popBackStack()
        })
    {
      // Padding comes before background and border, so the dark rounded card is drawn inset by
      // 95.dp horizontally and 45.dp vertically.
      Column (modifier = Modifier
          .onGloballyPositioned{
              rewardPositionWidth= it.size.width
          }
          .padding(horizontal = 95.dp, vertical = 45.dp)
          .fillMaxSize()
          .background(color303030, RoundedCornerShape(7.dp))
          .border(
              width = 1.dp,
              color = color474747,
              shape = RoundedCornerShape(7.dp)
          ),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start){
          // The title row fills this box and centres its content, while the close icon is aligned
          // to the box's end, so the title stays centred regardless of the icon.
          Box(
              modifier = Modifier
                  .fillMaxWidth()
                  .height(34.dp)
          ){
              Row (
                  modifier = Modifier.fillMaxSize(),
                  horizontalArrangement = Arrangement.Center,
                  verticalAlignment = Alignment.CenterVertically
              ){
                  Text(text = "地图任务",
                      fontSize = 14.sp,
                      color = Color.White
                  )
                  HorizontalSpace(width = 8.dp)
                  ShIcon(
                      painter = painterResource(id = com.sh.mdmap.R.mipmap.icon_h_map_task_explain),
                      modifier = Modifier
                          .size(13.dp)
                          .shSingleNoRippleClickable {
                              // The explanation dialog is rendered outside AnyPopDialog, at the
                              // bottom of this function.
                              explainVisible = true
                          },
                  )
              }
              ShIcon(painter = painterResource(id = com.sh.bridge.R.mipmap.icon_close), modifier = Modifier
                  .padding(end = 17.dp)
                  .size(12.dp)
                  .align(Alignment.CenterEnd)
                  .shSingleClickable(id = "MAP_TASK_BACK_CLICK"){
                      navHostController.popBackStack()
                  })
          }
          HorizontalDivider(
              modifier = Modifier.fillMaxWidth(),
              color = color474747
          )
          // Body row: the 101.dp tab column on the left, with the task list taking the rest of the
          // width.
          Row (
              modifier = Modifier.fillMaxSize(),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top
          ){
              Box(modifier = Modifier
                  .fillMaxHeight()
                  .width(101.dp)){
              // Drawn at the end edge of the tab box to separate the tabs from the task list.
              VerticalDivider(
                  modifier = Modifier
                      .fillMaxHeight()
                      .align(Alignment.CenterEnd),
                  color = color474747,
                  thickness = 1.dp
              )
              Column (modifier = Modifier.fillMaxSize()){
                  // One 101x40.dp tab per task type; a null code is sent as an empty string when
                  // the tab is selected.
                  vm.viewStates.taskTypes.forEach {data->
                      Box(
                          modifier = Modifier
                              .size(101.dp, 40.dp)
                              .shSingleClickable {
                                  vm.dispatch(MapTaskIntent.SelectTaskType(data.code ?: ""))
                              }
                      ){
                          // Only the tab whose code equals selectType gets the highlight image,
                          // and its label also switches to the accent colour.
                          if (vm.viewStates.selectType==data.code){
                              Image(painter = painterResource(id = com.sh.mdmap.R.mipmap.bg_h_map_task_tab_selected), contentDescription ="", modifier = Modifier
                                  .fillMaxSize(), contentScale = ContentScale.FillBounds)
                          }
                          Text(text = data.desc?:"",
                              modifier = Modifier
                                  .padding(end = 16.dp)
                                  .align(Alignment.CenterEnd),
                              color = if (vm.viewStates.selectType==data.code) color00FFEA else Color.White,
                              fontSize = 12.sp,
                          )
                      }
                  }
              }
              }
              // Scrolls vertically because the flattened task list can be taller than the card;
              // rememberScrollState keeps the offset across recompositions.
              Column (
                  modifier = Modifier
                      .padding(4.dp)
                      .fillMaxSize()
                      .verticalScroll(state = rememberScrollState()),
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start
              ){
                  // Groups are flattened into one list: tasks from each group are appended in
                  // order, a group with null tasks adds nothing, and each card is followed by a
                  // 3.dp gap.
                  vm.viewStates.taskGroupList.forEach {taskGroup->
                      taskGroup.tasks?.forEach {task->
                          Box(modifier = Modifier
                              .fillMaxWidth()
                              .background(
                                  Color.White.copy(alpha = 0.05f),
                                  RoundedCornerShape(3.dp)
                              )
                              .padding(horizontal = 20.dp, vertical = 6.dp)
                          ){
                              // Claiming dispatches ReceiveReward with the task id, or an empty
                              // string if it is null. A press stores the reward and its offset,
                              // which opens the detail popup below.
                              MapTaskItem(modifier = Modifier.fillMaxWidth(), task = task,
                                  onReceiveReward = {
                                  vm.dispatch(MapTaskIntent.ReceiveReward(task.id?:""))
                              }, onPressCallback = {data,offset ->
                                      rewardPositionOffset=offset
                                      taskReward=data
                                  })
                          }
                          VerticalSpace(height = 3.dp)
                      }
                  }
              }
          }
      }
      //奖励领取弹窗
      if (vm.viewStates.rewardReceived){
          ReceivePropDialog(vm.viewStates.rewardList?: arrayListOf(), onDismiss = {
              vm.dispatch(MapTaskIntent.ResetRewardDialog)
          })
      }
      //奖励详情弹窗
      if (taskReward!=null){
          // Copied to a local because a delegated var can't be smart-cast after the null check.
          val reward=taskReward!!
          // Mapping rules: stockUnit "2" becomes "1", and any other value, including null, becomes
          // "2". A null count defaults to 1 and a null category to an empty string, and sourceName
          // is the current map's name.
          val propInfo= PropInfo(
              icon = reward.icon, name = reward.name,
              type = reward.category ?:"",
              sourceName = vm.viewStates.mapName, gotSource = reward.sourceName,
              stockUnit = if (reward.stockUnit=="2")"1" else "2", remainCount = reward.count?:1,
              abbreviatedCount = reward.abbreviatedCount, introduction = reward.desc
          )
          // Fixed 156.dp popup with 10.dp spacing on each axis. Dismissing clears both the reward
          // and the offset, so the next press starts from a clean state.
          RewardPositionPop(tapOffset = rewardPositionOffset,
              screenWidth = rewardPositionWidth, popupHeight = 156.dp, horizontalSpacing = 10.dp, verticalSpacing = 10.dp, propInfo = propInfo,
              onDismissRequest = {
                  taskReward=null
                  rewardPositionOffset=Offset.Zero
              })
      }
    }
    // Rendered outside AnyPopDialog as its own 312x233.dp panel loaded from the configured
    // instruction URL; dismissing it only hides it and leaves the task page open.
    if (explainVisible){
        H_TaskExplainDialog(url = CommonConfig.MAP_QUEST_INSTRUCTION,panelHeight = 233.dp, panelWidth = 312.dp, onDismiss = {
            explainVisible=false
        })
    }

}
