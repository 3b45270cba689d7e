package com.sh.mdmap.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.MapLotteryInsufficientDialog
import com.sh.mdmap.ui.dialog.MapPointsLotteryDialog
import com.sh.mdmap.ui.dialog.MapPointsLotteryRecordDialog
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

/**
 * 功能概述：
 * - 地图抽奖页面
 * - 抽奖记录弹窗
 */
@Composable
fun MapPointsLotteryPage(
    navHostController: NavHostController,
    model: MapPointsLotteryViewModel = hiltViewModel(),
) {
    // 初始化
    DisposableEffect(Unit) {
        // DisposableEffect keyed on Unit runs once each time the page enters composition, so init
        // and the open report fire once per visit and not on every recomposition.
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_OPEN"))
        onDispose {

        }
    }

    // 活动结束提示
    LaunchedEffect(model.viewStates.activityEnded) {
        // The effect also runs on first composition, when the flag may still be false, so the
        // toast is only shown once the flag is true.
        if (model.viewStates.activityEnded) {
            model.dispatch(ShowToastIntent(ToastData.Info("该抽奖活动已结束")))
        }
    }

    // 规则弹窗状态
    var isRuleDialogShown by remember { mutableStateOf(false) }
    // Children of this Box draw in order. The panel comes first, so the top bar column drawn after
    // it sits above the panel and takes the touches where the two overlap.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(R.mipmap.bg_map_points_lottrey_page),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // offset moves only where the column is drawn, not its layout. The 567dp column is centred
        // in the page and then drawn 58dp lower, so it can run under the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(567.dp)
                .offset(y = 58.dp)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LotteryPanel(model)
        }
        // The top bar and middle row stack from the top left, on top of the centred panel.
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // 顶部栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 17.dp,
                        end = 17.dp)
                    .statusBarsPadding(4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopStart)
                        .shSingleNoRippleClickable {
                            // The back click is reported before popBackStack, while this page and
                            // its model are still on the stack.
                            model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_BACK_CLICK"))
                            navHostController.popBackStack()
                        },
                    painter = painterResource(id = com.sh.bridge.R.mipmap.icon_base_panel_close),
                    contentDescription = null
                )
                ShImage(
                    modifier = Modifier
                        .size(width = 184.dp, height = 52.dp)
                        .align(Alignment.Center),
                    drawableId = R.mipmap.icon_map_drawing_lottery,
                    contentScale = ContentScale.FillBounds
                )
                ShImage(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 34.dp, height = 43.dp)
                        .align(Alignment.BottomEnd)
                        .shSingleNoRippleClickable {
                            // The rule dialog flag lives in remember, not in the view model, so it
                            // is reset whenever the page leaves composition. The record and
                            // insufficient-balance dialogs are driven by view model state instead.
                            isRuleDialogShown = true
                        },
                    drawableId = R.mipmap.h_icon_map_points_lottery_rule,
                    contentScale = ContentScale.FillBounds,
                )
            }
            // 中间行和记录按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // 广播
                if (model.viewStates.broadcastTexts.isNotEmpty()) {
                    // The broadcast row is only composed when there are texts, so the marquee
                    // never gets an empty list.
                    Row(
                        modifier = Modifier
                            .width(256.dp)
                            .height(22.dp)
                            .align(Alignment.Center)
                            .background(
                                color = Color(0xFF100E18),
                                shape = RoundedCornerShape(7.dp),
                            )
                            .border(
                                width = 1.dp,
                                color = Color(0xFF676DBA),
                                shape = RoundedCornerShape(7.dp),
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalSpace(15.dp)
                        ShImage(
                            modifier = Modifier.size(17.dp),
                            drawableId = R.mipmap.icon_map_points_lottery_broadcast,
                            contentScale = ContentScale.FillBounds,
                        )
                        HorizontalSpace(14.dp)
                        VerticalMarqueeText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            list = model.viewStates.broadcastTexts,
                            itemTextStyle = TextStyle(
                                fontSize = 12.sp,
                                color = Color(0xFFF8FCFD),
                            ),
                            textAlignment = Alignment.CenterStart,
                            interval = 3000L,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            updateCurrentIndex = {

                            }
                        )
                    }
                }
                // 抽奖记录按钮
                ShImage(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 34.dp, height = 43.dp)
                        .align(Alignment.CenterEnd)
                        .offset(y = 3.dp)
                        .shSingleNoRippleClickable {
                            model.dispatch(MapPointsLotteryIntent.OpenRecordDialog)
                        },
                    drawableId = R.mipmap.h_icon_map_points_lottery_record,
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }
    // The dialogs sit after the Box at the same level, so they draw over the whole page.
    if (isRuleDialogShown) {
        MapPointsLotteryDialog(CommonConfig.MAP_POINTS_LOTTERY_RULE) {
            isRuleDialogShown = false
        }
    }
    // 余额不足弹窗
    if (model.viewStates.showInsufficientDialog) {
        val isCoin = model.viewStates.selectedType == LotteryType.COIN
        // When currentData is null, hasTask is false.
        val hasTask = model.viewStates.currentData?.hasTask == true
        MapLotteryInsufficientDialog(
            isCoin = isCoin,
            hasTask = hasTask,
            onGoTask = {
                // 跳转对应任务页面
                if(model.viewStates.selectedType == LotteryType.COIN) {
                    // COIN goes to the general task route and every other type goes to the map
                    // task route for this map. The check reads selectedType at click time. The
                    // dialog is closed after navigating so it is gone when the user comes back.
                    navHostController.navigate(CreateRouteUtils.task())
                }else{
                    navHostController.navigate(CreateRouteUtils.mapTask(model.mapId,model.mapName))
                }
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            },
            onDismiss = {
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            }
        )
    }
    // 抽奖记录弹窗
    if (model.viewStates.showRecordDialog) {
        MapPointsLotteryRecordDialog(
            viewModel = model,
            onDismiss = { model.dispatch(MapPointsLotteryIntent.CloseRecordDialog) }
        )
    }
}
