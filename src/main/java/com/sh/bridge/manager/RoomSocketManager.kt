/*
 * Keeps one Socket.IO connection to a game room, opened with the default request headers plus an
 * engine version and a token. Helper methods send room actions such as start, leave, ready, kick,
 * seat changes and chat; their acks turn non-zero result codes into toasts posted through FlowBus.
 * Every incoming event is logged, passed to an optional caller callback and then to
 * doRoomOutsideAction, which handles game start, broadcast toasts, room exit and results while the
 * user is off the room page. The object also holds shared state: the minimize flag, the last
 * EnterRoomResult, the map icon and id, the start-game JSON and the chat scope. initSocket must
 * run before either setSocketCallback, because those methods use mSocket without checking that it
 * was created.
 */
package com.sh.bridge.manager

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sh.bridge.consts.RoomSocketMsgType
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.commondata.api.common.bean.RoomSocketBean
import com.sh.commondata.api.common.bean.roomaction.ChangePlaceAction
import com.sh.commondata.api.common.bean.roomaction.EnablePlaceAction
import com.sh.commondata.api.common.bean.roomaction.KickOutPlayerAction
import com.sh.commondata.api.common.bean.roomaction.ReadyAction
import com.sh.commondata.api.common.bean.roomaction.ResponseUtils
import com.sh.commondata.api.common.bean.roomaction.RoomSendMsgAction
import com.sh.commondata.net.interceptor.HeadUtils
import com.sh.core.base.ToastData
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.network.entity.HttpError
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

object RoomSocketManager {

    /**
     * These three fields are written only by setMinimizeStatus. roomResult builds the route that
     * reopens the room on game start, and mapId is the payload of the ExitRoom event.
     */
    var roomResult: EnterRoomResult? = null
    var mapIcon: String? = null
    var mapId: String? = null

    private val minimize = MutableLiveData<Boolean>()
    val minimizeStatus: MutableLiveData<Boolean> get() = minimize
    /**
     * postValue is asynchronous, so minimize.value can still hold the old flag until the main
     * thread runs it, while the three fields below change at once.
     */
    fun setMinimizeStatus(status: Boolean, data: EnterRoomResult?, icon: String?, id: String?) {
        minimize.postValue(status)
        roomResult = data
        mapIcon = icon
        mapId = id
    }

    /**
     * Each emit helper returns silently while this is uninitialized.
     */
    private lateinit var mSocket: Socket
    var inRoomPage = false //是否在房间页面
    /**
     * Kotlin already generates setInRoomPage for the property, so this function needs a different
     * JVM name; startGameJsonTo below exists for the same reason.
     */
    @JvmName("inRoomPageTo") fun setInRoomPage(inRoomPage: Boolean) { this.inRoomPage = inRoomPage }

    fun initSocket(socketToken: String, socketUrl: String, roomId: String) {
        // The previous connection is closed first, whether it is connected or still connecting.
        discountSocket()
        // If anything here throws, the exception is only printed. connect() then runs on whatever
        // socket mSocket held before, or throws UninitializedPropertyAccessException if none was
        // ever created.
        try {
            val options = IO.Options()
            val extraHeaders = HashMap<String, List<String>>()
            val map = HeadUtils.getDefaultHeader()
            map["engine-version"] = HotFixManager.readVersionFromFile()

            // Socket.IO expects a list of values for each header, so each header becomes a
            // one-element list and a null value is sent as "".
            map.forEach {
                extraHeaders[it.key] = listOf(it.value ?: "")
            }

            options.extraHeaders = extraHeaders
            options.auth = mapOf("token" to socketToken)
            // Only the WebSocket transport is allowed, so there is no polling fallback.
            options.transports = arrayOf("websocket")

            // The room is a namespace path: a roomId of 42 gives <socketUrl>/game/room/42.
            mSocket = IO.socket("$socketUrl/game/room/$roomId", options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mSocket.connect()
    }

    /**
     * offAnyIncoming first drops earlier catch-all listeners, so calling this again replaces the
     * handler instead of adding a second one. it[0] is the event name and it[1] the first payload
     * argument; an event sent with no payload makes it[1] throw.
     */
    fun setSocketCallback(onSocketCallback: ((msgType: String, data: String) -> Unit)) {
        mSocket.apply {
            offAnyIncoming() //关闭所有监听
            onAnyIncoming { // 注册所有事件监听
                show("SOCKET", it[0].toString() + "   " + it[1].toString())

                // The caller sees each event before doRoomOutsideAction, which may disconnect the
                // socket on exit.
                onSocketCallback.invoke(it[0].toString(), it[1].toString())

                doRoomOutsideAction(it)

            }
        }
    }

    /**
     * Same wiring without a caller callback, so only the logging and the off-page handling run.
     */
    fun setSocketCallback() {
        mSocket.apply {
            offAnyIncoming() //关闭所有监听
            onAnyIncoming { // 注册所有事件监听
                show("SOCKET", it[0].toString() + "   " + it[1].toString())

                doRoomOutsideAction(it)

            }
        }
    }

    /**
     * Dispatch compares the event name with the RoomSocketMsgType strings; any other event is
     * ignored here.
     */
    private fun doRoomOutsideAction(args: Array<out Any>) {
        if (args[0].toString() == RoomSocketMsgType.GAME_STARTED.type) { //游戏开始
            // The raw payload is stored on every game start. The room page is reopened only when
            // minimized and a roomResult was saved.
            startGameJson = args[1].toString()
            if (minimize.value == true) {
                roomResult?.let {
                    FlowBus.instance.postEventValue(
                        "Base.OpenPage",
                        CreateRouteUtils.room(it)
                    )
                }
            }
        } else if (args[0].toString() == RoomSocketMsgType.TOAST_TIP.type) { // 提示
            // Only toasts flagged as broadcast are shown.
            ResponseUtils.parseSocketToastData(args[1].toString()) { data, isBroadcast ->
                if (isBroadcast) {
                    FlowBus.instance.postEventValue(
                        "Base.ShowToast",
                        ToastData.Info(data)
                    )
                }
            }
        } else if (args[0].toString() == RoomSocketMsgType.EXIT_ROOM.type) { //退出房间
            // Exit is handled here only while inRoomPage is false.
            if (!inRoomPage) {
                ResponseUtils.parseResponseData(args[1].toString()) { code, msg, data ->
                    //判断是否需要全局热修复
                    if (code == HttpError.GAME_NEED_HOT_FIX.code) {
                        //全局热修复
                        postEventValue(
                            "check_game_hot_fix",
                            true
                        )
                    } else {
                        // For any code other than the hot-fix code, the app is told to leave the
                        // room, with mapId or "", and a dialog shows data as text and msg as
                        // title.
                        postEventValue(
                            "Base.ExitRoom",
                            mapId ?: ""
                        )
                        postEventValue(
                            "Base.ShowDialog",
                            GlobalDialogData(
                                true,
                                data ?: "",
                                msg ?: "",
                                "确定"
                            )
                        )
                    }
                    //退出
                    discountSocket()
                    // The minimize state is cleared on the main thread, which also nulls
                    // roomResult, mapIcon and mapId.
                    CoroutineScope(Dispatchers.Main).launch {
                        setMinimizeStatus(
                            false,
                            null,
                            null,
                            null
                        )
                    }
                }
                // These two calls sit outside the parse lambda, so they run even if the payload
                // yields no callback.
                TencentGMEManager.exitRoom(GlobalApp.get())
                setSendMessageScope(RoomMessageScope.ROOM_MESSAGE)
            }
        } else if (args[0].toString() == RoomSocketMsgType.RESULT.type) { //自己的游戏结果
            if (!inRoomPage) {
                //房间外获取gme的信息跳转即座
                val uid = CacheUserUtils.getCacheUser().uid ?: ""

                // The result payload is parsed into RoomSocketBean to find the current user's
                // seat.
                val gson = Gson()
                val resultBean = gson.fromJson(
                    args[1].toString(),
                    RoomSocketBean::class.java
                )

                // Each team is searched for a place held by the cached uid. A null gmeTeamId is
                // sent as 0, and if the uid matched twice the last match wins.
                resultBean.data?.roomFull?.teams?.forEach { team ->
                    team.places?.forEach { place ->
                        if (place.player?.userId == uid) {
                            TencentGMEManager.setRangeAudioTeamId(
                                GlobalApp.get(),
                                team.gmeTeamId ?: 0
                            )
                        }
                    }
                }

                val gmeInfo = resultBean.data?.gmeInfo
                if (gmeInfo != null) {
                    // The voice room is joined only when gmeInfo is present, with "" for a missing
                    // roomId or userSig.
                    TencentGMEManager.enterRoom(
                        GlobalApp.get(),
                        gmeInfo.roomId ?: "",
                        userSig = gmeInfo.userSig ?: ""
                    )
                }
            }
        }
    }

    var startGameJson: String? = null
    @JvmName("startGameJsonTo") fun setStartGameJson(json: String?) { startGameJson = json }

    private fun isSocketConnected(): Boolean {
        return ::mSocket.isInitialized && mSocket.connected()
    }

    fun startGame() {
        if (!::mSocket.isInitialized) return
        // Ack payloads are read from args[0], which the helpers below do as well.
        mSocket.emit(RoomSocketMsgType.START_GAME.type, Ack { args ->
            showErrorToast(args)
            Log.i("SOCKET", RoomSocketMsgType.START_GAME.type + "=" + args[0])
        })
    }

    fun exitRoom() {
        if (!::mSocket.isInitialized) return
        // discountSocket runs right after emit, without waiting for this ack.
        mSocket.emit(RoomSocketMsgType.LEAVE_ROOM.type, Ack { args ->
            showErrorToast(args)
            Log.e("SOCKET", args[0].toString())
        })
        discountSocket()
    }

    fun ready(status: Boolean, onReadyCallback: () -> Unit) {
        if (!::mSocket.isInitialized) return
        val readyAction = ReadyAction(status)
        // The action goes through Gson and then JSONObject, so Socket.IO sends it as a JSON object
        // and not as a string.
        val toJson = JSONObject(Gson().toJson(readyAction))
        mSocket.emit(
            RoomSocketMsgType.PLAYER_READY.type,
            toJson,
            Ack { args ->
                Log.e("SOCKET", args[0].toString())
                try {
                    // Code "0" means success and fires onReadyCallback; any other code toasts msg
                    // when msg is non-null.
                    ResponseUtils.parseResponseData(args[0].toString()) { code, msg, data ->
                        if (code == "0") {
                            onReadyCallback()
                        } else {
                            msg?.let {
                                FlowBus.instance.postEventValue(
                                    "Base.ShowToast",
                                    ToastData.Info(it)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    fun kickOut(teamId: String, placeIndex: Int) {
        if (!::mSocket.isInitialized) return
        val kickOutPlayerAction = KickOutPlayerAction(teamId, placeIndex)
        val toJson = JSONObject(Gson().toJson(kickOutPlayerAction))
        mSocket.emit(
            RoomSocketMsgType.KICK_OUT_PLAYER.type,
            toJson,
            Ack { args ->
                Log.e("SOCKET", args[0].toString())
                showErrorToast(args)
            })
    }

    fun enablePlace(teamId: String, placeIndex: Int, enabled: Boolean) {
        if (!::mSocket.isInitialized) return
        val enablePlaceAction =
            EnablePlaceAction(teamId, placeIndex, enabled)
        val toJson = JSONObject(Gson().toJson(enablePlaceAction))
        mSocket.emit(
            RoomSocketMsgType.ENABLE_PLACE.type,
            toJson,
            Ack { args ->
                Log.e("SOCKET", args[0].toString())
                showErrorToast(args)
            })
    }

    fun changePlace(teamId: String, placeIndex: Int) {
        if (!::mSocket.isInitialized) return
        val changePlaceAction = ChangePlaceAction(teamId, placeIndex)
        val toJson = JSONObject(Gson().toJson(changePlaceAction))
        mSocket.emit(
            RoomSocketMsgType.CHANGE_PLACE.type,
            toJson,
            Ack { args ->
                Log.e("SOCKET", args[0].toString())
                showErrorToast(args)
            })
    }

    fun sendChatMessage(scope: RoomMessageScope, content: String) {
        if (!::mSocket.isInitialized) return
        Log.d("TAG", "socket.sendChatMessage($scope, $content")
        val sendMsgAction = RoomSendMsgAction(scope.type, content)
        val toJson = JSONObject(Gson().toJson(sendMsgAction))
        mSocket.emit(
            RoomSocketMsgType.CHAT_SEND.type,
            toJson,
            Ack { args ->
                Log.e("SOCKET", args[0].toString())
                showErrorToast(args)
            })
    }

    /**
     * Listeners are removed and the socket closed once it has been created; otherwise this does
     * nothing.
     */
    fun discountSocket() {
        if (::mSocket.isInitialized) {
            mSocket.off()
            mSocket.disconnect()
        }
    }

    /**
     * Result codes other than "0" toast the server msg, and a null msg shows nothing. Any parsing
     * failure is printed and not rethrown.
     */
    private fun showErrorToast(args: Array<out Any?>) {
        try {
            ResponseUtils.parseResponseData(args[0].toString()) { code, msg, _ ->
                if (code != "0") {
                    msg?.let {
                        FlowBus.instance.postEventValue(
                            "Base.ShowToast",
                            ToastData.Info(it)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun show(tag: String, str: String) {//分行打印长字符串，如日志
        var rest = str
        // The chunk size shrinks with the tag length. With tag "SOCKET" (6 chars), mod is 1995, so
        // a 4000-char string logs chunks of 1995, 1995 and 10.
        val mod = 2001 - tag.length
        while (rest.length > mod) {
            val sub = rest.substring(0, mod)
            Log.i(tag, sub)
            rest = rest.substring(mod)
        }
        Log.i(tag, rest)
    }

    /**
     * Starts at ROOM_MESSAGE and is reset to it on an off-page exit. Collectors only get the
     * read-only view.
     */
    private val _sendMessageScope = MutableStateFlow(RoomMessageScope.ROOM_MESSAGE)
    val sendMessageScope: Flow<RoomMessageScope> get() = _sendMessageScope.asStateFlow()
    fun setSendMessageScope(roomMessageScope: RoomMessageScope) {
        // tryEmit on a MutableStateFlow always succeeds, and setting a value equal to the current
        // one does not notify collectors again.
        _sendMessageScope.tryEmit(roomMessageScope)
    }
}
