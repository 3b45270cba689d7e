/*
 * Immutable snapshot of the treasure box screen: draw countdown, coin and map score balances, the
 * box and reward lists, and flags for each dialog, result panel and opening animation.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.BoxInfo
import com.sh.commondata.api.mine.bean.TreasureRewardItem

/**
 * boxList, rewardList and commonTicketUseFirstCheck default to null rather than an empty list or
 * false, so a reader of this state can tell an unset value from an empty or unchecked one.
 */
data class MapTreasureBoxUiState(
    val timeCount: Long = 0,            // 提取倒计时
    val rxCoin: Int = 0,                // 乐币数量
    val mapScore: Int = 0,              // 地图分
    val commonMapScore: Int = 0,        // 免费地图分
    val currentBoxIndex: Int = 0,
    val boxList: List<BoxInfo>? = null,
    val rewardList: List<TreasureRewardItem>? = null,
    val exchangeTicketDialogShow: Boolean = false,
    val extractResultShow: Boolean = false,
    val isShowTreasureMainPage: Boolean = true,
    val extracting: Boolean = false,
    val openBoxing: Boolean = false,
    val openCount: Int = 1,
    val showRxCoinNotEnoughDialog: Boolean = false,
    val defaultSelectBoxType: String? = null,
    val showCommonTicketRemindDialog: Boolean = false,  // 是否展示免费抽奖提醒弹窗
    val commonTicketUseFirstCheck: Boolean? = null,     // 用户选择免费抽奖提醒弹窗的复选框
)
