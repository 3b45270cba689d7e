/*
 * Holds the screen state for the treasure chest reward page, replaced as a whole through copy
 * whenever any field changes.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.TreasureRewardItem

data class TreasureChestRewardUiState(
    val mapName: String = "",
    val title: String = "",
    val showTabsArrow: Boolean = false,
    val tabs: List<BoxTab> = emptyList(),
    val rewards: List<TreasureRewardItem> = emptyList(),
    val notice: String = "",
    val showNoticeDialog: Boolean = false,
)
