/*
 * Lists the UI intents for the treasure-chest reward screen, grouped under one sealed class.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class TreasureChestRewardIntent {
    data object GetTreasureRewardList: IUiIntent
    data object GetTreasureChestTabs: IUiIntent
    /**
     * This is the only intent that carries data, the chosen BoxTab.
     */
    data class ChangeTreasureChestTab(val tab: BoxTab): IUiIntent
    data object PreviousTreasureChestTab: IUiIntent
    data object NextTreasureChestTab: IUiIntent
    data object OpenNoticeDialog: IUiIntent
    data object CloseNoticeDialog: IUiIntent
}
