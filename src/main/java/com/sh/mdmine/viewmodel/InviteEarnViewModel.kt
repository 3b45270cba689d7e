/*
 * Drives an invite-and-earn screen by keeping one immutable InviteEarnUiState in Compose state and
 * replacing it with copies as intents arrive. On creation it records whether the cached user is an
 * enterprise user and dispatches a fetch of commission invite info. The fetch result fills the
 * invite code, earnings, rate, invite count and share URL. Other intents copy the invite code to
 * the clipboard or toggle the share dialog flag.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InviteEarnViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {


    /**
     * Only this class can assign the state, and each change swaps in a whole new copy so Compose
     * observers see the update.
     */
    var viewStates by mutableStateOf(InviteEarnUiState())
        private set

    init {
        // 是否是企业用户
        viewStates = viewStates.copy(isEnterpriseUser = CacheUserUtils.getCacheUser().isEnterpriseUser)
        dispatch(InviteEarnIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InviteEarnIntent.GetTemplate -> {
                request({
                    mineRepository.getCommissionInviteInfo()
                }) {
                    setOnSuccess {
                        // A null response leaves the state untouched. Null fields fall back to
                        // empty strings or zero, so a missing h5Url gives an inviteUrl of "".
                        it?.let {
                            viewStates = viewStates.copy(
                                inviteCode = it.inviteCode ?: "",
                                earnedCommission = it.earnedCommission ?: 0.0,
                                totalTransAmount = it.totalTransAmount ?: 0.0,
                                successfulInviteCount = it.successfulInviteCount ?: 0,
                                currentCommissionRate = it.currentCommissionRate ?: 0.0,
                                inviteUrl = it.h5Url ?: ""
                            )
                        }
                    }
                }
            }

            is InviteEarnIntent.CopyInviteCode -> {
                // Copies the code currently held in state, which is the value from the last
                // successful fetch if one has completed.
                StringUtils.copy(GlobalApp.get(), viewStates.inviteCode)
                sendToast(ToastData.Success("邀请码复制成功"))
            }

            is InviteEarnIntent.ShowShareDialog -> {
                viewStates = viewStates.copy(showShareDialog = true)
            }

            is InviteEarnIntent.CloseShareDialog -> {
                viewStates = viewStates.copy(showShareDialog = false)
            }

        }
    }
}
