package com.sh.mdmine.viewmodel

import androidx.paging.PagingData

import com.sh.commondata.api.mine.bean.MessageInfo
import com.sh.commondata.api.common.bean.RewardData

import kotlinx.coroutines.flow.Flow

/**
 * Holds the paging Flow itself; claims made on this screen are kept beside it, because the loaded
 * pages are not reloaded after a claim.
 */
data class MessageListUiState(
    val pagingData: Flow<PagingData<MessageInfo>>,
    // ids of messages whose reward was claimed one by one
    val claimedRewardMessageIds: Set<String> = emptySet(),
    // the claim-all button was used: every loaded message counts as claimed
    val rewardClaimed: Boolean = false,
    // rewards of the last claim, shown in the reward dialog
    val rewardList: List<RewardData>? = null,
    val rewardReceived: Boolean = false,
    val hasNotReceiveReward: Boolean = false,
) {
    /**
     * The item as the server sent it, with claimStatus "1" (claimed) when it was claimed here; a
     * message without rewards stays as it is.
     */
    fun messageWithClaimStatus(item: MessageInfo?): MessageInfo? {
        if (item == null || item.reward.isNullOrEmpty()) return item
        val claimed = rewardClaimed || (item.id != null && item.id in claimedRewardMessageIds)
        return if (claimed) item.copy(claimStatus = "1") else item
    }
}
