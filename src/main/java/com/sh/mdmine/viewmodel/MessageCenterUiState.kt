package com.sh.mdmine.viewmodel

/**
 * currentPage is the tab the page opens on; hasNotifyIndex lists the tabs that show an unread dot.
 */
data class MessageCenterUiState(
    val currentPage: Int = 0,
    val hasNotifyIndex: List<Int> = arrayListOf()
)
