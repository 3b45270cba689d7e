/*
 * Builds the Compose screen for opening map treasure boxes: a row of selectable boxes, the large
 * animated box, the single and ten draw buttons with their guaranteed-reward hints, and the grid
 * of draw results. Every composable here reads MapTreasureBoxViewModel.viewStates and sends user
 * actions back only through vm.dispatch with MapTreasureBoxIntent or core intents. The page root
 * owns the remembered UI state and runs the box-opening frame animation, which starts when
 * viewStates.openBoxing turns true and dispatches EndOpenBox when it reaches the last frame. That
 * state is handed to MapTreasureBoxPageContent, which lays out the pieces below.
 */
package com.sh.mdmine.ui.page

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.core.base.InitDataIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ui.component.ShIcon
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.colorDEECFF
import com.sh.bridge.ui.theme.colorEFEBCE
import com.sh.commondata.api.mine.bean.BoxInfo
import com.sh.mdmine.consts.TreasureChestLevel
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.graphicsLayer
import com.sh.bridge.ui.theme.colorFFF5DF
import com.sh.core.utils.CommonUtil
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.mdmine.ui.component.ExtractResultItem

/**
 * Page entry point: logs open and close events, holds the page-level UI state, drives the opening
 * frame sequence and delegates all layout to MapTreasureBoxPageContent.
 */
@Composable
fun MapTreasureBoxPage(
    controller: NavHostController,
    model: MapTreasureBoxViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once when it leaves, not on every recomposition.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_TREASURE_BOX_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("MAP_TREASURE_BOX_CLOSE"))
        }
    }
    // These holders are created once per page instance and passed down by reference, so
    // MapTreasureBoxPageContent can both read and write them and the values survive recomposition.
    val boxWidth = remember { mutableIntStateOf(0) }
    val reward = remember { mutableStateOf<TreasureRewardItem?>(null) }
    val tapOffset = remember { mutableStateOf(Offset.Zero) }
    val rewardIndex = remember { mutableIntStateOf(0) }

    // 开箱逐帧图（共 19 帧）
    val frameIds = listOf(
        R.mipmap.treasure_box_open_frame1,
        R.mipmap.treasure_box_open_frame2,
        R.mipmap.treasure_box_open_frame3,
        R.mipmap.treasure_box_open_frame4,
        R.mipmap.treasure_box_open_frame5,
        R.mipmap.treasure_box_open_frame6,
        R.mipmap.treasure_box_open_frame7,
        R.mipmap.treasure_box_open_frame8,
        R.mipmap.treasure_box_open_frame9,
        R.mipmap.treasure_box_open_frame10,
        R.mipmap.treasure_box_open_frame11,
        R.mipmap.treasure_box_open_frame12,
        R.mipmap.treasure_box_open_frame13,
        R.mipmap.treasure_box_open_frame14,
        R.mipmap.treasure_box_open_frame15,
        R.mipmap.treasure_box_open_frame16,
        R.mipmap.treasure_box_open_frame17,
        R.mipmap.treasure_box_open_frame18,
        R.mipmap.treasure_box_open_frame19
    )

    // currentFrame indexes into frameIds; it stays 0 while idle and is advanced only by the effect
    // below.
    val currentFrame = remember { mutableIntStateOf(0) }
    val showOpenBoxFrameAnimation = remember { mutableStateOf(false) }
    val showRewardDialog = remember { mutableStateOf(false) }

    // Keyed on openBoxing, so each change of that flag cancels any running frame loop and starts
    // this block again with the new value.
    LaunchedEffect(model.viewStates.openBoxing) {
        // Leaving the opening state resets the sequence, so the next opening starts again from the
        // first frame with the frame overlay hidden.
        if (!model.viewStates.openBoxing) {
            currentFrame.intValue = 0
            showOpenBoxFrameAnimation.value = false
            return@LaunchedEffect
        }

        // During these two seconds the frame overlay is still hidden and TreasureBox rotates the
        // box picture back and forth, because openBoxing is true.
        delay(2_000)
        showOpenBoxFrameAnimation.value = true
        delay(50)

        // The frame is incremented before each check, so with 19 frames the loop shows indexes 1
        // to 18, one every 50 ms, after index 0 has been shown for the first 50 ms; the whole
        // sequence takes about 950 ms after the two-second wait.
        while(true) {
            currentFrame.intValue = currentFrame.intValue + 1
            if (!model.viewStates.openBoxing) {
                break
            }

            // Reached once per opening, when the index becomes 18 (frameIds.size - 1), so
            // EndOpenBox is dispatched only after the last frame has been set.
            if (currentFrame.intValue == frameIds.size - 1) {
                model.dispatch(MapTreasureBoxIntent.EndOpenBox)
            }

            // Stops the loop on the last frame; the frame stays at 18 until openBoxing turns false
            // and the effect resets it.
            if (currentFrame.intValue >= frameIds.size - 1) {
                break
            }

            delay(50)
        }
    }

    // The Scaffold's insets are forwarded as paddingValues, and every piece of state above is
    // passed by reference rather than by value.
    Scaffold { paddingValues ->
        MapTreasureBoxPageContent(
            paddingValues = paddingValues,
            model = model,
            controller = controller,
            boxWidth = boxWidth,
            selectedReward = reward,
            rewardOffset = tapOffset,
            selectedIndex = rewardIndex,
            animationFrame = currentFrame,
            imageList = frameIds,
            openingAnimation = showOpenBoxFrameAnimation,
            showVoucherDialog = showRewardDialog
        )

    }

}

/**
 * Sends the exchange request for the given ticket id first, then toggles the exchange-ticket
 * dialog state in the view model, in that order.
 */
private fun exchangeTicket(model: MapTreasureBoxViewModel, id: Int) {
    model.dispatch(MapTreasureBoxIntent.ExchangeTicket(id))
    model.dispatch(MapTreasureBoxIntent.SwitchExchangeTicketDialogState)
}

private fun setExchangeDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

/**
 * Hides the locally held exchange dialog first, then dispatches a fresh InitDataIntent to the view
 * model.
 */
private fun dismissAndReload(model: MapTreasureBoxViewModel, isShowExchageTicketDialog: MutableState<Boolean>) {
    setExchangeDialogShown(isShowExchageTicketDialog, false)
    model.dispatch(InitDataIntent())
}

/**
 * Lays out up to three box thumbnails in equal-weight columns for list indexes 0, 1 and 2,
 * followed by a 40 dp gap; entries after index 2 are never shown here.
 */
@Composable
fun TreasureBoxSelect(vm: MapTreasureBoxViewModel) {
    Row(
        modifier = Modifier
            .padding(horizontal = 35.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The left slot shows index 0 only when the list has at least two boxes, and the right
            // slot below shows index 2 only with at least three.
            if ((vm.viewStates.boxList?.size ?: 0) > 1) {
                TreasureBoxSelectItem(vm, 0)
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The middle slot is always called and relies on TreasureBoxSelectItem returning early
            // when there is no box at index 1.
            TreasureBoxSelectItem(vm, 1)
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if ((vm.viewStates.boxList?.size ?: 0) > 2) {
                TreasureBoxSelectItem(vm, 2)
            }
        }
    }
    VerticalSpace(40.dp)
}

// Draws one selectable treasure box, choosing its icon from the box type
// and from how many normal boxes come before it.
@Composable
private fun TreasureBoxSelectItem(
    vm: MapTreasureBoxViewModel,
    index: Int
) {
    // A missing list or an index past its end draws nothing for this slot, not even the spacer or
    // the flag area.
    val item = vm.viewStates.boxList?.getOrNull(index) ?: return
    val isLow = item.boxType == "1"
    // 计算此前普通宝箱的数量（0,1,2,3...）
    val normalBoxIndex = vm.viewStates.boxList
        ?.take(index)
        ?.count { it.boxType == "1" } ?: 0
    // 普通宝箱之间交替切换资源
    val toggle = normalBoxIndex % 2 == 0
    // Example: for box types "1", "2", "1", index 0 counts no earlier normal boxes and gets the
    // first low picture, while index 2 counts one and gets the low2 picture; any type other than
    // "1" uses the high picture.
    val resId = if (isLow) {
        // 普通宝箱逻辑
        if (toggle)
            R.mipmap.icon_treasure_box_low_unselect
        else
            R.mipmap.icon_treasure_box_low2_unselect
    } else {
        // 高价值宝箱逻辑
        R.mipmap.icon_treasure_box_high_unselect
    }
    // Same choice as above for the selected variant, so a thumbnail keeps its low or low2 look
    // when it becomes selected.
    val selectResId = if (isLow) {
        // 普通宝箱逻辑
        if (toggle)
            R.mipmap.icon_treasure_box_low_selected
        else
            R.mipmap.icon_treasure_box_low2_selected
    } else {
        // 高价值宝箱逻辑
        R.mipmap.icon_treasure_box_high_selected
    }
    // Compares currentBoxIndex with this slot's index on each recomposition, so only the current
    // box shows its selected picture.
    ShIcon(
        painter = painterResource(if (vm.viewStates.currentBoxIndex == index) selectResId else resId),
        modifier = Modifier
            .size(82.dp, 60.dp)
            .noRippleClickable {
                // A click builds a ChangeBoxAction for this slot's index and runs it immediately.
                ChangeBoxAction(vm, index).invoke()
            }
    )
    VerticalSpace(4.dp)
    // The 98 by 11 dp area is reserved whether or not the flag is drawn, so selecting a box does
    // not change the height of its column.
    Box(
        modifier = Modifier.size(98.dp, 11.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val flag = if (vm.viewStates.currentBoxIndex == index) {
            R.mipmap.icon_treasure_box_selected_flag
        } else {
            null
        }
        flag?.let {
            ShIcon(
                painter = painterResource(it),
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

// Row of draw buttons (single and ten draws) with the guaranteed reward hint above each button.
@Composable
fun ExtractAction(
    vm: MapTreasureBoxViewModel,
    lastExtractType: Int,
    box: BoxInfo?,
    onLastExtractTypeChanged: (Int) -> Unit
) {
    // remember has no key, so this local copy takes lastExtractType only on first composition;
    // afterwards only the button clicks below change it.
    val state = remember { mutableIntStateOf(lastExtractType) }
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        // Off the main page (the result view) a back button is added on the left, and it
        // dispatches CloseExtractResult.
        if (!vm.viewStates.isShowTreasureMainPage) {
            Column(
                modifier = Modifier
                    .width(153.dp)
                    .align(Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.icon_treasure_box_back),
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(131.dp, 45.dp)
                        .shSingleClickable {
                            vm.dispatch(MapTreasureBoxIntent.CloseExtractResult)
                        }
                )
            }
        }

        // On the main page both draw columns appear; on the result view only the column matching
        // the last pressed button (0 single, 1 ten) appears next to the back button.
        if (vm.viewStates.isShowTreasureMainPage || (!vm.viewStates.isShowTreasureMainPage && state.intValue == 0)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .width(153.dp)
                        .height(26.dp)
                ) {
                    // Each level field is matched against TreasureChestLevel.type; a null field or
                    // a value with no matching entry falls back to OFF, which hides the hint.
                    val rewardChest =
                        box?.rewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } } ?: TreasureChestLevel.OFF
                    val singleDrawChest =
                        box?.singleDrawRewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } } ?: TreasureChestLevel.OFF
                    // && binds tighter than ||, so the hint shows when it is the first draw with a
                    // non-OFF first-draw level, or not the first draw with a non-OFF single-draw
                    // level.
                    if ((box?.isFirstDraw == true) && rewardChest != TreasureChestLevel.OFF || (box?.isFirstDraw != true) && singleDrawChest != TreasureChestLevel.OFF) {
                        Image(
                            painter = painterResource(id = R.mipmap.bg_treasure_box_reward_text),
                            contentDescription = "bg",
                            modifier = Modifier
                                .size(153.dp, 17.dp)
                                .align(Alignment.Center)
                        )

                        Row(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The first draw shows the "first single draw guaranteed" text;
                            // otherwise the text counts down using singleDrawProtectionCount.
                            val s =
                                if (box?.isFirstDraw == true) "首个单抽必中" else "再抽${box?.singleDrawProtectionCount}次必中"
                            Text(
                                text = s,
                                color = colorEFEBCE,
                                fontSize = 12.sp
                            )
                            HorizontalSpace(4.dp)
                            // 首抽
                            val levelIcon = getLevelTextIcon(
                                if (box?.isFirstDraw == true) rewardChest else singleDrawChest
                            )
                            // The level picture comes from getLevelTextIcon with the same level
                            // that chose the hint text.
                            ShIcon(
                                painter = painterResource(id = levelIcon),
                                modifier = Modifier.size(width = 55.dp, height = 26.dp)
                            )
                            HorizontalSpace(4.dp)
                        }
                    }
                }
                VerticalSpace(height = 8.dp)
                // The click records type 0 through both the callback and the local state before
                // dispatching, so the result view later keeps the single-draw column visible.
                ShIcon(
                    painter = painterResource(id = R.mipmap.icon_treasure_extract_one_btn),
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(131.dp, 45.dp)
                        .shClickCheckLogin(
                            "MAP_TREASURE_BOX_EXTRACT_ONE_CLICK",
                            mutableMapOf("boxId" to box?.boxId)
                        ) {
                            onLastExtractTypeChanged(0)
                            state.intValue = 0
                            // A bonusSwitch other than "1", including a null box, always buys with
                            // ExtractOnce. With bonusSwitch "1", a bonusCount above 0 uses
                            // OpenWithBonus(1). With no bonus left, freeDrawTime 0 or null dispatches
                            // OpenWithBonus(1) and any other value dispatches ExtractOnce. For
                            // example, bonusSwitch "1", bonusCount 0 and freeDrawTime 0 dispatches
                            // OpenWithBonus(1).
                            val needBuy = if (box?.bonusSwitch == "1") {
                                if ((box.ticketCount ?: 0) > 0) {
                                    // 使用抽奖卷
                                    false
                                } else {
                                    // 免费开启 或者 使用抽奖卷
                                    (box.freeDrawTime ?: 0L) != 0L
                                }
                            } else {
                                true
                            }
                            if (needBuy) {
                                vm.dispatch(MapTreasureBoxIntent.ExtractOnce)
                            } else {
                                vm.dispatch(MapTreasureBoxIntent.OpenWithBonus(1))
                            }
                        }
                )
                VerticalSpace(height = 8.dp)
                // The label only looks at bonusSwitch and freeDrawTime: with bonusSwitch "1" and
                // freeDrawTime 0 or null it shows the free-open text, otherwise the one-ticket
                // text, whatever the ticket count.
                val s = if (box?.bonusSwitch == "1") {
                    if ((box.freeDrawTime ?: 0L) == 0L) {
                        "免费开启"
                    } else {
                        "使用1张抽奖券"
                    }
                } else {
                    "使用1张抽奖券"
                }
                Text(text = s, color = colorDEECFF, fontSize = 12.sp)
                VerticalSpace(height = 15.dp)
            }
        }

        // Same visibility rule as the single column, keyed on type 1.
        if (vm.viewStates.isShowTreasureMainPage || (!vm.viewStates.isShowTreasureMainPage && state.intValue == 1)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .width(153.dp)
                        .height(26.dp)
                ) {
                    // Both ten-draw levels use the same lookup, with null or unmatched values
                    // falling back to OFF.
                    val firstTenRewardChest =
                        box?.firsttenDrawRewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } }
                            ?: TreasureChestLevel.OFF
                    val tenDrawChest =
                        box?.tenDrawProtectionItemLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } }
                            ?: TreasureChestLevel.OFF
                    // Grouped as (first ten draw and a non-OFF first-ten level) or (not first ten
                    // draw and a non-OFF ten-draw protection level).
                    if ((box?.isFirstTenDraw == true) && firstTenRewardChest != TreasureChestLevel.OFF || (box?.isFirstTenDraw != true) && tenDrawChest != TreasureChestLevel.OFF) {
                        Image(
                            painter = painterResource(id = R.mipmap.bg_treasure_box_reward_text),
                            contentDescription = "bg",
                            modifier = Modifier
                                .size(153.dp, 17.dp)
                                .align(Alignment.Center)
                        )
                        Row(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val s =
                                if (box?.isFirstTenDraw == true) "首个十抽必中" else "十连抽必中"
                            Text(
                                text = s,
                                color = colorEFEBCE,
                                fontSize = 12.sp
                            )
                            HorizontalSpace(4.dp)
                            // 首十抽
                            val levelIcon = getLevelTextIcon(
                                if (box?.isFirstTenDraw == true) firstTenRewardChest else tenDrawChest
                            )
                            ShIcon(
                                painter = painterResource(id = levelIcon),
                                modifier = Modifier.size(width = 55.dp, height = 26.dp)
                            )
                            HorizontalSpace(4.dp)
                        }
                    }
                }
                VerticalSpace(height = 8.dp)

                // The ten-draw button's label below is fixed at ten tickets and does not depend on
                // any box field.
                ShIcon(
                    painter = painterResource(id = R.mipmap.icon_treasure_extract_ten_btn),
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(131.dp, 45.dp)
                        .shClickCheckLogin(
                            "MAP_TREASURE_BOX_EXTRACT_TEN_CLICK",
                            mutableMapOf("boxId" to box?.boxId)
                        ) {
                            // Records type 1 before dispatching, so after the draw the result view
                            // shows only the ten-draw column.
                            onLastExtractTypeChanged(1)
                            state.intValue = 1
                            if (box?.isFirstTenDraw == true) {
                                vm.dispatch(MapTreasureBoxIntent.OpenWithBonus())
                            } else {
                                vm.dispatch(MapTreasureBoxIntent.OpenWithBonus())
                            }
                        }
                )
                VerticalSpace(height = 8.dp)
                Text(text = "使用10张抽奖券", color = colorDEECFF, fontSize = 12.sp)
                VerticalSpace(height = 15.dp)
            }
        }
    }
}

// Marks which extract button was pressed last.
private fun setPressedExtractButton(state: MutableIntState, i: Int) {
    state.intValue = i
}

// Reads the index of the extract button that was last pressed.
private fun pressedExtractButton(state: MutableIntState): Int {
    return state.intValue
}

// Opens a single box and marks the first button as pressed.
private fun openOneBox(
    onLastExtractTypeChanged: (Int) -> Unit,
    model: MapTreasureBoxViewModel,
    state: MutableIntState
) {
    onLastExtractTypeChanged(0)
    setPressedExtractButton(state, 0)
    // The callback and the pressed state are updated before StartOpenBox(1) is dispatched.
    model.dispatch(MapTreasureBoxIntent.StartOpenBox(1))
}

// Opens ten boxes and marks the second button as pressed.
private fun openTenBoxes(
    onLastExtractTypeChanged: (Int) -> Unit,
    model: MapTreasureBoxViewModel,
    state: MutableIntState
) {
    onLastExtractTypeChanged(1)
    setPressedExtractButton(state, 1)
    // Differs from openOneBox only in the type reported (1) and the count sent with StartOpenBox
    // (10).
    model.dispatch(MapTreasureBoxIntent.StartOpenBox(10))
}

/**
 * Shows the selected box's name and its large picture, and rotates the picture while a box is
 * being opened; nothing is drawn while the draw result is shown.
 */
@Composable
fun TreasureBox(
    vm: MapTreasureBoxViewModel,
    box: BoxInfo?,
    showLight: Boolean
) {
    // Checked on every recomposition, so the whole block, its animation included, leaves
    // composition while extractResultShow is true.
    if (!vm.viewStates.extractResultShow) {
        // The value runs from 0 to 10 and back every 100 ms; used as rotationZ below it tilts the
        // box between 0 and 10 degrees.
        var infiniteTransition = rememberInfiniteTransition(label = "")
        val scale by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 10f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 100,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse
            ), label = ""
        )

        // The name is hidden while opening and when no box is given; a null boxName also gives an
        // empty line, so the 30 dp gap below keeps the same position.
        val text: String
        if (vm.viewStates.openBoxing)
            text = ""
        else if (box == null)
            text = ""
        else
            text = box.boxName ?: ""

        Text(
            text = text,
            fontSize = 15.sp,
            color = colorFFF5DF
        )
        VerticalSpace(30.dp)

        val modifier = Modifier.size(177.dp, 130.dp)
        // Low-level boxes already passed decide which low box picture is shown.
        var is_low_box_count = 0
        // Counts type "1" boxes before currentBoxIndex, as TreasureBoxSelectItem does, so the
        // large picture matches the selected thumbnail; e.g. types "1", "1", "2" with index 1
        // gives a count of 1 and the low2 picture.
        vm.viewStates.boxList?.take(vm.viewStates.currentBoxIndex)?.apply {
            this.forEach {
                if(it.boxType == "1") {
                    is_low_box_count += 1
                }
            }
        }

        // Type "2" always uses the high picture; every other type, null included, picks low or
        // low2 from the parity of the count.
        ShIcon(
            painterResource(
                if (box?.boxType == "2") R.mipmap.icon_treasure_box_high
                else if (is_low_box_count % 2 == 0) R.mipmap.icon_treasure_box_low
                else R.mipmap.icon_treasure_box_low2
            ),
            modifier = modifier
                .graphicsLayer {
                    // The wobble runs only while openBoxing is true and showLight is false;
                    // otherwise rotation is reset to 0.
                    rotationZ =
                        if (vm.viewStates.openBoxing && !showLight)
                            scale
                        else
                            0f
                },
        )

        // Only portrait mode reserves 300 dp below the box.
        if(!CommonUtil.isLandscape()) {
            VerticalSpace(300.dp)
        }
    }
}

/**
 * Shows the draw result as one centred item or a five-column grid, and reports a press on a
 * non-empty item through onPressCallback with the item and an offset, then with null and
 * Offset.Zero once the release threshold is passed.
 */
@Composable
fun ExtractResult(
    rewardList: List<TreasureRewardItem>?,
    onPressCallback: (TreasureRewardItem?, Offset) -> Unit,
) {

    // 存储每个item在屏幕中的位置
    val columns = remember {
        // A plain remembered map of index to on-screen position, not Compose state, so writing
        // positions here never triggers recomposition.
        mutableMapOf<Int, Offset>()
    }

    Column(
        modifier = Modifier
            .padding(top = if (CommonUtil.isLandscape()) 0.dp else 90.dp)
            .fillMaxWidth()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // title
        run {
            if (CommonUtil.isLandscape()) {
                ShIcon(
                    painter = painterResource(R.mipmap.icon_h_treasure_box_extract_result_title),
                    modifier = Modifier
                        .size(209.dp, 63.dp)
                        .align(Alignment.CenterHorizontally)
                )
            } else {
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_extract_result_title),
                    modifier = Modifier
                        .size(233.dp, 70.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }

        // top offset
        if (CommonUtil.isLandscape()) {
            // In landscape only a single reward gets a 10 dp gap under the title; portrait always
            // gets 60 dp.
            if (rewardList?.size == 1) {
                VerticalSpace(10.dp)
            }
        } else {
            VerticalSpace(60.dp)
        }

        // content
        run {
            // Exactly one reward uses the single centred layout; a null or empty list, or two and
            // more rewards, goes to the grid, where orEmpty turns null into an empty grid.
            if (rewardList?.size == 1) {
                val rewardData = rewardList.get(0)
                // 单独显示
                ExtractResultItem(
                    modifier = Modifier
                        .width(128.dp)
                        .align(Alignment.CenterHorizontally)
                        .onGloballyPositioned {
                            // Stores the item's screen position under key 0 each time layout
                            // places it, so the gesture handler reads the latest position.
                            columns.put(0, it.positionOnScreen())
                        }
                        .pointerInput(rewardData) {
                            // pointerInput is keyed on rewardData, so the handler restarts when
                            // the item changes; enabled stops empty items from calling back.
                            detectScreenPressGestures(
                                screenPositionProvider = { columns.get(0) },
                                onPressed = {
                                    onPressCallback(rewardData, it)
                                },
                                onReleaseAfterThreshold = {
                                    onPressCallback(null, Offset.Zero)
                                },
                                enabled = {
                                    !rewardData.isEmpty()
                                }
                            )
                        },
                    isNew = rewardData.isNew == true,
                    isHaved = rewardData.owned == true,
                    compensationPoints = rewardData.compensationPoints ?: "0",
                    level = rewardData.rewardLevel ?: 0,
                    image = rewardData.itemImg ?: "",
                    text = rewardData.itemName ?: "",
                )
            } else {
                // Five fixed columns; in landscape rows are packed with no vertical spacing, in
                // portrait they are 16 dp apart.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        space = if (CommonUtil.isLandscape()) 0.dp else 16.dp
                    ),
                ) {
                    itemsIndexed(
                        items = rewardList.orEmpty(),
                        itemContent = { i, rewardData ->
                            ExtractResultItem(
                                modifier = Modifier
                                    .width(128.dp)
                                    .align(Alignment.CenterHorizontally)
                                    .onGloballyPositioned {
                                        // Positions are stored by list index, the same key the
                                        // gesture handler below reads for this item.
                                        columns.put(i, it.positionOnScreen())
                                    }
                                    .pointerInput(rewardData) {
                                        detectScreenPressGestures(
                                            screenPositionProvider = { columns.get(i) },
                                            onPressed = {
                                                onPressCallback(rewardData, it)
                                            },
                                            onReleaseAfterThreshold = {
                                                onPressCallback(null, Offset.Zero)
                                            },
                                            enabled = {
                                                !rewardData.isEmpty()
                                            }
                                        )
                                    },
                                isNew = rewardData.isNew == true,
                                isHaved = rewardData.owned == true,
                                compensationPoints = rewardData.compensationPoints ?: "0",
                                level = rewardData.rewardLevel ?: 0,
                                image = rewardData.itemImg ?: "",
                                text = rewardData.itemName ?: "",
                                oneItem = false,
                            )
                        }
                    )
                }
            }
        }

        // Landscape adds a hint under the results saying to tap the blank area to close.
        if (CommonUtil.isLandscape()) {
            VerticalSpace(20.dp)
            Text(
                text = "点击空白处关闭",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = colorDEECFF,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Maps a chest level to its text picture; LEVEL_UR and every other level, OFF included, give
 * text_ur.
 */
fun getLevelTextIcon(level: TreasureChestLevel): Int {
    return when (level) {
        TreasureChestLevel.LEVEL_SSR -> R.mipmap.text_ssr
        TreasureChestLevel.LEVEL_SR -> R.mipmap.text_sr
        TreasureChestLevel.LEVEL_UR -> R.mipmap.text_ur
        else -> {
            R.mipmap.text_ur
        }
    }
}
