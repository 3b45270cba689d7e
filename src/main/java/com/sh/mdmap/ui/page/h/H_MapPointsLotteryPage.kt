package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonBack
import com.sh.bridge.ui.theme.colorB6F9FF
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.h.H_MapLotteryInsufficientDialog
import com.sh.mdmap.ui.dialog.h.H_MapPointsLotteryDialog
import com.sh.mdmap.ui.dialog.h.H_MapPointsLotteryRecordDialog
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import kotlinx.coroutines.flow.first

/** 设计稿整页高度 (dp) */
private const val DESIGN_HEIGHT_DP = 385f

/**
 * 地图积分抽奖页入口
 */
@Composable
fun H_MapPointsLotteryPage(
    navHostController: NavHostController,
    model: MapPointsLotteryViewModel = hiltViewModel()
) {
    // —— 页面初始化 ——
    DisposableEffect(Unit) {
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_OPEN"))
        onDispose {
        }
    }

    // 活动结束提示
    LaunchedEffect(model.viewStates.activityEnded) {
        // The nullable flag shows the toast only on true. Because the effect is keyed on the
        // value, the toast fires again each time the value changes to true.
        if (model.viewStates.activityEnded == true) {
            model.dispatch(ShowToastIntent(ToastData.Info("该抽奖活动已结束")))
        }
    }

    // The rule dialog is local UI state, while the record and insufficient dialogs are driven by
    // the view state through intents.
    var showRuleDialog by remember { mutableStateOf(false) }
    // Set only on the non-coin task route; the coin route leaves it alone, so returning from that
    // task page does not reload the config.
    var pendingTaskRefresh by remember { mutableStateOf(false) }
    // 记下初始 NavBackStackEntry id, 通过该 id 判定"回到自身"信号
    val selfEntryId = remember { navHostController.currentBackStackEntry?.id }

    // 从任务页返回时刷新一次抽奖 config:
    // 监听 currentBackStackEntryFlow, 仅在 entry id 等于自身 entry 时触发
    LaunchedEffect(pendingTaskRefresh) {
        // The key is false on first composition and after every reset, so only a pending task
        // visit gets past this point.
        if (!pendingTaskRefresh) return@LaunchedEffect
        // Suspends until the back stack is showing this page's entry again, or the stack is empty,
        // so the refresh runs only on return and never waits forever once nothing is left.
        navHostController.currentBackStackEntryFlow.first { it?.id == selfEntryId || it == null }
        // Reset before dispatching so that arming the flag again restarts this effect; the restart
        // caused by this reset sees false and returns at once.
        pendingTaskRefresh = false
        model.dispatch(InitDataIntent())
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.mipmap.h_bg_map_points_lottrey_page),
                contentScale = ContentScale.FillBounds
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
                .height(38.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(44.dp)
            H_CommonBack(navHostController = navHostController, pointId = "MAP_POINTS_LOTTERY_BACK_CLICK")

            HorizontalSpace(3.dp)
            Text(
                text = "地图抽奖",
                color = colorB6F9FF,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(end = 66.dp),
            contentAlignment = Alignment.TopStart
        ) {
        Column(
            modifier = Modifier
                .padding(end = 44.dp)
                .align(Alignment.CenterEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // 转盘面板
            H_LotteryPanel(model)
        }
            // Both columns align CenterEnd in the same box. The panel's 44dp end padding keeps it
            // beside this column, which is 38dp wide (4dp start padding plus a 34dp icon).
            Column(
                modifier = Modifier
                    .fillMaxHeight().align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                VerticalSpace(104.dp)
                //规则图标+记录图标
                ShImage(
                    R.mipmap.h_icon_map_points_lottery_rule,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(34.dp,43.dp)
                        .shSingleNoRippleClickable(onClick = {
                            showRuleDialog = true
                        }),
                    contentScale = ContentScale.FillBounds
                )
                VerticalSpace(4.dp)
                ShImage(
                    R.mipmap.h_icon_map_points_lottery_record,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(34.dp,43.dp)
                        .shSingleNoRippleClickable(onClick = {
                            model.dispatch(MapPointsLotteryIntent.OpenRecordDialog)
                        }),
                    contentScale = ContentScale.FillBounds
                )
                // The background follows the selected type, and missing current data shows a
                // balance of 0.
                VerticalSpace(41.dp)
                // 余额 行
                H_LotteryCostRow(bgRes = if (model.viewStates.selectedType == LotteryType.COIN)
                    R.mipmap.bg_map_points_lottery_gold
                else R.mipmap.bg_map_points_lottery_integral,
                    value = (model.viewStates.currentData?.balance ?: 0L).toString(),
                    highlighted = true,
                    color = Color(0xFF4A4F92)
                )
            }
        }
    }
    if (showRuleDialog) {
        H_MapPointsLotteryDialog(ruleContent = CommonConfig.MAP_POINTS_LOTTERY_RULE, onClose = { showRuleDialog = false })
    }
    if (model.viewStates.showRecordDialog) {
        H_MapPointsLotteryRecordDialog(viewModel = model, onClose = { model.dispatch(MapPointsLotteryIntent.CloseRecordDialog) })
    }
    if (model.viewStates.showInsufficientDialog) {
        val isCoin = model.viewStates.selectedType == LotteryType.COIN
        // A null hasTask, or missing current data, hides the task option.
        val showTask = model.viewStates.currentData?.hasTask == true
        // Both task branches navigate first and then close the dialog, and dismissing closes it
        // without navigating.
        H_MapLotteryInsufficientDialog(
            isCoin = isCoin,
            showTask = showTask,
            onGoTask = {
                // 跳任务页
                if (model.viewStates.selectedType == LotteryType.COIN) {
                    navHostController.navigate(com.sh.bridge.navigation.CreateRouteUtils.task())
                } else {
                    // 记录等待任务回流标记, 返回时自动刷新抽奖 config
                    pendingTaskRefresh = true
                    navHostController.navigate(com.sh.bridge.navigation.CreateRouteUtils.mapTask(model.mapId, model.mapName))
                }
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            },
            onDismiss = { model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog) }
        )
    }
}
