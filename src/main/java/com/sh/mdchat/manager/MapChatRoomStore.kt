package com.sh.mdchat.manager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.net.RequestScopeHelper
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.api.bean.ChatCustomMessageCodec
import com.sh.mdchat.api.bean.MapChatRoomInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 导图群聊列表全局状态：统一承接拉取、刷新、置顶和删除。
 */
@Singleton
class MapChatRoomStore @Inject constructor(
    private val chatRepository: ChatRepository,
) {
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var initialized = false

    var uiState by mutableStateOf(MapChatRoomListState())
        private set

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            if (conversationList.isNullOrEmpty()) {
                return
            }
            updateRoomsByConversations(conversationList)
        }
    }

    init {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        observeLoginState()
    }

    private fun observeLoginState() {
        storeScope.launch {
            LoginManager.loginStateFlow
                .drop(1)
                .collect { isLoggedIn ->
                    initialized = false
                    uiState = MapChatRoomListState()
                    if (isLoggedIn) {
                        refresh()
                    }
                }
        }
    }

    fun initIfNeeded(requiredCount: Int = 1) {
        if (initialized) {
            return
        }
        initialized = true
        refresh(requiredCount)
    }

    fun refresh(requiredCount: Int = 1) {
        if (uiState.isLoading) {
            return
        }
        uiState = uiState.copy(isLoading = true)
        val targetPage = maxOf(requiredPages(requiredCount), uiState.page)
        storeScope.launch {
            val rooms = mutableListOf<MapChatRoomInfo>()
            var loadedPage = 0
            var hasNext = false

            for (page in 1..targetPage) {
                val response = chatRepository.getMapChatRoomList(page, PAGE_SIZE)
                val pageResult = response.data
                if (!response.isSuccess || pageResult == null) {
                    break
                }
                rooms += pageResult.records.orEmpty()
                loadedPage = page
                hasNext = pageResult.hasNext
                if (!hasNext) {
                    break
                }
            }

            if (loadedPage <= 0) {
                uiState = uiState.copy(isLoading = false, refreshComplete = true)
                return@launch
            }

            uiState = uiState.copy(
                isLoading = false,
                refreshComplete = true,
                mapRooms = distinctRooms(initLastMessage(rooms)),
                page = loadedPage,
                hasNext = hasNext,
            )
        }
    }

    fun loadMore() {
        if (uiState.isLoading || !uiState.hasNext) {
            return
        }
        uiState = uiState.copy(isLoading = true)
        val nextPage = uiState.page + 1
        RequestScopeHelper.request(storeScope, {
            chatRepository.getMapChatRoomList(nextPage, PAGE_SIZE)
        }) {
            setOnComplete {
                uiState = uiState.copy(isLoading = false)
            }
            setOnSuccess { result ->
                storeScope.launch {
                    val merged = uiState.mapRooms.toMutableList().apply {
                        addAll(initLastMessage(result?.records.orEmpty()))
                    }
                    uiState = uiState.copy(
                        mapRooms = distinctRooms(merged),
                        page = nextPage,
                        hasNext = result?.hasNext == true,
                    )
                }
            }
        }
    }

    fun setRoomToTop() {
        uiState = uiState.copy(showBottomMenu = false)
        val room = uiState.mapRooms.getOrNull(uiState.longClickItemIndex) ?: return
        val toTop = room.pinned != true
        RequestScopeHelper.request(storeScope, {
            chatRepository.pinMapChatRoom(room.id.orEmpty(), toTop)
        }) {
            setOnSuccess {
                refresh()
            }
        }
    }

    fun removeRoom() {
        uiState = uiState.copy(showBottomMenu = false)
        val index = uiState.longClickItemIndex
        val room = uiState.mapRooms.getOrNull(index) ?: return
        RequestScopeHelper.request(storeScope, {
            chatRepository.removeMapChatRoom(room.id.orEmpty())
        }) {
            setOnSuccess {
                uiState = uiState.copy(
                    mapRooms = uiState.mapRooms.filterNot { (it.id ?: it.imGroupId ?: it.mapId) == (room.id ?: room.imGroupId ?: room.mapId) },
                )
            }
        }
    }

    fun longClickItem(index: Int) {
        uiState = uiState.copy(showBottomMenu = true, longClickItemIndex = index)
    }

    fun closeBottomMenu() {
        uiState = uiState.copy(showBottomMenu = false)
    }

    fun consumeRefreshComplete() {
        uiState = uiState.copy(refreshComplete = false)
    }

    private fun requiredPages(requiredCount: Int): Int {
        val normalized = requiredCount.coerceAtLeast(1)
        return (normalized + PAGE_SIZE - 1) / PAGE_SIZE
    }

    private fun distinctRooms(rooms: List<MapChatRoomInfo>): List<MapChatRoomInfo> {
        return rooms.distinctBy { it.id ?: it.imGroupId ?: it.mapId }
    }

    private suspend fun initLastMessage(mapRooms: List<MapChatRoomInfo>): List<MapChatRoomInfo> {
        return mapRooms.map { item ->
            val conversation = item.imGroupId?.let { groupId ->
                IMConversationManager.getGroupConversation(groupId)
            }
            item.copy(
                lastMessageHint = buildLastMessageHint(conversation),
                unReadCount = conversation?.unreadCount ?: 0,
            )
        }
    }

    private fun updateRoomsByConversations(conversations: List<V2TIMConversation>) {
        val currentRooms = uiState.mapRooms
        if (currentRooms.isEmpty()) {
            return
        }
        var changed = false
        val updatedRooms = currentRooms.map { room ->
            val conversationId = room.imGroupId?.getGroupConversationId()
            val matchedConversation = conversations.firstOrNull { conversation ->
                conversation.conversationID == conversationId
            }
            if (matchedConversation == null) {
                room
            } else {
                changed = true
                room.copy(
                    lastMessageHint = buildLastMessageHint(matchedConversation),
                    unReadCount = matchedConversation.unreadCount,
                )
            }
        }
        if (changed) {
            uiState = uiState.copy(mapRooms = updatedRooms)
        }
    }

    private fun buildLastMessageHint(conversation: V2TIMConversation?): String {
        val message = conversation?.lastMessage
            ?: return "暂无消息"
        val sender = message.nickName ?: message.sender
        val unreadCount = conversation.unreadCount
        val lastMessageDetail = when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                "$sender:${message.textElem?.text.orEmpty()}"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val inviteRoom = ChatCustomMessageCodec.decodeShareRoom(message.customElem?.data)
                if (inviteRoom != null) {
                    "$sender:[组队邀请]${inviteRoom.name.orEmpty()}"
                } else {
                    "$sender:[自定义消息]"
                }
            }
            else -> "[未知消息]"
        }
        return if (unreadCount > 0) {
            "[${unreadCount}条]$lastMessageDetail"
        } else {
            lastMessageDetail
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
