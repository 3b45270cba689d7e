package com.sh.mdmine.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.sh.mdmine.viewmodel.BuyMapGiftPackUiState

/**
 * 购买地图礼包弹窗。
 *
 * 选中的礼包下标使用 [rememberSaveable] 保存。
 */
@Composable
fun BuyMapGiftPackDialog(
    dialogState: BuyMapGiftPackUiState,
    index: Int = 0,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Only the first value of index is used; it survives recreation, while later changes to the
    // index argument are ignored.
    val selectedOilIndex = rememberSaveable { mutableIntStateOf(index) }
    // Plain remember, unlike the index: the detail and extra flags reset to false on recreation.
    val showDetail = remember { mutableStateOf(false) }
    val showExtra = remember { mutableStateOf(false) }


    BasicBuyDialog(false, onDismissRequest) {
        // 点击需要标记当前的index
        BuyMapGiftPackContent(
            dialogState,
            selectedOilIndex,
            onRecharge,
            onChangeUseUniversalPoints,
            onBuy,
            showExtra,
            showDetail
        )
    }

    // 展示当前选中礼包的详情
    if (readDetail(showDetail)) {
        // The saved index is used unchecked, so goodsList must hold at least index + 1 entries
        // whenever the detail dialog opens.
        val selectedGoods = dialogState.goodsList[readIndex(selectedOilIndex)]
        GoodsDetailDialog(
            selectedGoods.logo ?: "",
            selectedGoods.name ?: "",
            selectedGoods.mapName ?: "",
            selectedGoods.detail ?: ""
        ) {
            // Closing the details clears only this flag, so the buy dialog stays open.
            writeDetail(showDetail, false)
        }
    }

}

private fun readIndex(state: MutableIntState): Int = state.intValue
private fun readDetail(state: MutableState<Boolean>): Boolean = state.value
private fun writeDetail(state: MutableState<Boolean>, newValue: Boolean) {
    state.value = newValue
}

private fun readExtra(state: MutableState<Boolean>): Boolean = state.value
private fun writeExtra(state: MutableState<Boolean>, newValue: Boolean) {
    state.value = newValue
}
