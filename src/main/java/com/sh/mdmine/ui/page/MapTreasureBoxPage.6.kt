package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorDEECFF
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.consts.TreasureChestLevel
import com.sh.mdmine.ui.component.ExtractResultItem

@Composable
fun ExtractResult(
    rewardList: List<TreasureRewardItem>?,
    onPressCallback: (TreasureRewardItem?, Offset) -> Unit,
) {

    // 存储每个item在屏幕中的位置
    val columns = remember {
        // Holds each reward's on-screen position by list index. It is remembered across
        // recompositions, and because it is a plain map, writing to it never triggers
        // recomposition.
        mutableMapOf<Int, Offset>()
    }

    // Portrait adds a 90dp top padding, landscape adds none. The status bar inset is applied in
    // both.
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
            // In landscape, extra space is added only above a single reward. Portrait always adds
            // 60dp.
            if (rewardList?.size == 1) {
                VerticalSpace(10.dp)
            }
        } else {
            VerticalSpace(60.dp)
        }

        // content
        run {
            // Exactly one reward gets the large centred layout. A null, empty or multi-item list
            // falls through to the grid, where null becomes an empty list.
            if (rewardList?.size == 1) {
                // The size check already rules out null here, so index 0 always exists.
                val rewardData = rewardList.get(0)
                // 单独显示
                ExtractResultItem(
                    modifier = Modifier
                        .width(128.dp)
                        .align(Alignment.CenterHorizontally)
                        .onGloballyPositioned {
                            // The single item always uses key 0, the same key the first grid cell
                            // would use.
                            columns.put(0, it.positionOnScreen())
                        }
                        .pointerInput(Unit) {
                            // The position is looked up when the press happens rather than
                            // captured here, so it reflects the latest layout pass.
                            detectScreenPressGestures(
                                getPressPosition = { columns.get(0) },
                                onPress = {
                                    onPressCallback(rewardData, it)
                                },
                                onRelease = {
                                    onPressCallback(null, Offset.Zero)
                                },
                                checkPressEnable = {
                                    !rewardData.isEmpty()
                                }
                            )
                        },
                    isNew = rewardData.isNew == true,
                    isGet = rewardData.owned == true,
                    item = rewardData.compensationPoints ?: "0",
                    rarity = rewardData.rewardLevel?.toInt() ?: 0,
                    itemIcon = rewardData.itemImg ?: "",
                    itemName = rewardData.itemName ?: "",
                )
            } else {
                // Five fixed columns, so 10 rewards fill 2 rows and 11 need a third row.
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
                                        columns.put(i, it.positionOnScreen())
                                    }
                                    .pointerInput(Unit) {
                                        // Each cell reads its own index from the shared map. This
                                        // relies on the indices matching the current list.
                                        detectScreenPressGestures(
                                            getPressPosition = { columns.get(i) },
                                            onPress = {
                                                onPressCallback(rewardData, it)
                                            },
                                            onRelease = {
                                                onPressCallback(null, Offset.Zero)
                                            },
                                            checkPressEnable = {
                                                !rewardData.isEmpty()
                                            }
                                        )
                                    },
                                isNew = rewardData.isNew == true,
                                isGet = rewardData.owned == true,
                                item = rewardData.compensationPoints ?: "0",
                                rarity = rewardData.rewardLevel?.toInt() ?: 0,
                                itemIcon = rewardData.itemImg ?: "",
                                itemName = rewardData.itemName ?: "",
                                isRepeatGot = false,
                            )
                        }
                    )
                }
            }
        }

        // The tap-outside-to-close hint is shown only in landscape.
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
