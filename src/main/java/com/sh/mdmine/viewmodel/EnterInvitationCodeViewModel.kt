/*
 * Keeps an invitation code field in Compose state and dispatches GetTemplate once at creation.
 * Each UpdateInputCode edit is filtered to at most 8 ASCII letters and digits before it is stored.
 * Confirm sends the stored text to the repository. Success shows a toast and calls closePage
 * directly, while failure shows a toast and leaves the input for another try.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class EnterInvitationCodeViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(EnterInvitationCodeUiState())
        private set

    init {
        dispatch(EnterInvitationCodeIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is EnterInvitationCodeIntent.UpdateInputCode -> {
                // Keep only ASCII letters and digits, at most 8 characters
                val filtered = intent.value.text
                    .filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
                    .take(8)
                // For example "AB cd!9x12" becomes "ABcd9x12"; a clean edit is stored as-is so its
                // cursor state is untouched.
                viewStates = viewStates.copy(
                    inputCode = if (filtered != intent.value.text) {
                        intent.value.copy(text = filtered)
                    } else {
                        intent.value
                    },
                )
            }

            is EnterInvitationCodeIntent.Confirm -> {
                // The request sends the filtered text held in viewStates, never the raw keyboard
                // input.
                request({ mineRepository.acceptCommissionInviteCode(viewStates.inputCode.text) }, false) {
                    onSuccess = {
                        sendToast(ToastData.Success("邀请码绑定成功"))
                        closePage()
                    }
                    // A non-null message from the failure is shown as-is, and a null one falls
                    // back to the fixed not-found text.
                    onFailed = { _, msg ->
                        sendToast(ToastData.Error(msg ?: "当前邀请码不存在，请重新输入"))
                    }
                }
            }
        }
    }
}
