/*
 * Renders a reward catalogue page that has a notice button, a row of tabs built from the view
 * model's tab list, and a six-column grid of the selected tab's rewards. The view model's
 * viewStates drive the tabs, rewards and notice dialog, and user actions go back as intents
 * through vm.dispatch. Local remembered state links the grid to the popup: a press on a non-empty
 * cell stores that cell's item and the finger offset. The popup shows while an item is stored.
 * Release or dismissal clears the item and the offset.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_CommonTabLayout
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.TreasureChestRewardItem
import com.sh.mdmine.ui.dialog.TreasureChestRewardNoticeDialog
import com.sh.mdmine.viewmodel.TreasureChestRewardIntent
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel

/**
 * Tab selection and dialog visibility live in the view model. Only the pressed item, the tap
 * point, the per-index cell positions and the tab layout width are kept locally, so they reset
 * when the page leaves composition.
 */
@Composable
fun H_TreasureChestRewardPage(
    navHostController: NavHostController,
    vm: TreasureChestRewardViewModel = hiltViewModel()
) {
    //大奖弹窗
    var showRewardDetail: MutableState<TreasureRewardItem?> = remember { mutableStateOf(null) }
    //大奖位置
    val screenPositions = remember { mutableMapOf<Int, Offset>() }
    // Holds the finger offset from the last press and is passed unchanged to RewardPositionPop. It
    // is reset to Offset.Zero whenever the popup closes.
    val tapOffset = remember { mutableStateOf(Offset.Zero) }
    //标签布局宽度
    val gridWidth = remember { mutableIntStateOf(0) }

    // The Unit key makes this effect run once per entry into composition, so each open log is
    // paired with exactly one close log.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("TREASURE_CHEST_REWARD_OPEN"))
        // Runs when the page leaves composition, such as on back navigation, not on recomposition.
        onDispose {
            vm.dispatch(ReportLogIntent("TREASURE_CHEST_REWARD_CLOSE"))
        }
    }
    // The positional arguments are the modifier, the controller, the title, the background and a
    // log key.
    H_ShCommonPage(
        Modifier,
        navHostController,
        "地图宝箱图鉴",
        R.mipmap.bg_h_treasure_box,
        "TREASURE_CHEST_REWARD_BACK_CLICK",
        rightLayout = {
            FullScreenHorizontalSpace()
            IconText(
                icon = R.mipmap.mine_icon_treasure_chest_reward_notice,
                text = "须知",
                fontSize = 12.sp,
                fontColor = Color.White,
                iconSize = DpSize(12.dp, 13.dp),
                direction = Direction.LEFT, space = 4.dp, onClick = {
                    vm.dispatch(TreasureChestRewardIntent.OpenNoticeDialog)
                }
            )
            HorizontalSpace(50.dp)
        },
        bodyLayout = {
            //切换盲盒栏数据
            val dataList: ArrayList<H_CommonTabItemData> = arrayListOf()
            vm.viewStates.tabs.forEach { tab ->
                dataList.add(
                    H_CommonTabItemData(
                        tab.boxName,
                        painterResource(tab.icon),
                        painterResource(tab.icon),
                    )
                )
            }
            H_CommonTabLayout(
                tabs = dataList,
                selectText = vm.viewStates.tabs.firstOrNull { it.selected }?.boxName?:"",
                modifier = Modifier
                    .padding(bottom = 50.dp)
                    .onGloballyPositioned { coordinates ->
                        gridWidth.intValue = coordinates.size.width
                    },
                onTabClick = { data ->
                    vm.viewStates.tabs.firstOrNull { it.boxName == data.text }?.let {
                        // Matches on boxName, so when two tabs share a name the first one wins. A
                        // click whose text matches no tab dispatches nothing.
                        vm.dispatch(TreasureChestRewardIntent.ChangeTreasureChestTab(it))
                    }
                },
                content = {
                    //图鉴列表
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(6),
                        modifier = Modifier
                            .padding(start = 20.dp, end = 50.dp)
                            .weight(1f)
                            .fillMaxHeight(),
                    ) {
                        // Cells are keyed by index, and screenPositions uses the same index. That
                        // map is a plain map, so writing to it during layout never triggers
                        // recomposition.
                        itemsIndexed(vm.viewStates.rewards) { index, item ->
                            val latestItem = rememberUpdatedState(item) // 捕获最新 item

                            // The gesture block is keyed by Unit and is not restarted when the
                            // item changes. Its callbacks therefore read latestItem, which always
                            // holds the item currently bound to this index.
                            TreasureChestRewardItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .onGloballyPositioned {
                                        //记录位置
                                        screenPositions[index] = it.positionOnScreen()
                                    }
                                    .pointerInput(Unit) {
                                        // Pressing stores the item, which opens the popup, and the
                                        // release callback clears it. The enabled check reads
                                        // isEmpty on the latest item, so empty cells never open
                                        // the popup.
                                        detectScreenPressGestures(
                                            screenPositionProvider = {
                                                screenPositions[index]
                                            },
                                            onPressed = { fingerScreenOffset ->
                                                tapOffset.value = fingerScreenOffset
                                                showRewardDetail.value = latestItem.value
                                            },
                                            onReleaseAfterThreshold = {
                                                tapOffset.value = Offset.Zero
                                                showRewardDetail.value = null
                                            },
                                            enabled = {
                                                !latestItem.value.isEmpty()
                                            }
                                        )
                                    },
                                level = item.rewardLevel?:0,
                                image = item.itemImg?: "",
                                text = item.itemName?: "",
                                isEmpty = item.isEmpty(),
                                isLight = item.owned?:false
                            )
                        }

                        //底部占位
                        item {
                            // Trailing spacer added after the last reward row. Without it, the
                            // final cells end flush at the grid's bottom edge.
                            VerticalSpace(66.dp)
                        }
                    }
                }
            )
        }
    )
    //须知
    if (vm.viewStates.showNoticeDialog) {
        // The dialog is shown only while the view model flag is set. Its close callback dispatches
        // CloseNoticeDialog instead of changing the flag here, so the view model stays the only
        // owner of that flag.
        TreasureChestRewardNoticeDialog(vm.viewStates.notice) {
            vm.dispatch(TreasureChestRewardIntent.CloseNoticeDialog)
        }
    }
    //大奖弹窗
    if (showRewardDetail.value != null) {
        // The type is derived from consumeType: a value of 2 gives "1", while any other value,
        // including null, gives "2". For example, consumeType 3 yields "2". Every missing text
        // field falls back to an empty string, and remainCount is fixed at 1.
        RewardPositionPop(
            tapOffset.value,
            gridWidth.intValue,
            156.dp,
            16.dp,
            10.dp,
            PropInfo(
                icon = showRewardDetail.value?.itemImg ?: "",
                name = showRewardDetail.value?.itemName ?: "",
                typeName = showRewardDetail.value?.typeName ?: "",
                sourceName = showRewardDetail.value?.mapName ?: "",
                type = if (showRewardDetail.value?.consumeType == 2) "1" else "2",
                remainCount = 1,
                introduction = showRewardDetail.value?.detail ?: ""
            )
        ) {
            // Clearing the item hides the popup on the next recomposition, and resetting the
            // offset matches what a release does, so the next press starts from a clean state.
            showRewardDetail.value = null
            tapOffset.value = Offset.Zero
        }
    }
}
