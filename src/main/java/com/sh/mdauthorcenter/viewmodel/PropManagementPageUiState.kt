/*
 * Holds the refresh and quantity-dialog flags plus the id of the shop item being edited.
 */
package com.sh.mdauthorcenter.viewmodel

data class PropManagementPageUiState(
    val refresh: Boolean = false,
    val showQuantityDialog: Boolean = false,
    val editingShopItemId: String = ""
)
