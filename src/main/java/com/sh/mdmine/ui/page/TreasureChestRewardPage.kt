/*
 * Shows a treasure chest reward catalogue as a Compose page. The page has a row of chest tabs,
 * optionally flanked by arrows, and a four-column grid of rewards. It also has a notice dialog and
 * a popup anchored to the tapped reward. Tab changes, arrow taps and opening or closing the notice
 * are all sent through vm.dispatch, and what is drawn is read back from vm.viewStates. Local state
 * keeps the tapped reward, each grid cell's recorded position and the page width. A tap uses these
 * to place RewardPositionPop beside the tapped cell, and dismissing the popup clears the tapped
 * reward and offset.
 */
package com.sh.mdmine.ui.page

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.ext.noRippleClickable
import com.sh.bridge.ui.theme.ColorDEECFF
import com.sh.bridge.ui.theme.ColorFFF5DF
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.ui.dialog.TreasureChestRewardNoticeDialog
import com.sh.mdmine.viewmodel.TreasureChestRewardIntent
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel
import com.sh.mdmine.ui.component.TreasureChestRewardItem

/**
 * 地图宝箱
 */
@Composable
fun TreasureChestRewardPage(
    navHostController: NavHostController,
    vm: TreasureChestRewardViewModel = hiltViewModel()
) {
    // Holds the tapped reward itself, not an id; null means no popup is shown, and setting it is
    // what makes the popup appear.
    var itemId by remember { mutableStateOf<TreasureRewardItem?>(null) }
    // Maps grid index to that cell's position in its parent. It is a plain remembered map rather
    // than state, so writing to it during layout does not trigger recomposition, and each layout
    // pass overwrites the entry for that index.
    val itemLocalMap = remember { mutableMapOf<Int, Offset>() }
    // Position handed to the popup as tapOffset; it is copied from itemLocalMap at tap time and
    // reset to zero on dismiss.
    var offsets by remember { mutableStateOf(Offset(0f, 0f)) }
    // Width in pixels of the page content, handed to the popup as screenWidth; it stays 0 until
    // the first layout pass.
    var pageWidth by remember { mutableIntStateOf(0) }

    // Keyed on Unit so the open log is dispatched once when the page enters composition, not on
    // every recomposition; the dispose block does nothing.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("TREASURE_CHEST_REWARD_OPEN"))
        onDispose { }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "地图宝箱图鉴",
        backgroundColor = Color.Transparent,
        titleBarColor = Color.Transparent,
        titleColor = ColorFFF5DF,
        titleSize = 15.sp,
        rightContent = {
            IconText(
                icon = R.mipmap.mine_icon_treasure_chest_reward_notice,
                text = "须知",
                textColor = Color.White,
                textSize = 12.sp,
                iconSize = DpSize(12.dp, 13.dp),
                direction = Direction.LEFT,
                space = 4.dp, onClick = {
                    vm.dispatch(TreasureChestRewardIntent.OpenNoticeDialog)
                })
        },
        backReportKey = "TREASURE_CHEST_REWARD_BACK_CLICK",
    ) {
        // Each layout pass refreshes pageWidth, so the popup placement follows size changes of the
        // page.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { layoutCoordinates ->
                    pageWidth = layoutCoordinates.size.width
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(15.dp)
            // Tab行
            Row(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左箭头
                if (vm.viewStates.showTabsArrow) {
                    // Both arrows depend on the same showTabsArrow flag, so they appear or
                    // disappear together; this one asks the view model for the previous tab.
                    ShIcon(
                        painter = painterResource(R.mipmap.mine_icon_treasure_chest_box_left_arrow),
                        modifier = Modifier
                            .width(18.dp)
                            .height(29.dp)
                            .clickable { vm.dispatch(TreasureChestRewardIntent.PreviousTreasureChestTab) }
                    )
                }
                // Tab图标和标题
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each tab gets equal weight in the centre row. The highlight comes only from
                    // tab.selected, so a tap just dispatches ChangeTreasureChestTab and the
                    // highlight moves when the view model updates its state.
                    vm.viewStates.tabs.forEach { tab ->
                        BoxTabItem(
                            icon = tab.icon,
                            title = tab.boxName,
                            selected = tab.selected,
                            modifier = Modifier
                                .weight(1f)
                                .height(18.dp)
                                .noRippleClickable {
                                    vm.dispatch(TreasureChestRewardIntent.ChangeTreasureChestTab(tab))
                                }
                        )
                    }
                }
                // 右箭头
                if (vm.viewStates.showTabsArrow) {
                    // Mirror of the left arrow, asking the view model for the next tab.
                    ShIcon(
                        painter = painterResource(R.mipmap.mine_icon_treasure_chest_box_right_arrow),
                        modifier = Modifier
                            .width(18.dp)
                            .height(29.dp)
                            .clickable { vm.dispatch(TreasureChestRewardIntent.NextTreasureChestTab) }
                    )
                }
            }
            VerticalSpace(29.dp)
            // 物品网格
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .padding(horizontal = 17.dp)
            ) {
                // Each reward becomes one cell, filled left to right in rows of four, so index 5
                // lands in the second row, second column.
                val rewards = vm.viewStates.rewards
                // Each cell's Box records its position relative to its parent when it is laid out.
                // If a tapped cell has no entry yet, both coordinates fall back to 0f and the
                // popup is placed as if the tap were at the origin.
                itemsIndexed(rewards) { index, reward ->
                    Box(modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        itemLocalMap[index] = layoutCoordinates.positionInParent()
                    }) {
                        // Owned is passed as reward.owned == true, so a null owned value is drawn
                        // as not owned.
                        RewardGroundMonsterItem(
                            reward.owned == true,
                            reward, onItemClick = { item ->
                                val xOffset =
                                    itemLocalMap[index]?.x ?: 0f
                                val yOffset =
                                    itemLocalMap[index]?.y ?: 0f
                                itemId = item
                                offsets = Offset(xOffset, yOffset)
                            })
                    }
                }
                // Adds one trailing cell after the rewards that draws nothing.
                item { }
            }
        }
    }
    // The dialog stays while the view model's flag is set; its close callback only dispatches
    // CloseNoticeDialog, leaving the flag to the view model.
    if (vm.viewStates.showNoticeDialog) {
        TreasureChestRewardNoticeDialog(vm.viewStates.notice) {
            vm.dispatch(TreasureChestRewardIntent.CloseNoticeDialog)
        }
    }
    // The null check decides whether the popup exists, and the let then gives a non-null reference
    // to build it from.
    if (itemId != null) {
        itemId?.let {
            // Builds PropInfo from the tapped reward. A consumeType of 2 becomes type "1", and any
            // other value, including null, becomes "2". Nullable text fields become empty strings
            // via orEmpty.
            RewardPositionPop(
                tapOffset = offsets,
                screenWidth = pageWidth,
                popupHeight = 156.dp,
                horizontalSpacing = 16.dp,
                verticalSpacing = 10.dp,
                propInfo = PropInfo(
                    type = if (it.consumeType == 2) "1" else "2",
                    icon = it.itemImg.orEmpty(),
                    name = it.itemName.orEmpty(),
                    sourceName = it.mapName.orEmpty(),
                    typeName = it.typeName.orEmpty(),
                    introduction = it.detail.orEmpty()
                ),
                onDismissRequest = {
                    itemId = null
                    offsets = Offset.Zero
                }
            )
        }
    }
}

// One reward of the pool: its level frame, picture and name, lit once owned; a tap reports it.
@Composable
private fun RewardGroundMonsterItem(owned: Boolean, reward: TreasureRewardItem, onItemClick: (TreasureRewardItem) -> Unit) {
    // Taps on an empty reward are ignored, so empty cells never open a popup. A null level is
    // shown as 0, a null image or name as an empty string, and isLight follows owned.
    TreasureChestRewardItem(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { if (!reward.isEmpty()) onItemClick(reward) },
        level = reward.rewardLevel ?: 0,
        image = reward.itemImg ?: "",
        text = reward.itemName ?: "",
        isEmpty = reward.isEmpty(),
        isLight = owned
    )
}

/**
 * Tab项目组件
 */
@Composable
private fun BoxTabItem(
    @DrawableRes icon: Int,
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    // Tab content is centred in the box, and when the tab is selected an underline image is drawn
    // at its bottom centre.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 24 by 18 dp icon with an empty content description.
            Image(
                painter = painterResource(icon),
                modifier = Modifier
                    .width(24.dp)
                    .height(18.dp),
                contentDescription = ""
            )
            HorizontalSpace(space = 3.dp)
            // The selected tab is white and bold, others use ColorDEECFF at normal weight. The
            // title is kept to one line and ellipsized to fit the weighted tab width.
            Text(
                text = title,
                color = if (selected) Color.White else ColorDEECFF, fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        if (selected) {
            // requiredWidth and requiredHeight keep the underline at 98 by 11 dp whatever the
            // weighted, 18 dp tall tab box allows, so it can extend beyond the tab's bounds. The
            // 14 dp top padding shifts it below the title row.
            Image(
                painter = painterResource(R.mipmap.mine_icon_treasure_chest_tab_selected),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(top = 14.dp)
                    .requiredWidth(98.dp)
                    .requiredHeight(11.dp)
            )
        }
    }
}
