/*
 * Loads header data for one conversation when the screen sends its init intent. The conversation
 * ID is URL-decoded from the saved-state key id. A group conversation fetches its name, icon and
 * online member count, and any other conversation fetches the user's nickname and avatar. Results
 * go into Compose state that the UI reads through viewStates.
 */
package com.sh.mdchat.viewmodel

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.getTargetId
import com.sh.bridge.ktx.isGroup
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.IMGroupChatManager
import com.sh.mdchat.manager.IMUserManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatRepository: com.sh.mdchat.api.ChatRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Null when the route has no id, and then the init intent loads nothing.
     */
    val conversationID = savedStateHandle.get<String>("id")?.let { Uri.decode(it) }

    private var _viewStates by mutableStateOf(ChatUiState())
    private fun setViewStates(state: ChatUiState) {
        _viewStates = state
    }
    val viewStates: ChatUiState get() = _viewStates
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        if (intent is InitDataIntent) {
            when {
                // Group info and member count load independently and may finish in either order,
                // so each update copies the current state to keep the other's fields.
                conversationID != null && conversationID.isGroup() -> {
                    viewModelScope.launch {
                        val list = IMGroupChatManager.getGroupsInfo(mutableListOf(conversationID.getTargetId()))
                        setViewStates(viewStates.copy(displayName = list?.firstOrNull()?.groupInfo?.groupName,
                            displayIcon = list?.firstOrNull()?.groupInfo?.faceUrl)
                        )
                    }
                    request({

                        chatRepository.getGroupMemberCount(conversationID.getTargetId()) }) {
                        // A null response or a null onlineCount shows 0.
                        onSuccess = {
                            setViewStates(viewStates.copy(
                                groupOnlineMemberCount = it?.onlineCount ?: 0
                            ))
                        }

                    }
                }

                conversationID != null -> {
                    viewModelScope.launch {
                        // Only the first returned user is used, and a null or empty list sets both
                        // name and icon to null.
                        val list = IMUserManager.getUserInfo(mutableListOf(conversationID.getTargetId()))
                        setViewStates(viewStates.copy(displayName = list?.firstOrNull()?.nickName,
                            displayIcon = list?.firstOrNull()?.faceUrl)
                        )
                    }
                }
            }
        }
    }
}
