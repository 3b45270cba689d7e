package com.sh.mdmine.viewmodel

/**
 * UI 状态
 * - shopName: 店铺名称
 */
data class ShopUiState(
    val shopName: String = ""
)
