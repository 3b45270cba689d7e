package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorDEECFF
import com.sh.bridge.ui.theme.colorEFEBCE
import com.sh.commondata.api.mine.bean.BoxInfo
import com.sh.mdmine.R
import com.sh.mdmine.consts.TreasureChestLevel
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

// Row of draw buttons (single and ten draws) with the guaranteed reward hint above each button.
@Composable
fun ExtractAction(
    vm: MapTreasureBoxViewModel,
    lastExtractType: Int,
    box: BoxInfo?,
    onLastExtractTypeChanged: (Int) -> Unit
) {
    // Seeded once from lastExtractType, so later changes to that parameter do not reset it. Each
    // draw button updates both this state and the caller through onLastExtractTypeChanged, so the
    // result view keeps showing the button that was used.
    val state = remember { mutableIntStateOf(lastExtractType) }
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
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

        // On the main page both draw columns are shown. On the result view only the column
        // matching the last draw type is shown (0 is single, 1 is ten), next to the back button.
        if (vm.viewStates.isShowTreasureMainPage || (!vm.viewStates.isShowTreasureMainPage && state.intValue == 0)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .width(153.dp)
                        .height(26.dp)
                ) {
                    // A null box, a null level, or a code matching no TreasureChestLevel entry all
                    // fall back to OFF, and OFF hides the hint.
                    val rewardChest =
                        box?.rewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } } ?: TreasureChestLevel.OFF
                    val singleDrawChest =
                        box?.singleDrawRewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } } ?: TreasureChestLevel.OFF
                    // && binds tighter than ||. The hint shows when isFirstDraw is true and the
                    // first-draw reward level is not OFF, or when it is not true and the
                    // single-draw protection level is not OFF.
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
                            // After the first draw the count comes from singleDrawProtectionCount.
                            // A count of 3 gives "再抽3次必中".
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
                            ShIcon(
                                painter = painterResource(id = levelIcon),
                                modifier = Modifier.size(width = 55.dp, height = 26.dp)
                            )
                            HorizontalSpace(4.dp)
                        }
                    }
                }
                VerticalSpace(height = 8.dp)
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
                            // OpenWithBonus(1). With no bonus left, freeDrawTime 0 dispatches
                            // ExtractOnce and any other value dispatches OpenWithBonus(1). For
                            // example, bonusSwitch "1", bonusCount 0 and freeDrawTime 0 dispatches
                            // ExtractOnce.
                            val needBuy = if (box?.bonusSwitch == "1") {
                                if (box.bonusCount > 0) {
                                    // 使用抽奖卷
                                    false
                                } else {
                                    // 免费开启 或者 使用抽奖卷
                                    box.freeDrawTime == 0L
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
                // The label shows the free text only when bonusSwitch is "1" and freeDrawTime is 0
                // or null. Every other case shows the one-ticket text.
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

        if (vm.viewStates.isShowTreasureMainPage || (!vm.viewStates.isShowTreasureMainPage && state.intValue == 1)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .width(153.dp)
                        .height(26.dp)
                ) {
                    // Uses the same OFF fallback as the single-draw levels.
                    val firstTenRewardChest =
                        box?.firsttenDrawRewardLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } }
                            ?: TreasureChestLevel.OFF
                    val tenDrawChest =
                        box?.tenDrawProtectionItemLevel?.let { r -> TreasureChestLevel.entries.find { it.type == r } }
                            ?: TreasureChestLevel.OFF
                    // Same shape as the single-draw check: the first-ten reward level applies
                    // while isFirstTenDraw is true, otherwise the ten-draw protection level
                    // applies.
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

                ShIcon(
                    painter = painterResource(id = R.mipmap.icon_treasure_extract_ten_btn),
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(131.dp, 45.dp)
                        .shClickCheckLogin(
                            "MAP_TREASURE_BOX_EXTRACT_TEN_CLICK",
                            mutableMapOf("boxId" to box?.boxId)
                        ) {
                            onLastExtractTypeChanged(1)
                            state.intValue = 1
                            if (box?.isFirstTenDraw == true) {
                                // Passes no count, so the intent's default applies. The
                                // single-draw button passes 1.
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
