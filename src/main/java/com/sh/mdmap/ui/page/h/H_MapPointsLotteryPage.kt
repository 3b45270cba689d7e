/*
 * Renders the map points lottery screen in Compose from MapPointsLotteryViewModel: the page sends
 * intents to the model and reads what it shows from model.viewStates, keeping only the rule-dialog
 * flag and a task-return flag locally. The page frame holds the back bar, the rule and record
 * icons, the balance chip and the lottery panel. The panel scales up density so content laid out
 * for a 385dp height fills taller screens. The panel content turns viewStates into a type switch,
 * a 3x3 prize grid and two draw buttons, and a LaunchedEffect keyed on isDrawing runs
 * runLotteryAnimation, which is handed the highlight, glow and magic states that the grid and
 * cells read. Dialogs for rules, records, a short balance and results are composed from flags and
 * closed by dispatching close intents.
 */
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
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmap.ui.dialog.h.H_MapPointsLotteryResultDialog
import com.sh.mdmap.ui.page.lotteryTypeIconRes
import com.sh.mdmap.ui.page.runLotteryAnimation
import com.sh.mdmap.ui.page.toCostInfo
import com.sh.mdmap.viewmodel.getGridPrizes
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sh.commondata.api.map.bean.MapLotteryPrize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.ui.graphics.graphicsLayer
import com.sh.baseui.svga.SVGAImageViewFromAssert
import com.sh.baseui.text.StrokeText
import com.sh.bridge.util.FileUrlUtil
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import androidx.compose.foundation.border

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
        // Keyed on Unit, so this runs once each time the page enters composition: it loads the
        // lottery data and logs the open event, and the empty onDispose undoes nothing when the
        // page leaves.
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_OPEN"))
        onDispose {
        }
    }

    // 活动结束提示
    LaunchedEffect(model.viewStates.activityEnded) {
        // The effect restarts whenever activityEnded changes, so the toast shows each time the
        // flag becomes true, including the first composition if it is already true; null and false
        // show nothing.
        if (model.viewStates.activityEnded == true) {
            model.dispatch(ShowToastIntent(ToastData.Info("该抽奖活动已结束")))
        }
    }

    // The rule dialog flag lives here rather than in the model; pendingTaskRefresh is set only by
    // the non-coin branch of onGoTask below and is cleared once the reload has been dispatched.
    var showRuleDialog by remember { mutableStateOf(false) }
    var pendingTaskRefresh by remember { mutableStateOf(false) }
    // 记下初始 NavBackStackEntry id, 通过该 id 判定"回到自身"信号
    val selfEntryId = remember { navHostController.currentBackStackEntry?.id }

    // 从任务页返回时刷新一次抽奖 config:
    // 监听 currentBackStackEntryFlow, 仅在 entry id 等于自身 entry 时触发
    LaunchedEffect(pendingTaskRefresh) {
        // The effect restarts on every change of the flag; on false it returns at once, so
        // clearing the flag on the next lines ends the cycle without a second load.
        if (!pendingTaskRefresh) return@LaunchedEffect
        // Suspends until the top back stack entry is this page's own entry again, or there is no
        // entry, so showing the task page does not trigger the reload; only the return releases
        // it.
        navHostController.currentBackStackEntryFlow.first { it?.id == selfEntryId || it == null }
        pendingTaskRefresh = false
        model.dispatch(InitDataIntent())
    }

    // The outer row puts the 38dp back bar at the top left and gives the rest of the width to a
    // box with 66dp end padding that holds the panel and the side icon column.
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
            H_CommonBack(navHostController = navHostController, backLogClick = "MAP_POINTS_LOTTERY_BACK_CLICK")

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
        // The panel and the icon column below share CenterEnd alignment; the 44dp end padding
        // keeps the panel off the box's right edge, where the icon column is drawn.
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
            Column(
                modifier = Modifier
                    .fillMaxHeight().align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                // The spacers belong to the vertically centred group, so this 104dp gap shifts the
                // icons and the balance chip down within the centred block instead of pinning them
                // to the top.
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
                VerticalSpace(41.dp)
                // 余额 行
                H_LotteryCostRow(iconRes = if (model.viewStates.selectedType == LotteryType.COIN)
                    R.mipmap.bg_map_points_lottery_gold
                else R.mipmap.bg_map_points_lottery_integral,
                    text = (model.viewStates.currentData?.balance ?: 0L).toString(),
                    hasFrame = true,
                    borderColor = Color(0xFF4A4F92)
                )
            }
        }
    }
    // Each dialog is composed only while its flag is true; the rule flag is local, while the
    // record and insufficient flags live in viewStates and are cleared by dispatching their close
    // intents.
    if (showRuleDialog) {
        H_MapPointsLotteryDialog(url = CommonConfig.MAP_POINTS_LOTTERY_RULE, onDismiss = { showRuleDialog = false })
    }
    if (model.viewStates.showRecordDialog) {
        H_MapPointsLotteryRecordDialog(vm = model, onDismiss = { model.dispatch(MapPointsLotteryIntent.CloseRecordDialog) })
    }
    if (model.viewStates.showInsufficientDialog) {
        val isCoin = model.viewStates.selectedType == LotteryType.COIN
        // The go-to-task choice depends on hasTask being exactly true; null data or a null hasTask
        // counts as no task.
        val showTask = model.viewStates.currentData?.hasTask == true
        H_MapLotteryInsufficientDialog(
            isCoin = isCoin,
            hasTask = showTask,
            onGoTask = {
                // 跳任务页
                if (model.viewStates.selectedType == LotteryType.COIN) {
                    // A coin shortfall opens the general task route without setting
                    // pendingTaskRefresh, so coming back does not reload the lottery config.
                    navHostController.navigate(com.sh.bridge.navigation.CreateRouteUtils.task())
                } else {
                    // 记录等待任务回流标记, 返回时自动刷新抽奖 config
                    pendingTaskRefresh = true
                    // The map task route gets the model's mapId and mapName; the flag is set
                    // before navigating so the refresh effect is armed for the return.
                    navHostController.navigate(com.sh.bridge.navigation.CreateRouteUtils.mapTask(model.mapId, model.mapName))
                }
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            },
            onDismiss = { model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog) }
        )
    }
}

/**
 * 积分抽奖 H 页面板。
 */
@Composable
fun H_LotteryPanel(vm: MapPointsLotteryViewModel) {
    // BoxWithConstraints supplies the measured maximum height that the scale below is derived
    // from.
    BoxWithConstraints(modifier = Modifier.fillMaxHeight()) {
        val parentDensity = LocalDensity.current
        // 以 385dp 为参考高度，按可用高度等比放大密度（不缩小）
        val refHeight = DESIGN_HEIGHT_DP.dp
        val refHeightPx = with(parentDensity) { refHeight.toPx() }
        // Example: at density 3 the reference is 385 * 3 = 1155px; a 1540px max height gives scale
        // 1.333 and density 4, while a 900px height is held at 1, so content only grows and never
        // shrinks.
        val scale = if (refHeightPx > 0f) {
            (constraints.maxHeight / refHeightPx).coerceAtLeast(1f)
        } else {
            1f
        }
        // Only density is multiplied and fontScale is kept, so every dp and sp size inside the
        // panel grows by the same factor.
        val scaledDensity = Density(
            density = parentDensity.density * scale,
            fontScale = parentDensity.fontScale
        )
        // Replacing LocalDensity for the subtree is what makes all fixed sizes in
        // H_LotteryPanelContent scale without being changed one by one.
        CompositionLocalProvider(LocalDensity provides scaledDensity) {
            H_LotteryPanelContent(vm)
        }
    }
}

// 抽奖面板：加载状态、广播栏、抽奖类型切换、奖品格子、抽奖按钮和结果弹窗
@Composable
private fun H_LotteryPanelContent(model: MapPointsLotteryViewModel) {
    val mViewState = model.viewStates

    // The spinner shows only on the first load; a reload that already has data keeps drawing the
    // previous content.
    if (mViewState.loading && mViewState.currentData == null) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
        return
    }

    // With no data, or any status other than "1", the panel draws nothing at all, including the
    // buttons and result dialog below.
    val data = mViewState.currentData ?: return
    if (data.status != "1") {
        return
    }

    val isGlobalDrawing = mViewState.isDrawing
    val isRequesting = mViewState.isRequesting
    // busy is true while the animation runs or a request is in flight, and it disables both the
    // type switch and the draw buttons.
    val busy = isGlobalDrawing || isRequesting

    // The limits, balance, costs and cost icon all come from toCostInfo, so the button checks and
    // the remaining-count text read one consistent snapshot of data.
    val costInfo = data.toCostInfo()
    val unlimitedDraw = costInfo.unlimited
    val remaining = costInfo.remaining
    val singleDisabled = costInfo.outOfOne
    val fiveDisabled = costInfo.outOfFive
    val balance = costInfo.balance
    val singleCost = costInfo.oneCost
    val fiveCost = costInfo.fiveCost
    val costIconRes = costInfo.costIconRes

    // The grid below indexes positions 0 to 7 directly, so getGridPrizes has to yield at least
    // eight prizes or composition throws IndexOutOfBoundsException.
    val prizeList = data.getGridPrizes()
    val currentDrawCount = mViewState.drawCount
    val winIndex = mViewState.winIndex
    val availableTypes = mViewState.availableTypes
    val showResultDialog = mViewState.showResultDialog
    val resultPrizes = mViewState.resultPrizes
    val broadcastTexts = mViewState.broadcastTexts

    // 高亮索引，初始为-1
    val animHighlightPosition = remember { mutableIntStateOf(-1) }

    // 中奖格子是否正在发光
    val winGlow = remember { mutableStateOf(false) }

    // 展示的魔力值，抽奖类型变化时按当前数据重置
    val displayMagic = remember(data.lotteryType) {
        // Keyed on lotteryType, so switching type resets the shown value to the new data; a null
        // magicValue gives 0 and toInt truncates, so 12.9 shows as 12.
        mutableIntStateOf((data.magicValue ?: 0.0).toInt())
    }

    // The boost follows the current draw count: a single draw gives 2, a five draw gives 10, and
    // any other count gives 0; it is passed to the centre magic cell.
    val magicBoost = when (currentDrawCount) {
        1 -> 2
        5 -> 10
        else -> 0
    }

    // Restarts whenever isDrawing changes, cancelling any run still in progress; the data captured
    // here is the snapshot at launch time.
    LaunchedEffect(model.viewStates.isDrawing) {
        runLotteryAnimation(
            model,
            data,
            animHighlightPosition,
            winGlow,
            displayMagic
        ) {
            // The trailing callback tells the model the draw has landed, which is how the model
            // learns the animation part is over.
            model.dispatch(MapPointsLotteryIntent.DrawLanded)
        }
    }

    // 内容
    Column(
        Modifier
            .fillMaxHeight()
            .padding(top = 21.dp, bottom = 7.dp)
            .paint(
                painter = painterResource(id = R.mipmap.h_bg_map_points_lottery_panel_turntable),
                contentScale = ContentScale.FillHeight
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // 广播内容
        if (broadcastTexts.isNotEmpty()) {
            // The broadcast bar is 256 by 20dp; the marquee rotates its items with a duration of
            // 3000 and cuts each one to a single ellipsized line.
            Row(
                Modifier
                    .size(256.dp, 20.dp)
                    .background(Color(0xFF100E18), RoundedCornerShape(7.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalSpace(15.dp)
                ShImage(
                    resId = R.mipmap.icon_map_points_lottery_broadcast,
                    modifier = Modifier.size(13.dp),
                    contentScale = ContentScale.FillBounds
                )
                HorizontalSpace(14.dp)
                VerticalMarqueeText(
                    items = broadcastTexts,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    textStyle = TextStyle(color = Color(0xFFF8FCFD), fontSize = 10.sp),
                    textAlign = Alignment.CenterStart,
                    durationMills = 3000,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    onIndexChange = {
                    }
                )
            }
        } else {
            // An empty 20dp box stands in for the bar so the grid and buttons keep the same
            // vertical position whether or not broadcasts exist.
            Box(Modifier.height(20.dp))
        }

        VerticalSpace(51.dp)

        if (availableTypes.isNotEmpty()) {
            // With exactly one type the switch uses a different background, a 70 by 26dp cell and
            // no selected backdrop; with several types each cell is 85 by 24dp and the selected
            // one gets the button background.
            val single = availableTypes.size == 1
            Row(
                modifier = Modifier
                    .width(190.dp)
                    .height(30.dp)
                    .padding(horizontal = 3.dp)
                    .paint(
                        painterResource(if (single) R.mipmap.bg_map_points_lottrey_type_single else R.mipmap.h_bg_map_points_lottrey_type),
                        contentScale = ContentScale.FillBounds,
                    ),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                availableTypes.forEach { type ->
                    val isSelected = type == mViewState.selectedType
                    // Type cells stop reacting to clicks while busy, so the type cannot change in
                    // the middle of a draw or request.
                    Box(
                        modifier = Modifier
                            .width(if (single) 70.dp else 85.dp)
                            .height(if (single) 26.dp else 24.dp)
                            .then(
                                if (!single && isSelected)
                                    Modifier.paint(
                                        painterResource(R.mipmap.h_bg_map_points_lottrey_type_bt),
                                        contentScale = ContentScale.FillBounds
                                    )
                                else Modifier
                            )
                            .shSingleNoRippleClickable(
                                disabled = busy,
                                onClick = { model.dispatch(MapPointsLotteryIntent.SelectType(type)) }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon resource comes from lotteryTypeIconRes with the single flag,
                        // the type and the selection; the icon is 70 by 26dp alone or 46 by 12dp
                        // among several.
                        ShImage(
                            resId = lotteryTypeIconRes(single, type, isSelected),
                            modifier = Modifier.size(
                                width = if (single) 70.dp else 46.dp,
                                height = if (single) 26.dp else 12.dp
                            ),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        }


        // Highlight and glow values are read here from the states the animation writes, so each
        // change recomposes the grid with the new cell flags.
        H_LotteryGrid(
            prizeList,
            displayMagic.intValue,
            isGlobalDrawing,
            animHighlightPosition.intValue,
            winIndex,
            winGlow.value,
            data.nextGuaranteed == true,
            magicBoost,
        )

        VerticalSpace(3.dp)

        // 抽奖按钮
        Row(
            Modifier.width(187.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The single-draw label shows costValue, or 0 when it is null.
            H_DrawButtonGroup(
                "抽1次",
                R.mipmap.bg_map_points_lottery_one,
                costIconRes,
                "x${data.costValue ?: 0}",
                busy,
                remember(singleDisabled, model, balance, singleCost) {
                    {
                        // Checks run in order: the daily limit first, then the balance, then the
                        // draw; for example a balance of 15 against a single cost of 20 opens the
                        // insufficient dialog instead of drawing.
                        if (singleDisabled) {
                            model.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                        } else if (balance < singleCost) {
                            model.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                        } else {
                            model.dispatch(MapPointsLotteryIntent.StartSingleDraw)
                        }
                    }
                }
            )

            // The five-draw label shows costValue times 5, for example 20 gives "x100", while the
            // balance check below uses fiveCost from costInfo.
            H_DrawButtonGroup(
                "抽5次",
                R.mipmap.bg_map_points_lottery_five,
                costIconRes,
                "x${(data.costValue ?: 0) * 5}",
                busy,
                remember(fiveDisabled, model, balance, fiveCost) {
                    {
                        // Same order as the single button, but using the five-draw limit flag and
                        // fiveCost.
                        if (fiveDisabled) {
                            model.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                        } else if (balance < fiveCost) {
                            model.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                        } else {
                            model.dispatch(MapPointsLotteryIntent.StartFiveDraw)
                        }
                    }
                }
            )
        }

        VerticalSpace(2.dp)

        // The remaining count is hidden when draws are unlimited, since costInfo then has no daily
        // cap to report.
        if (!unlimitedDraw) {
            Text(
                text = "今日剩余次数: $remaining",
                color = colorAEAEAE,
                fontSize = 10.sp,
            )
        }
    }

    // The result dialog lists resultPrizes from viewStates; its dismiss lambda is remembered per
    // model so it keeps one identity across recompositions.
    if (showResultDialog) {
        H_MapPointsLotteryResultDialog(
            prizes = resultPrizes,
            onDismiss = remember(model) {
                { model.dispatch(MapPointsLotteryIntent.CloseResultDialog) }
            }
        )
    }
}

// State accessors used by H_LotteryPanelContent.
private fun readIntState(state: MutableIntState): Int = state.intValue

private fun readBoolState(state: MutableState<Boolean>): Boolean = state.value

private fun writeBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSecondIntState(state: MutableIntState): Int = state.intValue

private fun selectLotteryType(model: MapPointsLotteryViewModel, type: LotteryType) {
    model.dispatch(MapPointsLotteryIntent.SelectType(type))
}

// 3x3 grid: prizes 0..7 run clockwise around the magic cell in the centre.
@Composable
private fun H_LotteryGrid(
    prizes: List<MapLotteryPrize>,
    displayMagic: Int,
    isDrawing: Boolean,
    highlightIndex: Int,
    winIndex: Int,
    winGlow: Boolean,
    nextGuaranteed: Boolean,
    magicBoost: Int = 0,
) {
    // Prize indices run clockwise around the ring, so stepping the highlight index from 0 to 7
    // moves it around the centre in order.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A cell is highlighted only while drawing and at the current highlight index, and
            // glows only when winGlow is on and its index equals winIndex.
            H_LotteryCell(prizes[0], isDrawing && highlightIndex == 0, winGlow && winIndex == 0)
            H_LotteryCell(prizes[1], isDrawing && highlightIndex == 1, winGlow && winIndex == 1)
            H_LotteryCell(prizes[2], isDrawing && highlightIndex == 2, winGlow && winIndex == 2)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // The middle row places prize 7 on the left and prize 3 on the right with the magic
            // cell between them, and uses 4dp spacing instead of the 8dp of the outer rows.
            H_LotteryCell(prizes[7], isDrawing && highlightIndex == 7, winGlow && winIndex == 7)
            H_LotteryMagicCell(displayMagic, nextGuaranteed, magicBoost)
            H_LotteryCell(prizes[3], isDrawing && highlightIndex == 3, winGlow && winIndex == 3)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The bottom row runs right to left, 6, 5, 4, so that after 3 the ring continues
            // through 4 on the right down to 6 on the left and then up to 7.
            H_LotteryCell(prizes[6], isDrawing && highlightIndex == 6, winGlow && winIndex == 6)
            H_LotteryCell(prizes[5], isDrawing && highlightIndex == 5, winGlow && winIndex == 5)
            H_LotteryCell(prizes[4], isDrawing && highlightIndex == 4, winGlow && winIndex == 4)
        }
    }
}

/** 单个格子 Cell。
 *  - 中奖格子：1.0 → 1.25 → 1.0 放大 + 中奖气泡动画
 *  - 高亮格子：overlay `bg_map_points_lottery_panel_item_highlight`
 *  - 非中奖：仅海报图 + bg panel_item 边框
 */
@Composable
private fun H_LotteryCell(
    prize: MapLotteryPrize,
    isHighlight: Boolean,
    isWin: Boolean,
) {
    // 中奖后的放大动画：scale 1.0 → 1.25 → 1.0
    val winCellScale = remember { Animatable(1f) }
    // showBoom stays true after the scale-back ends and is cleared only when isWin turns false.
    var showBoom by remember { mutableStateOf(false) }

    // A change of isWin cancels any running sequence, so a win that ends mid-animation falls to
    // the else branch and snaps back to 1 at once.
    LaunchedEffect(isWin) {
        if (isWin) {
            // 延时 60ms 后 scale 1→1.25，随后显示中奖气泡
            delay(60.milliseconds)
            // The win sequence takes about 860ms: a 60ms pause, 350ms growing to 1.25, the bubble
            // appearing, then 450ms shrinking back to 1.
            winCellScale.animateTo(1.25f, animationSpec = tween(350))
            showBoom = true
            // 以 450ms 动画缩回原大小
            winCellScale.animateTo(1f, animationSpec = tween(450))
        } else {
            // snapTo resets without animation, so a cell that lost the glow does not visibly
            // shrink.
            winCellScale.snapTo(1f)
            showBoom = false
        }
    }

    // The cell is 57dp while the image and frame are 48dp, leaving room for the 57dp highlight
    // frame around them.
    Box(
        modifier = Modifier
            .size(57.dp)
            .graphicsLayer {
                // graphicsLayer scaling only changes drawing, not layout size, so a winning cell
                // grows without pushing its neighbours.
                scaleX = winCellScale.value
                scaleY = winCellScale.value
            },
        contentAlignment = Alignment.Center,
    ) {
        // 奖品图
        ShImage(
            url = FileUrlUtil.joinUrl(prize.prizeImage),
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.Fit,
        )
        // bg panel item 边框
        Image(
            painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.FillBounds,
        )
        // 奖品名称：白字 + 黑色 StrokeText
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 7.dp)
                .width(48.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A null prize name shows as empty text, cut to one ellipsized line within the 48dp
            // width.
            StrokeText(
                text = prize.prizeName.orEmpty(),
                textSize = 8.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1f.dp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // 高亮 / 中奖 frame overlay
        if (isHighlight || isWin) {
            // Both the moving highlight and the winning cell use this 57dp frame, drawn above the
            // image and the name.
            Image(
                painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item_highlight),
                contentDescription = null,
                modifier = Modifier.size(57.dp),
                contentScale = ContentScale.FillBounds,
            )
        }
        // 奖励等级标识图（icon_map_loints_lottery_first_prize / first_accessit）
        val tagRes = when (prize.rewardLevel) {
            "1" -> R.mipmap.icon_map_loints_lottery_first_prize
            "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
            else -> null
        }
        // Only rewardLevel "1" and "2" have a tag image; any other value, including null, shows
        // none.
        if (tagRes != null) {
            Image(
                painter = painterResource(tagRes),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 42.dp, height = 17.dp)
                    .padding(top = 4.dp)
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Fit,
            )
        }
        // 中奖气泡：120dp，居中叠加在格子上
        if (showBoom) {
            // requiredSize lets the 120dp effect overflow the 57dp cell, centred on it, and it
            // plays once each time showBoom turns true.
            SVGAImageViewFromAssert(
                assertName = "prize_drawing_highlights.svga",
                modifier = Modifier.requiredSize(120.dp),
                playOnce = true,
            )
        }
    }
}

// Cost row and draw-button group of the lottery page.
@Composable
private fun H_LotteryCostRow(
    iconRes: Int,
    text: String,
    hasFrame: Boolean = false,
    borderColor: Color? = null,
) {
    // A background is drawn when hasFrame is true or a border colour is given; the border itself
    // appears only when borderColor is non-null.
    Row(
        modifier = Modifier
            .then(
                if (hasFrame || borderColor != null) {
                    // The framed chip is fixed at 65 by 17dp, so long balance text can run past
                    // the background.
                    Modifier
                        .size(65.dp, 17.dp)
                        .background(
                            color = Color(0xFF18161F),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .then(
                            if (borderColor != null) {
                                Modifier.border(
                                    width = 1.dp,
                                    color = borderColor,
                                    shape = RoundedCornerShape(8.dp)
                                )
                            } else Modifier
                        )
                } else Modifier
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The unframed form, used under the draw buttons, is just the icon and text in a row with
        // no fixed size.
        HorizontalSpace(3.dp)
        ShImage(
            resId = iconRes,
            modifier = Modifier.size(12.dp, 13.dp),
            contentScale = ContentScale.FillBounds
        )
        HorizontalSpace(2.dp)
        Text(
            text = text,
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

/**
 * Groups a draw button with its cost line; clicks are blocked while disable is true, and otherwise
 * onClick makes its own limit and balance checks.
 */
@Composable
private fun H_DrawButtonGroup(
    text: String,
    btnRes: Int,
    iconRes: Int,
    costText: String,
    disable: Boolean,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The 81 by 27dp button draws its image as a painted background and overlays the stroked
        // label centred on it.
        Box(
            modifier = Modifier
                .width(81.dp)
                .height(27.dp)
                .paint(painterResource(btnRes), contentScale = ContentScale.FillBounds)
                .shSingleNoRippleClickable(disable = disable) { onClick() },
            contentAlignment = Alignment.Center
        ) {
            StrokeText(
                text = text,
                textSize = 12.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp
            )
        }
        VerticalSpace(1.dp)
        // The cost line uses the frameless form of H_LotteryCostRow with the cost icon and the "x"
        // cost text.
        H_LotteryCostRow(iconRes = iconRes, text = costText, hasFrame = false)
    }
}
