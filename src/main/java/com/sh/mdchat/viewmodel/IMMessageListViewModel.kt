/*
 * Holds the on-screen message list for one conversation, either one-to-one or group, as a
 * time-sorted StateFlow of ChatItem. Items come from four sources: SDK listener callbacks,
 * IMMessageManager's locally sent messages, its local system notices, and backward history paging.
 * Each source feeds new items through mergeItems, which sorts by time and drops duplicate
 * uniqueKeys. Avatar frames and share-room player counts are fetched asynchronously and patched in
 * afterwards. The SDK listener is added in init and removed in onCleared, so callbacks keep
 * arriving until the instance is cleared.
 */
package com.sh.mdchat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.getTargetId
import com.sh.bridge.ktx.isGroup
import com.sh.mdchat.api.bean.ChatCustomMessageCodec
import com.sh.mdchat.manager.IMConversationManager
import com.sh.mdchat.manager.IMGroupChatManager
import com.sh.mdchat.manager.IMMessageManager
import com.sh.mdchat.manager.IMUserManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageExtension
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class IMMessageListViewModel(private val conversationID: String) : ShBaseViewModel() {

    companion object {
        private const val PAGE_COUNT = 20
        /** 进群无游标只拉一次，拉多条作为首屏数据，不做连续分页 */
        private const val GROUP_FIRST_HISTORY_COUNT = 50
        private const val TAG_AVATAR_FRAME = "Frame"

        /**
         * The cast is unchecked, so this factory returns an IMMessageListViewModel whatever
         * modelClass is requested.
         */
        fun factory(conversationID: String) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IMMessageListViewModel(conversationID) as T
        }
    }

    /**
     * Both values are derived once from conversationID; targetID is later compared against an
     * incoming message's groupID or userID.
     */
    private val isGroup = conversationID.isGroup()
    private val targetID = conversationID.getTargetId()
    /** 群聊首页只拉一次时无 anchor，故单独缓存拉页 anchor，避免游标一直为 null */
    private var rawHistoryAnchor: V2TIMMessage? = null

    private val _messages = MutableStateFlow<List<ChatItem>>(emptyList())
    val messages: StateFlow<List<ChatItem>> = _messages

    private val _isLoadingOlder = MutableStateFlow(false)
    val isLoadingOlder: StateFlow<Boolean> = _isLoadingOlder

    private val _hasMoreOlder = MutableStateFlow(true)
    val hasMoreOlder: StateFlow<Boolean> = _hasMoreOlder

    /** userID → 头像框 */
    private val _avatarFrames = MutableStateFlow<Map<String, String>>(emptyMap())
    val avatarFrames: StateFlow<Map<String, String>> = _avatarFrames
    /** 正在拉取头像框的 userID，避免同一个人被重复请求 */
    private val fetchingFrameIDs = HashSet<String>()

    /** 新实时消息单独发一条给 UI */
    private val _recvMessageEvent = MutableSharedFlow<ChatItem>(extraBufferCapacity = 16)
    /**
     * The backing flows use tryEmit, which never suspends. With no subscriber the event is
     * discarded, and once the extra buffer is full for a slow collector, further events are
     * dropped.
     */
    val recvMessageEvent: SharedFlow<ChatItem> = _recvMessageEvent

    /** 本地发送成功或插入本地系统消息后 emit */
    private val _sendMessageEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val sendMessageEvent: SharedFlow<Unit> = _sendMessageEvent

    /** 收到禁言/解禁消息时 emit */
    private val _muteStatusChangeEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 4)
    val muteStatusChangeEvent: SharedFlow<Boolean> = _muteStatusChangeEvent

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Messages for any other conversation are ignored, so one global listener can serve
            // this single conversation.
            val msgTarget = if (isGroup) msg.groupID else msg.userID
            if (msgTarget != targetID) return
            // 优先识别禁言/解禁指令消息，单独分流给 UI 处理，不进气泡列表
            ChatCustomMessageCodec.decodeMuteStatusChanged(msg.customElem?.data)?.let { muted ->
                _muteStatusChangeEvent.tryEmit(muted)
                // This return leaves onRecvNewMessage itself because let is inline, so mute and
                // unmute commands never become bubbles.
                return
            }
            val item = toChatItem(msg) ?: return
            // Appending and then merging re-sorts the list and drops the new item if its uniqueKey
            // is already present.
            _messages.value = mergeItems(_messages.value + item)
            _recvMessageEvent.tryEmit(item)
            // 如果是分享房间消息，拉一下最新 extension 同步人数
            if (item is ChatItem.ShareRoom) fetchShareRoomPlayers(item)
            // 新消息发送者可能还没拉过头像框，单独补一次
            fetchAvatarFrames(listOf(msg))
            markConversationRead()
        }

        // A null extension list becomes empty, which applyShareRoomExtensions then skips because
        // neither key is found.
        override fun onRecvMessageExtensionsChanged(msgID: String?, extensions: MutableList<V2TIMMessageExtension>?) {
            if (msgID == null) return
            applyShareRoomExtensions(msgID, extensions ?: emptyList())
        }

        override fun onRecvMessageRevoked(msgID: String?, operatorUserInfo: V2TIMUserFullInfo?, operator: String?) {
            handleMessageRevoked(msgID, operatorUserInfo, operator)
        }
    }

    init {
        // The listener is registered before the first history load, so messages arriving during
        // that load are kept; mergeItems removes any overlap.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        markConversationRead()
        loadOlderMessages()

        // 监听本地发送的消息流
        viewModelScope.launch {
            IMMessageManager.sentMessageFlow.collect { (cid, message) ->
                if (cid != conversationID) return@collect
                // A non-positive SDK timestamp is replaced with the current wall-clock time in
                // seconds, the same unit as timestamp.
                val ts = when {
                    message.timestamp > 0    -> message.timestamp
                    else                     -> System.currentTimeMillis() / 1000L
                }
                val item = toChatItem(message, ts) ?: return@collect
                _messages.value = mergeItems(_messages.value + item)
                _sendMessageEvent.tryEmit(Unit)
                // 把自己的头像框也一并同步进 map，方便气泡渲染
                fetchAvatarFrames(listOf(message))
            }
        }

        // 本地补充的系统消息，直接以 SystemMessage 形式插入当前列表
        viewModelScope.launch {
            IMMessageManager.localSystemMessageFlow.collect { (cid, text) ->
                if (cid != conversationID) return@collect
                val item = ChatItem.SystemMessage.local(text)
                _messages.value = mergeItems(_messages.value + item)
                _sendMessageEvent.tryEmit(Unit)
            }
        }
    }

    private fun markConversationRead() {
        viewModelScope.launch {
            IMConversationManager.markConversationRead(conversationID)
        }
    }

    /** 加载更早历史，群聊首页只拉一次，不做连续分页；连续无数据时循环拉直到拿到或服务端无更多 */
    fun loadOlderMessages() {
        // The flag is set synchronously before launching, so a second call made before the
        // coroutine runs is rejected as well.
        if (_isLoadingOlder.value || !_hasMoreOlder.value) return
        _isLoadingOlder.value = true
        viewModelScope.launch {
            // The first group page has no anchor yet and pulls 50 messages; every later page pulls
            // 20.
            val isGroupFirstPage = isGroup && rawHistoryAnchor == null
            val pageSize = if (isGroupFirstPage) GROUP_FIRST_HISTORY_COUNT else PAGE_COUNT
            // rawHistoryAnchor is preferred because it can be older than any displayed item.
            // Otherwise the earliest item that has an SDK message is used, since the list is
            // sorted oldest first. A null anchor fetches from the newest message.
            var anchor = rawHistoryAnchor ?: _messages.value.firstNotNullOfOrNull { it.sdkMessage }
            // 连续无可显示数据时循环拉（非首页）；群首页只拉一次
            while (true) {
                // A failed fetch ends this pass and leaves hasMoreOlder as it was, so a later call
                // retries.
                val (rawCount, newItems, lastRaw) = fetchHistory(anchor, pageSize) ?: break
                // A short page means the server has nothing older, so asking for 20 and receiving
                // 12 ends paging for good.
                if (rawCount < pageSize) _hasMoreOlder.value = false
                // The oldest raw message is saved even when none of the page was displayable, so
                // the next fetch starts below the hidden messages.
                lastRaw?.let { rawHistoryAnchor = it }

                if (newItems.isNotEmpty()) {
                    _messages.value = mergeItems(newItems + _messages.value)
                    break
                }
                // The loop repeats only when a page held raw messages but produced no displayable
                // items, more history remains, and this is not the first group page. For example,
                // 20 raw messages that all failed to send trigger another fetch from the new
                // anchor.
                val needMore = rawCount > 0 && _hasMoreOlder.value && !isGroupFirstPage
                if (!needMore) break
                anchor = rawHistoryAnchor ?: _messages.value.firstNotNullOfOrNull { it.sdkMessage }
            }
            // This is reached after every exit from the loop, including a failed fetch.
            _isLoadingOlder.value = false
        }
    }

    /**
     * 拉一页历史。anchor = 当前列表最早消息（第一页传 null）。
     * 返回 Triple(原始出参条数, 转换后的可显示条目, 本页首条原始消息)；a failed one-to-one fetch returns null.
     */
    private suspend fun fetchHistory(
        lastMsg: V2TIMMessage?,
        count: Int
    ): Triple<Int, List<ChatItem>, V2TIMMessage?>? {
        // Group history comes from IMGroupChatManager without reversal here; only the C2C result
        // is reversed below.
        val rawList: List<V2TIMMessage> = if (isGroup) {
            IMGroupChatManager.getGroupHistoryMessages(targetID, count, lastMsg)
        } else {
            suspendCancellableCoroutine<List<V2TIMMessage>?> { cont ->
                V2TIMManager.getMessageManager().getC2CHistoryMessageList(
                    targetID, count, lastMsg,
                    object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
                        override fun onSuccess(data: MutableList<V2TIMMessage>) {
                            // 反转成旧→新的顺序，与 mergeItems 前缀顺序一致
                            cont.resume(data.reversed())
                        }
                        override fun onError(code: Int, err: String?) {
                            // A failed C2C fetch is no page at all (null), not an empty one.
                            cont.resume(null)
                        }
                    }
                )
            } ?: return null
        }
        // 拉完历史就把对应发送者的头像框一并查好，气泡首次渲染就有框
        fetchAvatarFrames(rawList)
        // Failed-send and unsupported messages are dropped here, yet rawCount still counts them,
        // which is what drives the paging loop.
        val items: List<ChatItem> = rawList.mapNotNull { toChatItem(it) }
        // 分享房间类消息要按当前 playerCount 更新，否则用的是旧数据
        items.forEach { if (it is ChatItem.ShareRoom) fetchShareRoomPlayers(it) }
        // After ordering oldest to newest, the first raw message is the oldest and becomes the
        // next anchor.
        return Triple(rawList.size, items, rawList.firstOrNull())
    }

    /**
     * 根据 msg 列表拉对应发送者最新个人资料，
     * 拿到 Frame 字段写入 _avatarFrames，气泡就可以叠加渲染了。
     *  - 已经拿过（且非空/已查过不存在）的跳过；同一 ID 正在拉中的跳过
     */
    internal fun fetchAvatarFrames(msgs: List<V2TIMMessage>) {
        val current = _avatarFrames.value
        val ids = msgs.mapNotNull { it.sender }
            .distinct()
            .filter { !current.containsKey(it) && it !in fetchingFrameIDs }
        if (ids.isEmpty()) return
        // IDs are marked in flight before launching, so quick successive calls do not request the
        // same user twice.
        fetchingFrameIDs.addAll(ids)
        viewModelScope.launch {
            val infos = IMUserManager.getUserInfo(ids)
            // IDs are released before the null check, so a failed request can be retried by a
            // later message.
            fetchingFrameIDs.removeAll(ids)
            // 拉取失败：不写 map，标记已释放，下次新消息还有机会补拉
            if (infos == null) return@launch
            // The copy starts from the current value rather than the earlier snapshot, because
            // other fetches may have written frames while this one was suspended.
            val merged = java.util.HashMap(_avatarFrames.value)
            infos.forEach { info ->
                val v = info.customInfo?.get(TAG_AVATAR_FRAME)
                    ?.let { String(it) }
                    ?: ""   // 用户真无头像框，用空串做标记，下次不再重拉
                // Users missing from the returned infos stay absent from the map and will be
                // requested again.
                merged[info.userID] = v
            }
            _avatarFrames.value = merged
        }
    }

    /** 拉分享房间消息当前 extension 并应用 */
    private fun fetchShareRoomPlayers(item: ChatItem.ShareRoom) {
        V2TIMManager.getMessageManager().getMessageExtensions(item.msg, object : V2TIMValueCallback<MutableList<V2TIMMessageExtension>> {
            override fun onSuccess(data: MutableList<V2TIMMessageExtension>?) {
                val msgID = item.msg.msgID ?: return
                applyShareRoomExtensions(msgID, data ?: emptyList())
            }

            // On error the item keeps the counts decoded from its own payload.
            override fun onError(code: Int, desc: String?) {}
        })
    }

    /** playerCount / playerMax 改了 -> 找到对应消息项换新 ShareRoom */
    private fun applyShareRoomExtensions(msgID: String, extensions: List<V2TIMMessageExtension>) {
        // Non-numeric extension values parse to null and are treated as absent.
        val pc = extensions.firstOrNull { it.extensionKey == "playerCount" }
            ?.extensionValue?.toIntOrNull()
        val pm = extensions.firstOrNull { it.extensionKey == "playerMax" }
            ?.extensionValue?.toIntOrNull()
        // If only playerMax is present, for example "8", pc is null and pm is 8, so only the
        // maximum changes and the current count is kept.
        if (pc == null && pm == null) return   // 这条 ext 不是我们关心的 playerCount/Max，跳过

        val old = _messages.value
        val idx = old.indexOfFirst { it.sdkMessage?.msgID == msgID }
        // An unknown msgID gives idx -1, which getOrNull turns into null; an item that is not a
        // ShareRoom also stops here.
        val item = old.getOrNull(idx) as? ChatItem.ShareRoom ?: return
        val merged = item.info.copy(
            playerCount = pc ?: item.info.playerCount,
            playerMax = pm ?: item.info.playerMax
        )
        // The item is replaced in place without calling mergeItems because its time and position
        // do not change.
        val newList = old.toMutableList().also { it[idx] = ChatItem.ShareRoom(item.msg, merged, item.time) }
        _messages.value = newList
    }

    /** 把单条 V2TIMMessage 转成 ChatItem；status 为 3（发送失败）的消息不显示 */
    internal fun toChatItem(raw: V2TIMMessage, timeOverride: Long? = null): ChatItem? {
        if (raw.status == 3) return null
        val ts = timeOverride ?: raw.timestamp
        // Text takes precedence, so a message with both a text and a custom element shows as Text.
        if (raw.textElem != null) return ChatItem.Text(raw, ts)
        if (raw.customElem != null) {
            // 先看是不是 ShareRoom，再看是不是系统消息
            ChatCustomMessageCodec.decodeShareRoom(raw.customElem?.data)?.let { return ChatItem.ShareRoom(raw, it, ts) }
            // System messages are decoded only from other users' messages; the user's own custom
            // messages that are not share-room cards return null.
            if (!raw.isSelf) {
                ChatCustomMessageCodec.decodeSystemMessage(raw.customElem?.data)?.let { return ChatItem.SystemMessage.fromSdk(raw, it, ts) }
            }
        }
        return null
    }

    /** 收到消息撤回：原消息列表项 → Tip（显示"xxx 撤回了一条消息"） */
    private fun handleMessageRevoked(msgID: String?, operatorUserInfo: V2TIMUserFullInfo?, operator: String?) {
        if (msgID == null) return
        val old = _messages.value
        val idx = old.indexOfFirst { it.sdkMessage?.msgID == msgID }
        if (idx < 0) return
        val item = old[idx]
        val raw = item.sdkMessage ?: return
        // 操作人是自己时显示"你撤回了"，否则优先用操作人昵称，再退回原消息发送者
        val text = when {
            // When the operator is the logged-in user, the first-person wording is used.
            operator == V2TIMManager.getInstance().loginUser -> "你撤回了一条消息"
            else -> {
                val who = operatorUserInfo?.nickName ?: operator
                when {
                    // If operator "A" revokes a message from sender "B", the text names A. If the
                    // operator is the sender, the next branch names the sender instead.
                    who != null && who != (raw.nickName ?: raw.sender) -> "$who 撤回了一条消息"
                    raw.nickName != null || raw.sender != null -> "${raw.nickName ?: raw.sender} 撤回了一条消息"
                    else -> "对方撤回了一条消息"
                }
            }
        }
        // 替换结果：把原条目的显示改成 Tip（保留时间戳方便 mergeItems 排序）
        val tip = ChatItem.Tip(text, item.time, "revoke_${msgID}")
        // Subtraction removes the first element equal to item, and the Tip takes its place through
        // the re-sort.
        _messages.value = mergeItems(old - item + tip)
    }

    /** 按时间戳排序 + uniqueKey 去重 */
    internal fun mergeItems(list: List<ChatItem>): List<ChatItem> {
        val seen = HashSet<Any?>()
        // sortedBy is stable and filter keeps the first occurrence of each key. Among duplicates,
        // the one with the smaller time wins, and on a tie the one earlier in the input wins.
        return list.sortedBy { it.time }.filter { seen.add(it.uniqueKey) }
    }

    override fun onCleared() {
        // Without this removal, the SDK would keep calling a listener that writes into a cleared
        // ViewModel.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
    }
}
