/*
 * Holds the Compose state for entering an invitation code. At creation it dispatches
 * InitDataIntent, which asks the repository to accept an invite automatically and pre-fills the
 * field when a code comes back. Each UpdateInputText edit is filtered before it is stored. Confirm
 * submits the stored text. Both a successful confirm and Skip only set shouldClose, so the UI must
 * watch viewStates to leave.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class EnterInvitationCodeLoginViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * The whole state object is replaced through copy, never changed in place, so every assignment
     * notifies Compose readers; only this class can assign it.
     */
    var viewStates by mutableStateOf(EnterInvitationCodeLoginUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // The result may be null or carry a null or empty inviteCode; in those cases the
                // state is left untouched, so the field keeps whatever it already holds.
                request({ mineRepository.acceptCommissionInviteAuto() }, false) {
                    onSuccess = { info ->
                        val code = info?.inviteCode
                        if (!code.isNullOrEmpty()) {
                            viewStates = viewStates.copy(
                                inputText = viewStates.inputText.copy(text = code),
                                inviteCode = code,
                            )
                        }
                    }
                }
            }

            is EnterInvitationCodeLoginIntent.UpdateInputText -> {
                // Keep only ASCII letters and digits, at most 8 characters
                val filtered = intent.value.text
                    .filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
                    .take(8)
                // For example "ab-12 c" becomes "ab12c" in a copy that keeps the original
                // selection and composition. An edit that is already clean is stored unchanged.
                viewStates = viewStates.copy(
                    inputText = if (filtered != intent.value.text) {
                        intent.value.copy(text = filtered)
                    } else {
                        intent.value
                    },
                )
            }

            is EnterInvitationCodeLoginIntent.Confirm -> {
                request({ mineRepository.acceptCommissionInviteCode(viewStates.inputText.text) }, false) {
                    onSuccess = {
                        sendToast(ToastData.Success("邀请码绑定成功"))
                        viewStates = viewStates.copy(shouldClose = true)
                    }
                    // The server's message is ignored and the fixed not-found toast is shown; the
                    // input stays in place so it can be corrected and confirmed again.
                    onFailed = { _, _ ->
                        sendToast(ToastData.Error("当前邀请码不存在，请重新输入"))
                    }
                }
            }

            is EnterInvitationCodeLoginIntent.Skip -> {
                // Skip makes no request and only sets the close flag.
                viewStates = viewStates.copy(shouldClose = true)
            }
        }
    }
}
