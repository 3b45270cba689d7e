package com.sh.bridge.consts

/**
 * Payload of the "back_home_tab" event: the main tab [index], the tab inside it [childIndex], and
 * whether the home page opens the edit-user-info dialog.
 */
data class HomeRouterData(
    val index: Int,
    val childIndex: Int,
    val showEditUserInfoDialog: Boolean = false
)
