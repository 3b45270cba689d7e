/*
 * Keeps one observable list of one-to-one IM conversations, plus added friends who have no
 * conversation yet, for Compose screens to read through uiState. refresh loads every C2C
 * conversation, then friend pages 1 through the current page, and mergeAndUpdate joins the two by
 * userId: matched friends enrich conversation items and are dropped from the plain friend list.
 * The conversation listener registered at construction feeds new or changed conversations into
 * addNewConversations and updateConversations. While isLoading is true, those listener changes are
 * also queued and replayed on top of the refresh snapshot. isLoading also keeps refresh and
 * loadMore from overlapping.
 */
package com.sh.mdchat.manager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FriendListInfo
import com.sh.mdchat.api.bean.ChatCustomMessageCodec
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 好友会话全局缓存（仅 C2C，包含没聊过但已添加的好友）
 *
 * - 创建时即开始监听会话变更
 */
@Singleton
class FriendConversationStore @Inject constructor(
    private val mineRepository: MineRepository
) {
    /**
     * SupervisorJob stops one failed launch from cancelling the scope, and the Main dispatcher
     * means uiState writes from the coroutines happen on the main thread.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Only initIfNeeded reads this flag; refresh can still be called directly any number of times.
     */
    private var initialized = false
    // Listener changes that arrive while a refresh runs; they are applied again on its snapshot.
    private val changedDuringRefresh = mutableListOf<V2TIMConversation>()

    /**
     * Each change replaces the whole state with a copy, so readers see a new value on every
     * assignment; only this class can write it.
     */
    var uiState: FriendConversationListState by mutableStateOf(
        FriendConversationListState()
    )
        private set

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            if (conversationList.isNullOrEmpty()) return
            // A change is queued and also applied at once, so the list is current now and is not
            // lost when mergeAndUpdate overwrites it with the older snapshot.
            if (uiState.isLoading) changedDuringRefresh += conversationList
            addNewConversations(conversationList)
        }

        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            if (conversationList.isNullOrEmpty()) return
            if (uiState.isLoading) changedDuringRefresh += conversationList
            updateConversations(conversationList)
        }
    }

    init {
        // Listening starts as soon as the singleton is built, before any initIfNeeded or refresh
        // call.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    /**
     * 对外可用的“初始化一次”入口：触发一次会话 + 好友刷新
     */
    fun initIfNeeded() {
        if (initialized) return
        initialized = true
        refresh()
    }

    /**
     * 刷新当前已加载的页范围
     */
    fun refresh() {
        if (uiState.isLoading) return
        uiState = uiState.copy(isLoading = true)
        // The queue is cleared before the new snapshot so only changes made during this refresh
        // are replayed.
        changedDuringRefresh.clear()
        // The page is read before launching, so a store at page 3 refetches pages 1, 2 and 3 of 20
        // each, up to 60 friends.
        val page = uiState.page
        storeScope.launch {
            val conversations = loadAllC2CConversations()
            val loadedFriends = mutableListOf<FriendListInfo>()
            var restHasNext = false
            var loadedPage = 0
            for (p in 1..page) {
                val res = mineRepository.getMyFriendList(current = p, size = PAGE_SIZE)
                val pageData = res.data
                // If page 2 fails, loadedPage becomes 1 and restHasNext keeps page 1's value; if
                // page 1 fails, loadedPage is 0 and hasNext stays false.
                if (!res.isSuccess || pageData == null) {
                    loadedPage = p - 1
                    break
                }
                loadedFriends.addAll(pageData.records.orEmpty())
                restHasNext = pageData.hasNext
                loadedPage = p
                if (!restHasNext) break
            }
            // Pages may overlap if the friend list shifts between requests; the first entry for a
            // userId is kept.
            val distinctFriends = loadedFriends.distinctBy { it.userId }
            mergeAndUpdate(conversations, distinctFriends, restHasNext, loadedPage)
        }
    }

    /**
     * 加载下一页好友（只拉 page+1）
     */
    fun loadMore() {
        if (uiState.isLoading) return
        if (!uiState.hasNext) return
        uiState = uiState.copy(isLoading = true)
        val nextPage = uiState.page + 1
        storeScope.launch {
            val res = mineRepository.getMyFriendList(current = nextPage, size = PAGE_SIZE)
            val pageData = res.data
            if (!res.isSuccess || pageData == null) {
                // The page is left unchanged, so the next loadMore asks for the same page again.
                uiState = uiState.copy(isLoading = false)
                return@launch
            }

            // Friends who already have a conversation appear only in the conversation list, never
            // in both.
            val conversationIds = uiState.conversations.map { it.userId }.toSet()
            val merged = (uiState.friends + pageData.records.orEmpty()).toMutableList()
            // Existing friends come first, so distinctBy keeps them over a repeated entry from the
            // new page.
            val distinct = merged.distinctBy { it.userId }
            val hasNext = pageData.hasNext
            val restFriends = distinct.filterNot { it.userId in conversationIds }
            uiState = uiState.copy(
                friends = restFriends,
                page = nextPage,
                hasNext = hasNext,
                isLoading = false
            )
        }
    }

    /**
     * 消费刷新完成标记
     */
    fun consumeRefreshComplete() {
        // 仅用于消费完成，不改变数据
        uiState = uiState.copy(refreshed = false)
    }

    private fun mergeAndUpdate(
        conversations: List<V2TIMConversation>,
        friends: List<FriendListInfo>,
        hasNext: Boolean,
        loadedPage: Int
    ) {
        val friendMap = friends.associateBy { it.userId }
        val conversationIds = conversations.mapNotNull { it.userID }.toSet()
        // A failed first page gives loadedPage 0, which is stored as page 1 so loadMore continues
        // from page 2.
        val safePage = loadedPage.coerceAtLeast(1)

        // Sorted newest first by last message time; conversations with no last message have
        // timestamp 0 and go to the bottom.
        uiState = uiState.copy(
            conversations = conversations
                .map { v2 -> v2.toItem(friendMap[v2.userID]) }
                .sortedByDescending { it.timestamp },
            friends = friends.filterNot { it.userId in conversationIds },
            page = safePage,
            hasNext = hasNext,
            isLoading = false,
            refreshed = true
        )
        // The snapshot was taken before the friend pages, so newer listener changes go on top.
        updateConversations(changedDuringRefresh.toList())
        // The queue is emptied only after its replay, because the replay itself reads it through a
        // copy.
        changedDuringRefresh.clear()
    }

    private suspend fun loadAllC2CConversations(): List<V2TIMConversation> {
        val result = mutableListOf<V2TIMConversation>()
        var nextSeq = 0L
        // Starts at sequence 0 and stops when the manager returns null or reports 0 as the next
        // sequence.
        while (true) {
            val list = IMConversationManager.getConversationList(nextSeq) ?: break
            result.addAll(list.first)
            nextSeq = list.second.toLong()
            if (nextSeq == 0L) break
        }
        // Deduplicated by conversationID in case pages repeat an entry.
        return result.filter { it.isC2C() }.distinctBy { it.conversationID }
    }

    private fun addNewConversations(conversations: List<V2TIMConversation>) {
        val c2c = conversations.filter { it.isC2C() }
        if (c2c.isEmpty()) return
        val existingIds = uiState.conversations.map { it.conversationID }.toSet()
        val newItems = c2c.filterNot { existingIds.contains(it.conversationID) }
        // When every conversation is already listed, the batch becomes an update.
        // updateConversations only passes unlisted ones back here, so the two methods cannot loop.
        if (newItems.isEmpty()) {
            updateConversations(c2c)
            return
        }

        // Only friends still in the plain list are matched; a conversation with a friend not yet
        // loaded falls back to IM name and face URL.
        val friendMap = uiState.friends.associateBy { it.userId }
        val newMapped = newItems.map { it.toItem(friendMap[it.userID]) }
        val newUserIds = newMapped.map { it.userId }.toSet()
        // New items come first so distinctBy keeps them over older entries with the same ID.
        val merged = (newMapped + uiState.conversations).distinctBy { it.conversationID }
        uiState = uiState.copy(
            conversations = merged.sortedByDescending { it.timestamp },
            friends = uiState.friends.filterNot { it.userId in newUserIds }
        )
    }

    private fun updateConversations(conversations: List<V2TIMConversation>) {
        // A batch holding one conversationID twice keeps the last one.
        val updateMap = conversations
            .filter { it.isC2C() }
            .associateBy { it.conversationID }
        if (updateMap.isEmpty()) return

        val existingIds = uiState.conversations.map { it.conversationID }.toSet()
        // existingIds is taken before newcomers are added, so the items added here are not
        // refreshed a second time below.
        val newcomers = updateMap.values.filterNot { existingIds.contains(it.conversationID) }
        if (newcomers.isNotEmpty()) {
            addNewConversations(newcomers)
        }

        val toUpdate = updateMap.filterKeys { it in existingIds }
        if (toUpdate.isEmpty()) return
        // Only message hint, unread count and timestamp change; friend-derived name, images and
        // online state stay as they were.
        val updatedItems = uiState.conversations.map { item ->
            val v2 = toUpdate[item.conversationID]
            v2?.refreshBy(item) ?: item
        }
        uiState = uiState.copy(conversations = updatedItems.sortedByDescending { it.timestamp })
    }

    private fun V2TIMConversation.isC2C(): Boolean {
        // A null conversationID counts as not C2C.
        return conversationID?.startsWith("c2c_") == true
    }

    private fun V2TIMConversation.toItem(friend: FriendListInfo?): FriendConversationInfo {
        return FriendConversationInfo(
            userId = userID ?: "",
            conversationID = conversationID ?: "",
            nickname = friend?.nickname ?: showName ?: userID.orEmpty(),
            illustration = friend?.coverImage ?: faceUrl,
            avatar = friend?.coverImageBorder,
            online = friend?.online,
            lastMessageHint = buildLastMessageHint(),
            unreadCount = unreadCount,
            timestamp = lastMessage?.timestamp ?: 0
        )
    }

    private fun V2TIMConversation.refreshBy(item: FriendConversationInfo): FriendConversationInfo {
        return item.copy(
            lastMessageHint = buildLastMessageHint(),
            unreadCount = unreadCount,
            timestamp = lastMessage?.timestamp ?: item.timestamp
        )
    }

    private fun V2TIMConversation.buildLastMessageHint(): String {
        val msg = lastMessage ?: return "暂无消息"
        val text = when (msg.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> msg.textElem?.text.orEmpty()
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val data = msg.customElem?.data
                // Custom data is tried as a share-room invite first, then as a system message,
                // then as a tips message.
                ChatCustomMessageCodec.decodeShareRoom(data)
                    ?.let { "[组队邀请]${it.name.orEmpty()}" }
                    ?: ChatCustomMessageCodec.decodeSystemMessage(data)
                    ?: ChatCustomMessageCodec.decodeTipsMessage(data)
                    ?: "[自定义消息]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> "[文件]"
            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> "[位置]"
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> ""
            else -> "[未知消息]"
        }
        // Blank text, such as group tips, is returned without an unread prefix. Otherwise, 3
        // unread and text "hi" give "[3条]hi".
        if (text.isBlank()) return text
        return if (unreadCount > 0) {
            "[${unreadCount}条]${text}"
        } else {
            text
        }
    }

    companion object {
        /**
         * refresh and loadMore use the same size, so their page numbers address the same slices of
         * the friend list.
         */
        private const val PAGE_SIZE = 20
    }
}
