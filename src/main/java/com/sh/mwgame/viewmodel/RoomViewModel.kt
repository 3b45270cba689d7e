/*
 * Drives a game room screen. It reads the room entry result from saved state, opens the room
 * socket and turns each socket message into a new immutable RoomUiState held in Compose state.
 * Screen intents arrive through handleUserIntent and go to RoomSocketManager, the voice manager or
 * the repository. Replies come back through the socket callback into parseRoomData or through
 * request callbacks. The room is kept both as parsed RoomData and as raw JSON text, because later
 * change messages are JSON patches applied to that text. Chat keeps one full newest-first list
 * plus a copy filtered to the current send scope, which covertChatListMessage rebuilds.
 */
package com.sh.mwgame.viewmodel

import android.text.Html
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.fge.jsonpatch.JsonPatch
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.AudioType
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.consts.RoomGuestActionType
import com.sh.bridge.consts.RoomMasterActionType
import com.sh.bridge.consts.RoomSocketMsgType
import com.sh.bridge.hilt.ModuleEntryPoint
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.manager.TencentGMEManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.common.bean.PlayerInfo
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomData
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.commondata.api.common.bean.RoomSocketBean
import com.sh.commondata.api.common.bean.roomaction.ResponseUtils
import com.sh.commondata.api.game.GameRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.network.entity.HttpError
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@dagger.hilt.android.lifecycle.HiltViewModel
class RoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gameRepository: GameRepository,
) : ShBaseViewModel() {

    /**
     * Parsed once in init from the "data" saved-state entry. Its roomId, socket token and URL feed
     * initSocket and the chat history request, and each falls back to an empty string when absent.
     */
    var roomResult: EnterRoomResult? = null

    /**
     * Stays true until the first RESULT message with code "0" has been applied. ReconnectSocket is
     * ignored while it is true, so a reconnect can only follow a completed first entry.
     */
    private var isFirstEnter: Boolean = true

    /**
     * Every change copies the current value and reassigns it, and that reassignment is what
     * Compose observes. Handlers read viewStates again after each write, so consecutive updates
     * within one handler build on each other rather than on a stale snapshot.
     */
    var viewStates: RoomUiState by mutableStateOf(RoomUiState())
        internal set

    init {
        val roomJsonString = savedStateHandle.get<String>("data")
        // A missing entry gives a null string, which Gson turns into a null roomResult instead of
        // throwing. The later ?. and orEmpty calls cover that case.
        roomResult = Gson().fromJson(roomJsonString, EnterRoomResult::class.java)
        // History loading starts at once with the initial nextFlag and does not wait for the
        // socket.
        dispatch(RoomIntent.LoadMoreChatMessage)
        viewModelScope.launch {
            // The socket opens only after a 300 ms pause. initSocket also installs the callback
            // that feeds parseRoomData.
            delay(300)
            initSocket()
        }
        viewModelScope.launch {
            // The three collectors below copy flows held by the managers into roomChatUiState. The
            // UI therefore shows the managers' speaker, mic and scope values, including changes
            // made outside this view model.
            TencentGMEManager.speakerSwitchStatus.collect {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        speakerSwitchType = it
                    )
                )
            }
        }
        viewModelScope.launch {
            TencentGMEManager.micSwitchStatus.collect {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        micSwitchType = it
                    )
                )
            }
        }
        viewModelScope.launch {
            // The send scope is owned by RoomSocketManager. Writes from ChangeSendMessageScope and
            // Exit go to the manager and reach viewStates only through this collector.
            RoomSocketManager.sendMessageScope.collect {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        sendMessageScope = it
                    )
                )
            }
        }

    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is RoomIntent.ReconnectSocket -> {
                if (!isFirstEnter) {
                    viewModelScope.launch {
                        reconnectSocket()
                    }
                }
            }

            is RoomIntent.StartGame -> {
                RoomSocketManager.startGame()
            }

            is RoomIntent.Ready -> {
                // The target value is fixed before the call, so the callback stores exactly what
                // was requested. viewStates.ready changes only inside that callback, not ahead of
                // it.
                val isReady = !viewStates.ready
                RoomSocketManager.ready(isReady) {
                    viewStates = viewStates.copy(
                        ready = isReady
                    )
                }
            }

            is RoomIntent.SettingDialogShow -> {
                viewStates = viewStates.copy(
                    showSettingDialog = intent.show
                )
            }

            is RoomIntent.MasterAction -> {
                // Any master action other than KICK_OUT is treated as enabling or disabling the
                // place. A null enabled flag counts as false, so the place is disabled.
                if (intent.type == RoomMasterActionType.KICK_OUT) {
                    RoomSocketManager.kickOut(intent.teamId, intent.placeIndex)
                } else {
                    RoomSocketManager.enablePlace(
                        intent.teamId,
                        intent.placeIndex,
                        intent.enabled == true
                    )
                }
            }

            is RoomIntent.GuestAction -> {
                // Only CHANGE_PLACE is acted on; other guest action types have no effect.
                if (intent.type == RoomGuestActionType.CHANGE_PLACE) {
                    RoomSocketManager.changePlace(intent.teamId, intent.placeIndex)
                }
            }

            is RoomIntent.Exit -> {
                // The send scope is reset to room chat first. Voice, the map chat room and the
                // socket room are then left before the page closes; the map chat room gets an
                // empty id when no map info arrived.
                RoomSocketManager.setSendMessageScope(RoomMessageScope.ROOM_MESSAGE)
                TencentGMEManager.exitRoom(
                    GlobalApp.get()
                )
                MapChatRoomManager.exitChatRoom(viewStates.mapInfo?.mapId ?: "")
                RoomSocketManager.exitRoom()
                closePage()
                sendToast(ToastData.Info("已退出房间"))
            }

            is RoomIntent.SetRoomInfo -> {
                setRoom(intent.params)
            }

            is RoomIntent.BeStartGame -> {
                // gameBeStarted is cleared first so the flag raised by GAME_STARTED cannot trigger
                // a second start. The JSON carried by the intent is then emitted once, and the
                // copy kept in RoomSocketManager is dropped.
                viewStates = viewStates.copy(
                    gameBeStarted = false
                )
                sendSingleEvent(RoomEvent.StartGame(intent.jsonString))
                RoomSocketManager.setStartGameJson(null)
            }

            is RoomIntent.SetGameStartStatus -> {
                viewStates = viewStates.copy(
                    gameBeStarted = intent.status
                )
            }

            is RoomIntent.CloseDownloadMapDialog -> {
                viewStates = viewStates.copy(
                    showMapDownloadDialog = false
                )
            }

            is RoomIntent.ChangeDownloadProgress -> {
                viewStates = viewStates.copy(
                    downloadProgress = intent.progress
                )
            }

            is RoomIntent.ChangeDownloadStatus -> {
                // The intent's own content is not read; it only marks the map INSTALLED.
                // showMapDownloadDialog is cleared separately by CloseDownloadMapDialog.
                viewStates = viewStates.copy(
                    mapDownloaded = MapDownloadStatus.INSTALLED,
                )
            }

            is RoomIntent.ChangeContentForSend -> {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        sendContent = intent.content
                    )
                )
            }

            is RoomIntent.SendChatMessage -> {
                Log.d("TAG", "SendChantMessage=${intent.content}")
                // The input is cleared before the content is handed to the socket manager, so the
                // field empties whatever the send outcome.
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        sendContent = SpannableStringBuilder("")
                    )
                )
                //发送消息
                RoomSocketManager.sendChatMessage(intent.scope, intent.content)

            }

            is RoomIntent.LoadMoreChatMessage -> {
                getChatMessageHistory()
            }

            is RoomIntent.ResetSimpleMessageListScrollBottom -> {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        needResetSimpleBottom = false
                    )
                )
            }

            is RoomIntent.ResetDialogMessageListScrollBottom -> {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        needResetDialogBottom = false
                    )
                )
            }

            is RoomIntent.ChangeSendMessageScope -> {
                RoomSocketManager.setSendMessageScope(intent.scope)
                // The list is rebuilt from intent.scope rather than from viewStates, because the
                // scope in viewStates is updated only later by the sendMessageScope collector.
                covertChatListMessage(intent.scope)

                // 切换频道后清空该频道的未读数
                when (intent.scope) {
                    RoomMessageScope.ROOM_MESSAGE -> {
                        viewStates = viewStates.copy(
                            roomChatUiState = viewStates.roomChatUiState.copy(
                                roomChatUnReadCount = 0,
                            )
                        )
                    }

                    RoomMessageScope.TEAM_MESSAGE -> {
                        viewStates = viewStates.copy(
                            roomChatUiState = viewStates.roomChatUiState.copy(
                                teamChatUnReadCount = 0,
                            )
                        )
                    }

                    RoomMessageScope.MAP_MESSAGE -> {
                        viewStates = viewStates.copy(
                            roomChatUiState = viewStates.roomChatUiState.copy(
                                mapChatUnReadCount = 0,
                            )
                        )
                    }

                    else -> {}
                }


            }

            is RoomIntent.OpenMessageListDialog -> {
                // The filtered list is rebuilt for the current scope before the dialog shows.
                // needResetDialogBottom asks the list to scroll to its bottom and is cleared by
                // ResetDialogMessageListScrollBottom.
                covertChatListMessage(viewStates.roomChatUiState.sendMessageScope)
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        showMessageListDialog = true,
                        needResetDialogBottom = true,
                    )
                )
            }

            is RoomIntent.CloseMessageListDialog -> {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        showMessageListDialog = false,
                        needResetDialogBottom = false,
                    )
                )
            }

            is RoomIntent.AddMapChatUnReadCount -> {
                // Map chat unread rises by one per intent here. CHAT_ON_MSG never counts map
                // messages, and parseRoomData may overwrite this value with the IM group's unread
                // count.
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        mapChatUnReadCount = viewStates.roomChatUiState.mapChatUnReadCount.plus(1),
                    )
                )
            }

            is RoomIntent.ChangeAudioSwitch -> {
                // For the speaker, the toast only describes the change. The new status is applied
                // whatever showToast says.
                if (intent.audioType == AudioType.SPEAKER) {
                    if (intent.showToast) {
                        if (intent.audioSwitchType == AudioSwitchType.OFF) {
                            sendToast(ToastData.Info("声音已关闭"))
                        } else if (intent.audioSwitchType == AudioSwitchType.ALL) {
                            val message =
                                Html.fromHtml(
                                    "切换到  <font color=\"#FFA00A\">全部收听</font> 频道"
                                )

                            sendToast(ToastData.Info(message))
                        } else if (intent.audioSwitchType == AudioSwitchType.TEAM) {
                            val message =
                                Html.fromHtml(
                                    "切换到 <font color=\"#FFA00A\">队伍收听</font> 频道"
                                )

                            sendToast(ToastData.Info(message))
                        }
                    }

                    TencentGMEManager.setSpeakerSwitchStatus(intent.audioSwitchType)
                } else if (intent.audioType == AudioType.MIC) {

                    if (intent.showToast) {
                        if (intent.audioSwitchType == AudioSwitchType.OFF) {
                            sendToast(ToastData.Info("麦克风已关闭"))
                        } else if (intent.audioSwitchType == AudioSwitchType.ALL) {
                            val message =
                                Html.fromHtml(
                                    "切换到 <font color=\"#FFA00A\">全部发言</font> 频道"
                                )

                            sendToast(ToastData.Info(message))

                        } else if (intent.audioSwitchType == AudioSwitchType.TEAM) {
                            val message =
                                Html.fromHtml(
                                    "切换到 <font color=\"#FFA00A\">队伍发言</font> 频道"
                                )

                            sendToast(ToastData.Info(message))

                        }
                    }

                    // The mic is switched only while the speaker is not OFF. Otherwise the mic
                    // status is left as it is and, when toasts are wanted, a hint asks the user to
                    // turn voice chat on first.
                    if (viewStates.roomChatUiState.speakerSwitchType == AudioSwitchType.OFF) {
                        if (intent.showToast)
                            sendToast(ToastData.Info("请先点击小喇叭按钮开启语音聊天"))
                    } else
                        TencentGMEManager.setMicSwitchStatus(intent.audioSwitchType)
                }
            }
        }
    }

    /**
     * 加载聊天历史消息
     *
     */
    private fun getChatMessageHistory() {
        // The loading flag is set back to false after a success below, or at once on a failure.
        viewStates = viewStates.copy(
            roomChatUiState = viewStates.roomChatUiState.copy(
                isLoadingMoreChatHistory = true
            )
        )
        // nextFlag from the previous page is the cursor; the first call sends the initial value
        // from RoomUiState. roomId falls back to an empty string when roomResult is null.
        request({
            gameRepository.getRoomChatHistory(
                roomResult?.roomId ?: "",
                viewStates.roomChatUiState.nextFlag
            )
        }) {
            // Older pages are appended after the current list, matching the newest-first order
            // that CHAT_ON_MSG keeps by inserting at index 0. A null or empty nextFlag marks the
            // end: nextFlag "abc" keeps needLoadMoreChatHistory true, while null sets it false.
            onSuccess = {
                val list = mutableListOf<RoomChatMessage>()
                list.addAll(viewStates.roomChatUiState.chatMessages)
                list.addAll(it?.records ?: arrayListOf())

                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatMessages = list,
                        nextFlag = it?.nextFlag,
                        needLoadMoreChatHistory = !it?.nextFlag.isNullOrEmpty(),
                    )
                )
                viewModelScope.launch {
                    // After a 500 ms pause the filtered list is rebuilt for the current scope. The
                    // loading flag stays set until that rebuild has been written.
                    delay(500)
                    covertChatListMessage(viewStates.roomChatUiState.sendMessageScope)
                    viewStates = viewStates.copy(
                        roomChatUiState = viewStates.roomChatUiState.copy(
                            isLoadingMoreChatHistory = false,
                        )
                    )
                }
            }
            // Both failure paths only clear the loading flag. chatMessages and nextFlag keep their
            // values, so a later LoadMoreChatMessage asks for the same page again.
            onFailed = { _, _ ->
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(isLoadingMoreChatHistory = false)
                )
            }
            onError = {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(isLoadingMoreChatHistory = false)
                )
            }
        }
    }

    /**
     * 初始化WebSocket
     *
     */
    private fun initSocket() {
        // Missing room fields are passed as empty strings instead of nulls.
        RoomSocketManager.initSocket(
            roomResult?.socketServerToken.orEmpty(),
            roomResult?.socketServerUrl.orEmpty(),
            roomResult?.roomId.orEmpty()
        )

        // The callback is installed after initSocket on every call, so a reconnect registers it
        // again. Every message type is routed through parseRoomData.
        RoomSocketManager.setSocketCallback { type, jsonString ->
            parseRoomData(type, jsonString)
        }
    }

    /**
     * 重连WebSocket
     *
     */
    private fun reconnectSocket() {
        // The old connection is closed before initSocket opens a new one with the same roomResult
        // values.
        RoomSocketManager.discountSocket()
        initSocket()
    }

    /**
     * 解析房间数据
     *
     * @param type 消息类型
     * @param jsonString 消息内容
     */
    private fun parseRoomData(type: String, jsonString: String) {
        if (type == RoomSocketMsgType.RESULT.type) {
            var roomJsonString = ""

            try {
                // Jackson keeps data.roomFull as raw JSON text, and ROOM_CHANGED patches are
                // applied to that text. If data or roomFull is absent, the NullPointerException
                // from the chain is caught and the text stays empty.
                val json = ObjectMapper().readTree(jsonString)
                roomJsonString = json.get("data").get("roomFull").toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val roomFullDataResponse =
                Gson().fromJson(jsonString, RoomSocketBean::class.java)

            // Any code other than "0" closes the page and returns before any state changes, so
            // isFirstEnter stays true.
            if (roomFullDataResponse.code != "0") {
                closePage()
                return
            }

            val room = roomFullDataResponse.data?.gmeInfo

            // Voice is joined only when the message carries gmeInfo.
            if (room != null)
                TencentGMEManager.enterRoom(
                    GlobalApp.get(),
                    room.roomId ?: "",
                    userSig = room.userSig ?: ""
                )

            val roomDataBean = roomFullDataResponse.data?.roomFull
            val mapDownloadInfo = roomFullDataResponse.data?.mapDownloadInfo
            val mapId = mapDownloadInfo?.mapId ?: ""
            val versionNum = mapDownloadInfo?.versionNum ?: ""
            val downloadStatus =
                ZjmsMapStorageProvider.needInstallOrUpdate(mapId, versionNum)
            // The download dialog is shown for any status other than INSTALLED, as reported by the
            // map store for this mapId and versionNum.
            val needShowMapDialog = downloadStatus != MapDownloadStatus.INSTALLED
            val currentUser = CacheUserUtils.cacheUser
            val roomOwnerId = roomDataBean?.ownerId
            // The cached uid, or an empty string when null, is compared with ownerId. uid "42"
            // against ownerId "42" gives true, while any uid against a null ownerId gives false.
            val isOwner = (currentUser.uid ?: "") == roomOwnerId
            val mapUrl = mapDownloadInfo?.path
            // The download descriptor takes map fields from mapDownloadInfo and name and icon from
            // roomFull. URLs pass through FileUrlUtil.joinUrl, and missing values default to an
            // empty string, 0 or false.
            val downloadMapBean =
                DownloadMapInfo(
                    mapId = mapId,
                    version = versionNum,
                    name = roomDataBean?.mapName ?: "",
                    icon = FileUrlUtil.joinUrl(roomDataBean?.mapIcon),
                    fullPath = FileUrlUtil.joinUrl(mapUrl),
                    fullSize = mapDownloadInfo?.size ?: 0L,
                    mapNo = mapDownloadInfo?.mapNo ?: "",
                    isTest = mapDownloadInfo?.isTestMap ?: false,
                    isAuthorTest = mapDownloadInfo?.isSelfTestMap ?: false,
                )

            // One copy applies the whole snapshot, including the raw JSON, so roomData and
            // roomDataJsonString start out consistent.
            viewStates = viewStates.copy(
                roomDataJsonString = roomJsonString,
                roomData = roomDataBean,
                mapInfo = mapDownloadInfo,
                isMasterClient = isOwner,
                mapDownloaded = downloadStatus,
                showMapDownloadDialog = needShowMapDialog,
                downloadMapInfo = downloadMapBean,
                roomChatUiState = viewStates.roomChatUiState.copy(
                    chatBlack = roomFullDataResponse.data?.chatMuted ?: false,
                )
            )
            // Player data is derived after the snapshot is stored. Clearing isFirstEnter here is
            // what lets later ReconnectSocket intents act.
            initPlayerData(roomFullDataResponse.data?.roomFull)
            isFirstEnter = false
            MapChatRoomManager.joinChatRoom(mapId)
            viewModelScope.launch {
                val mapChatroomImGroupId =
                    roomFullDataResponse.data?.roomFull?.mapChatroomImGroupId ?: ""
                // The map chat group's unread count is fetched only when an IM group id is
                // present. It replaces mapChatUnReadCount rather than adding to it.
                if (mapChatroomImGroupId.isNotEmpty()) {
                    val chatEntry = EntryPointAccessors.fromApplication(
                        GlobalApp.get(),
                        ModuleEntryPoint::class.java
                    ).chatEntry()
                    val conversationId = mapChatroomImGroupId.getGroupConversationId()
                    val mapChatUnReadCount =
                        chatEntry.getGroupUnreadCount(conversationId)
                    viewStates = viewStates.copy(
                        roomChatUiState = viewStates.roomChatUiState.copy(
                            mapChatUnReadCount = mapChatUnReadCount,
                        )
                    )
                }
            }
        } else if (type == RoomSocketMsgType.ROOM_CHANGED.type) {
            try {
                // The patch field is applied as a JSON Patch to the stored roomFull text, not to
                // RoomData, and the result becomes the new stored text. For example,
                // [{"op":"replace","path":"/ownerId","value":"u2"}] yields roomData.ownerId "u2",
                // and isMasterClient turns true only for uid "u2". Any parse or apply failure,
                // such as a missing patch or an unusable base text, is caught and leaves the state
                // untouched.
                val roomJson = JsonParser().parse(jsonString).asJsonObject
                val patch = JsonPatch.fromJson(
                    ObjectMapper().readTree(
                        roomJson.get("patch").toString()
                    )
                )
                val newRoomJsonNode =
                    patch.apply(ObjectMapper().readTree(viewStates.roomDataJsonString))

                val newRoomJsonString = ObjectMapper().writeValueAsString(newRoomJsonNode)
                val roomFullData: RoomData? =
                    Gson().fromJson(newRoomJsonString, object : TypeToken<RoomData>() {}.type)


                val currentUser = CacheUserUtils.cacheUser
                val uid = currentUser.uid ?: ""
                val isOwner = uid == roomFullData?.ownerId

                viewStates = viewStates.copy(
                    roomDataJsonString = newRoomJsonString,
                    roomData = roomFullData,
                    isMasterClient = isOwner
                )

                // Players, ready state and voice team are recomputed from the patched room on
                // every change.
                initPlayerData(roomFullData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == RoomSocketMsgType.EXIT_ROOM.type) {
            // The EXIT_ROOM message closes the page first, then posts events for the rest of the
            // app, then tears down the socket, voice and send scope.
            ResponseUtils.parseResponseData(jsonString) { code, msg, title ->
                closePage()
                // An expired-map code also posts Base.MapUpdate before the exit event.
                if (code == HttpError.MAP_EXPIRE.code) {
                    postEventValue("Base.MapUpdate", "")
                }
                // The exit event carries the map id, or an empty string when no map info arrived.
                // The dialog shows the parsed title and message, with empty strings for nulls.
                postEventValue("Base.ExitRoom", viewStates.mapInfo?.mapId ?: "")

                postEventValue(
                    "Base.ShowDialog", GlobalDialogData(
                        true,
                        title ?: "",
                        msg ?: "",
                        "确定"
                    )
                )
                RoomSocketManager.discountSocket()
                TencentGMEManager.exitRoom(GlobalApp.get())
                RoomSocketManager.setSendMessageScope(RoomMessageScope.ROOM_MESSAGE)
            }
        } else if (type == RoomSocketMsgType.GAME_STARTED.type) {
            Log.i("SOCKET", jsonString)
            // The start JSON is kept in RoomSocketManager and gameBeStarted is raised. BeStartGame
            // later emits it once and clears both.
            RoomSocketManager.setStartGameJson(jsonString)
            viewStates = viewStates.copy(gameBeStarted = true)

        } else if (type == RoomSocketMsgType.TOAST_TIP.type) {
            Log.i("SOCKET", jsonString)
            ResponseUtils.parseSocketToastData(jsonString) { msg, _ ->
                sendToast(ToastData.Info(msg))
            }
        } else if (type == RoomSocketMsgType.CHAT_MUTE_STATUS_CHANGED.type) {
            Log.i("SOCKET", jsonString)
            // The parsed mute flag replaces chatBlack, which the RESULT branch set from chatMuted.
            ResponseUtils.parseSocketMuteStatusData(jsonString) {
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatBlack = it
                    )
                )
            }
        } else if (type == RoomSocketMsgType.CHAT_ON_MSG.type) {
            Log.i("SOCKET", jsonString)
            // Each new message goes first in the full list. It also goes first in the filtered
            // list when its scope matches the current send scope; otherwise the filtered list is
            // kept and the room or team unread count rises by one. With TEAM selected and
            // roomChatUnReadCount 2, a room message leaves chatListMessages unchanged and sets the
            // count to 3. Non-matching messages of other scopes change no count.
            ResponseUtils.parseRoomChatData(jsonString) {
                val tempList = mutableListOf<RoomChatMessage>()
                tempList.addAll(viewStates.roomChatUiState.chatMessages)
                tempList.add(0, it)

                var roomChatUnReadCount = viewStates.roomChatUiState.roomChatUnReadCount
                var teamChatUnReadCount = viewStates.roomChatUiState.teamChatUnReadCount

                val chatListMessage = if (it.scope == viewStates.roomChatUiState.sendMessageScope.type) {
                    val temp = mutableListOf<RoomChatMessage>()
                    temp.addAll(viewStates.roomChatUiState.chatListMessages)
                    temp.add(0, it)
                    temp
                } else {
                    //添加未读消息统计
                    if (it.scope == RoomMessageScope.ROOM_MESSAGE.type) {
                        roomChatUnReadCount += 1

                    } else if (it.scope == RoomMessageScope.TEAM_MESSAGE.type) {
                        teamChatUnReadCount += 1
                    }
                    viewStates.roomChatUiState.chatListMessages
                }

                // Both scroll flags are raised for every message, matching or not. The
                // Reset...ScrollBottom intents clear them.
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatMessages = tempList,
                        chatListMessages = chatListMessage,
                        needResetSimpleBottom = true,
                        needResetDialogBottom = true,
                        roomChatUnReadCount = roomChatUnReadCount,
                        teamChatUnReadCount = teamChatUnReadCount,
                    )
                )
            }
        }

    }

    /**
     * 初始化玩家数据
     *
     * @param roomFullData
     */
    private fun initPlayerData(roomFullData: RoomData?) {
        // Walks teams and places in order and collects each non-null player into a new list that
        // replaces players. A null room gives an empty list.
        val currentUser = CacheUserUtils.cacheUser
        val uid = currentUser.uid ?: ""
        var playerData = mutableListOf<PlayerInfo>()

        roomFullData?.teams?.forEach {
            it.places?.forEach { placeInfo ->
                if (placeInfo.player?.userId == uid) {
                    TencentGMEManager.setRangeAudioTeamId(
                        GlobalApp.get(),
                        it.gmeTeamId ?: 0
                    )
                    viewStates = viewStates.copy(
                        ready = placeInfo.player?.status == "1",
                        canInvite = placeInfo.player?.canInviteJoinRoom == true
                    )
                }
                placeInfo.player?.let { player -> playerData.add(player) }
            }
        }
        viewStates = viewStates.copy(
            players = playerData
        )
    }

    /**
     *  设置房间
     *
     * @param param
     */
    private fun setRoom(param: Map<String, Any?>) {
        // The room id comes from roomData and is an empty string before the first RESULT. On
        // success the settings dialog is closed through the same SettingDialogShow intent.
        request({ gameRepository.setRoom(viewStates.roomData?.id ?: "", gameRepository.getBody(param)) }) {
            onSuccess = {
                sendToast(ToastData.Success("房间设置成功"))
                dispatch(RoomIntent.SettingDialogShow(show = false))
            }
        }
    }

    /**
     * 转换聊天消息列表
     *
     * @param messageScope
     */
    internal fun covertChatListMessage(messageScope: RoomMessageScope) {
        // Rebuilds chatListMessages from the full list by scope and keeps its newest-first order.
        // Room and team scopes are filtered by their type, and any other scope, including map,
        // gets an empty list.
        when (messageScope) {
            RoomMessageScope.ROOM_MESSAGE -> {
                //房间消息
                val filter =
                    viewStates.roomChatUiState.chatMessages
                        .filter { it.scope == RoomMessageScope.ROOM_MESSAGE.type }
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatListMessages = filter
                    )
                )
            }

            RoomMessageScope.TEAM_MESSAGE -> {
                //队伍消息
                val filter = viewStates.roomChatUiState.chatMessages
                    .filter { it.scope == RoomMessageScope.TEAM_MESSAGE.type }
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatListMessages = filter
                    )
                )
            }

            else -> {
                //地图消息
                viewStates = viewStates.copy(
                    roomChatUiState = viewStates.roomChatUiState.copy(
                        chatListMessages = listOf()
                    )
                )
            }
        }
    }
}
