/*
 * Drives one conversation's chat screen, built from an assisted conversation ID plus an injected
 * repository. At creation it dispatches InitDataIntent, which handleUserIntent turns into the hint
 * and mute checks. Each branch updates the screen by replacing viewStates with a copy, so fields
 * it leaves alone keep their values. Text messages go to IMMessageManager, the hint flag is read
 * from and written to ChatHintManager for this conversation, and the mute flag arrives later
 * through the repository request.
 */
package com.sh.mdchat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.ChatHintManager
import com.sh.mdchat.manager.IMMessageManager

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = CommonChatViewModel.CommonChatViewModelFactory::class)
class CommonChatViewModel @AssistedInject constructor(
    @Assisted private val conversationID: String,
    private val chatRepository: ChatRepository,
    private val savedStateHandle: SavedStateHandle

) : ShBaseViewModel() {

    /**
     * Compose state that the screen reads; only this class can reassign it.
     */
    var viewStates by mutableStateOf(CommonChatUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handler sees every intent before the branches below run.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                //初始化数据, 派发一个检测系统提示框是否需要显示的意图
                dispatch(CommonChatIntent.CheckSystemHint)
                dispatch(CommonChatIntent.CheckMuteStatus)
            }

            is CommonChatIntent.SendChatMessage -> {
                //发送消息
                IMMessageManager.sendTextMessage(conversationID,intent.content)

            }

            is CommonChatIntent.ChangeContentForSend -> {
                //修改 EditText 中的文字内容
                viewStates = viewStates.copy(contentForSend = intent.content)
            }

            is CommonChatIntent.CheckSystemHint -> {
                //检测是否要展示系统提示框
                viewStates =
                    viewStates.copy(showSystemHint = !ChatHintManager.isHintClosed(conversationID))
            }

            is CommonChatIntent.CloseSystemHint -> {
                //关闭系统提示框
                ChatHintManager.markHintClosed(conversationID)
                // The closing is stored in ChatHintManager first, so a later CheckSystemHint for
                // this conversation reads it back through isHintClosed.
                viewStates = viewStates.copy(showSystemHint = false)
            }

            is CommonChatIntent.GetGroupSelfInfo -> {
                getGroupSelfInfo(conversationID)
            }

            is CommonChatIntent.CheckMuteStatus -> {
                // Mute becomes true only when the response is non-null and chatMuted is true, so a
                // null result or a null flag gives false.
                request({ chatRepository.getUserMuteStatus() }) {
                    onSuccess = {
                        viewStates = viewStates.copy(mute = it?.chatMuted == true)
                    }
                }
            }
        }
    }

    private fun getGroupSelfInfo(conversationID: String) {
    }


    @AssistedFactory
    interface CommonChatViewModelFactory {
        /**
         * Hilt cannot inject the conversation ID, so the caller passes it in here while the other
         * constructor parameters are still injected.
         */
        fun create(conversationID: String): CommonChatViewModel
    }
}
