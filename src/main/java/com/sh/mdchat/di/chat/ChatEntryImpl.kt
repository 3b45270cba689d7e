package com.sh.mdchat.di.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.modules.ChatEntry
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.isGroup
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.mdchat.manager.IMConversationManager
import com.sh.mdchat.manager.IMManager
import com.sh.mdchat.manager.IMMessageManager
import com.sh.mdchat.ui.component.CommonChatPage
import com.sh.mdchat.ui.page.MapChatRoomListPage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implements ChatEntry with this module's pages and IM managers. ChatModule binds it as the single
 * ChatEntry instance.
 */
@Singleton
class ChatEntryImpl @Inject constructor() : ChatEntry {

    @Composable
    override fun GetCommonChatPage(
        navController: NavHostController,
        conversationId: String,
        showSoftKeyborad: Boolean
    ) {
        CommonChatPage(conversationID = conversationId, initialShowKeyboard = showSoftKeyborad)
    }

    override fun getGroupMemberCount(groupID: String, onMemberCountGeted: (Int) -> Unit) {
        // A null count is passed on as 0, like the chat page's online count.
        RequestScopeHelper.request(requestBlock = { IMManager.chatRepository.getGroupMemberCount(groupID) }) {
            onSuccess = {
                onMemberCountGeted(it?.onlineCount ?: 0)
            }
        }
    }

    @Composable
    override fun GetMapChatRoomList(navController: NavHostController) {
        MapChatRoomListPage(navController)
    }

    @Composable
    override fun SendShareRoomMessage(conversationId: String, roomInfo: RoomInfo) {
        // Sent once per conversation and room, not on every recomposition.
        LaunchedEffect(conversationId, roomInfo) {
            IMMessageManager.sendShareRoomMessage(conversationId, roomInfo)
        }
    }

    override suspend fun getGroupUnreadCount(groupID: String): Int {
        return IMConversationManager.getConversation(groupID.toGroupConversationId())?.unreadCount ?: 0
    }

    override suspend fun markGroupConversationRead(groupID: String): Boolean {
        return IMConversationManager.markConversationRead(groupID.toGroupConversationId())
    }

    @Composable
    override fun CreateCompose(navController: NavHostController) {
        MapChatRoomListPage(navController)
    }

    /**
     * Callers pass either a group id or its conversation id ("group_" + id); both name the same
     * conversation.
     */
    private fun String.toGroupConversationId() = if (isGroup()) this else getGroupConversationId()
}
