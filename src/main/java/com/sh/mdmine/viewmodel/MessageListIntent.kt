package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Members implement IUiIntent, not this class, so it only groups names.
 */
sealed class MessageListIntent {
    // 领取奖励；id 为 null 时一键领取
    data class ReceiveNoticeReward(val id: String?) : IUiIntent

    // 查询是否有未领取的奖励
    data object CheckReward : IUiIntent

    // 关闭奖励弹窗
    data object ResetRewardDialog : IUiIntent

    // 列表刷新后清除本地领取记录
    data object RefreshData : IUiIntent
}
