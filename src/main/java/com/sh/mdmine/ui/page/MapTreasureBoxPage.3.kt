package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

// Draws one selectable treasure box, choosing its icon from the box type
// and from how many normal boxes come before it.
@Composable
private fun TreasureBoxSelectItem(
    vm: MapTreasureBoxViewModel,
    index: Int
) {
    // A null list or an out-of-range index draws nothing.
    val item = vm.viewStates.boxList?.getOrNull(index) ?: return
    val isLow = item.boxType == "1"
    // 计算此前普通宝箱的数量（0,1,2,3...）
    val normalBoxIndex = vm.viewStates.boxList
        ?.take(index)
        ?.count { it.boxType == "1" } ?: 0
    // 普通宝箱之间交替切换资源
    val toggle = normalBoxIndex % 2 == 0
    // Alternation follows the count of earlier normal boxes, not the list index, so high boxes
    // never break the pattern. For types "1","2","1", index 2 has one earlier normal box and gets
    // the low2 icon.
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
    ShIcon(
        painter = painterResource(if (vm.viewStates.currentBoxIndex == index) selectResId else resId),
        modifier = Modifier
            .size(82.dp, 60.dp)
            .noRippleClickable {
                treasureBoxSelectItemClick(vm,index)
            }
    )
    VerticalSpace(4.dp)
    // The 98x11 area is laid out even when no flag shows, so selecting a box does not shift the
    // layout.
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
