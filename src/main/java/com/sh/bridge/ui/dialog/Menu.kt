package com.sh.bridge.ui.dialog

import androidx.compose.ui.unit.DpSize

/**
 * One entry of a menu; icon and iconSize may be left null.
 */
data class Menu(
    val title: String,// 文字
    val icon: Int? = null,//icon
    val iconSize: DpSize? = null,//icon大小
    val selected: Boolean = false,//是否选中
    val onClick: () -> Unit,// 点击事件
)
