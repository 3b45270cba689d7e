/*
 * Runs commands pushed to the app, choosing the action by the command's type string: some post
 * FlowBus events straight away, others call CommonRepository first and then post events or set up
 * the room socket. Nothing runs unless init has been called and closeCommand has not been called
 * since. While setHasReachedHMainPage has not been set to true and the screen is landscape,
 * disconnect-check and invite commands are held in a pending list. executePendingCommands later
 * sends each held command back through start. start returns true for handled or queued commands,
 * the navigation result for page commands, and false otherwise.
 */
package com.sh.bridge.command

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.ktx.reportFlag
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.router.RouterNavigator
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.common.bean.JsonNullToJsonObjectAdapterFactory
import com.sh.commondata.api.common.bean.ReconnectStrategy
import com.sh.commondata.api.common.bean.RouterBean
import com.sh.core.base.ToastData
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp

/**
 * 下发指令的执行处理
 */
object CommandAction {

    /**
     * Created on first use, so commands that never hit the network never build the repository.
     */
    private val mRepository: CommonRepository by lazy {
        CommonRepository()
    }

    /**
     * While false, start rejects every command, including replays from executePendingCommands.
     */
    private var commandAvailable = false
    /**
     * While false, addPendingCommand may queue commands instead of running them.
     */
    private var hasReachedHMainPage = false

    /**
     * Every access is synchronized on the list itself; the two flags above have no such guard.
     */
    private val pendingCommands = mutableListOf<Command>()

    fun init() {
        commandAvailable = true
    }

    fun closeCommand() {
        commandAvailable = false
    }

    fun start(context: Context? = null, command: Command): Boolean {
        if (!commandAvailable) return false
        // Every accepted command is reported before dispatch, whatever its type.
        command.params?.reportFlag()
        when (command.type) {

            "page" -> {
                // Parses the params JSON into a RouterBean with the extra adapter factory
                // registered, and returns whatever RouterNavigator.navigation returns.
                val cmd = GsonBuilder().registerTypeAdapterFactory(JsonNullToJsonObjectAdapterFactory()).create().fromJson(command.params, RouterBean::class.java)
                return RouterNavigator.navigation(cmd)
            }

            "toast" -> {
                // A missing or absent text field shows an empty toast rather than failing.
                FlowBus.postEventValue("Base.ShowToast", ToastData.Info(command.params?.get("text")?.asString.orEmpty()))
                return true
            }

            "chkDisconnectGame" -> {
                // A queued command returns true and makes no request now; it is retried when
                // executePendingCommands runs.
                if (addPendingCommand(command)) return true
                RequestScopeHelper.request(block = {
                    mRepository.getDisconnectedGame()
                }) {
                    // RECONNECT, and any strategy value that matches none of the branches
                    // (including null data), go to reconnectRoomOrGame; NOT shows the server's
                    // reason in a dialog; UPDATE only asks for a game hot-fix check.
                    onSuccess = { data ->
                        if (data?.reconnectStrategy == ReconnectStrategy.RECONNECT.type) {
                            reconnectRoomOrGame(data, command)
                        } else if (data?.reconnectStrategy == ReconnectStrategy.NOT.type) {
                            FlowBus.postEventValue("Base.ShowDialog", GlobalDialogData(
                                    isShow = true, message = data?.cantReconnectReason.orEmpty(), confirmText = "确定"
                            ))
                        } else if (data?.reconnectStrategy == ReconnectStrategy.UPDATE.type) {
                            FlowBus.postEventValue("check_game_hot_fix", true)
                        } else {
                            reconnectRoomOrGame(data, command)
                        }
                    }
                }
                return true
            }

            "beInvitedJoinRoom" -> {
                if (addPendingCommand(command)) return true
                val code = command.params?.get("code")?.asString
                // When askUser is absent the user is asked, so only an explicit false joins
                // silently.
                val askUser = command.params?.get("askUser")?.asBoolean ?: true
                RequestScopeHelper.request(block = {
                    mRepository.getBeInvitedInfo(code.orEmpty())
                }) {
                    onSuccess = { data ->
                        data?.let {
                            // The map counts as ready only when needInstallOrUpdate reports
                            // INSTALLED; any other status, such as needing an update, gives false.
                            val isInstalled = ZjmsMapStorageProvider.needInstallOrUpdate(
                                it.mapId.orEmpty(), it.versionNum.orEmpty()
                            ) == MapDownloadStatus.INSTALLED
                            // Null invite data does nothing. With askUser the dialog gets the
                            // invite plus the code and autoReady flag; otherwise the room is
                            // joined at once and its page opened when the join returns a non-null
                            // result.
                            if (askUser) {
                                FlowBus.postEventValue(
                                    "show_be_invite_dialog",
                                    it.copy(code = code.orEmpty(), autoReady = isInstalled)
                                )
                            } else {
                                RequestScopeHelper.request(block = {
                                    mRepository.joinBeInvitedRoom(code.orEmpty(), isInstalled)
                                }) {
                                    onSuccess = { result ->
                                        result?.let {
                                            FlowBus.postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return true
            }

            "chkLoginStatus" -> {
                // The token is read through a SharedPreferences delegate with an empty default, so
                // the status check runs only when a token is stored; its result is ignored and the
                // command still returns true.
                val token: String by SPreference(CommonSPKeys.TOKEN.key, "")
                if (token.isNotEmpty()) {
                    RequestScopeHelper.request(block = {
                        mRepository.checkUserLoginStatus()
                    }) {}
                }
                return true
            }

            "chkAppUpdate" -> {
                FlowBus.postEventValue("check_app_update", true)
                return true
            }

            "chkEngineUpdate" -> {
                FlowBus.postEventValue("check_game_hot_fix", true)
                return true
            }

            "refreshBadgeRemind" -> {}

            else -> {}
        }
        // Reached by refreshBadgeRemind and by unknown types, which are treated as not handled.
        return false
    }

    /**
     * An unfinished game (vs) takes priority over a room: when vs is present only the dialog is
     * shown and the room branch below is skipped.
     */
    private fun reconnectRoomOrGame(data: DisconnectedGameInfo?, command: Command) {
        if (data?.vs != null) {
            // The dialog cannot be closed by tapping outside or pressing back, so the user must
            // choose between returning to the game and leaving it.
            FlowBus.postEventValue(
                "Base.ShowDialog",
                GlobalDialogData(
                    isShow = true,
                    title = "",
                    message = "当前处于游戏内,是否返回继续？",
                    confirmText = "返回游戏",
                    cancelText = "退出游戏",
                    dismissOnClickOutside = false,
                    dismissOnBackPress = false,
                    onConfirm = {
                        if (ZjmsMapStorageProvider.needInstallOrUpdate(
                                data.vs?.mapId.orEmpty(), data.vs?.versionNum.orEmpty()
                            ) != MapDownloadStatus.INSTALLED
                        ) {
                            // 显示需要下载的对话框
                            data.vs?.let {
                                FlowBus.postEventValue("show_need_download_map_dialog", it)
                            }
                        } else {
                            // 直接开始游戏
                            GlobalApp.setGameLaunchJson(Gson().toJson(data.vs?.launchInfo))
                            // The launch JSON and map id are stored on GlobalApp before the room
                            // page is opened.
                            GlobalApp.setGameLaunchMapId(data.vs?.mapId)
                            data.room?.let {
                                FlowBus.postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                            }
                        }
                    },
                    onCancel = {
                        RequestScopeHelper.request(block = {
                            mRepository.exitGame(data.vs?.vsId.orEmpty())
                        }) {
                            // Exiting the game still leads back to the room page when the
                            // disconnect data includes a room.
                            onSuccess = {
                                data.room?.let {
                                    FlowBus.postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                                }
                            }
                        }
                    }
                )
            )
            return
        }

        if (data?.room != null) {
            // After a map download has finished, the room page is opened directly and no socket
            // setup is done here.
            if (command.params?.get("isAfterDownload")?.asBoolean == true) {
                data.room?.let { room ->
                    FlowBus.postEventValue("Base.OpenPage", CreateRouteUtils.room(room))
                }
                return
            }

            // Only when the room page is not already showing: the room is marked minimized, then
            // the socket is started with the room's token, URL and id, then the callback is
            // attached. Missing values are passed as empty strings.
            if (!RoomSocketManager.inRoomPage) {
                RoomSocketManager.setMinimizeStatus(
                    status = true,
                    data = data.room,
                    icon = data.room?.mapIcon,
                    id = data.room?.mapId
                )
                RoomSocketManager.initSocket(
                    socketToken = data.room?.socketServerToken.orEmpty(),
                    socketUrl = data.room?.socketServerUrl.orEmpty(),
                    roomId = data.room?.roomId.orEmpty()
                )
                RoomSocketManager.setSocketCallback()
            }
        }
    }

    /**
     * 未到达主页且处于横屏时，指令先缓存，稍后执行
     */
    fun addPendingCommand(command: Command): Boolean {
        // Once the main page has been reached, commands are never queued again.
        if (hasReachedHMainPage) {
            return false
        }

        // In portrait the command is not queued and runs at once; only landscape defers it.
        val isLandscape = CommonUtil.isLandscape()
        return if (isLandscape) {
            synchronized(pendingCommands) {
                pendingCommands.add(command)
            }
            true
        } else {
            false
        }
    }

    /**
     * Setting this does not replay queued commands; executePendingCommands must be called for
     * that.
     */
    fun setHasReachedHMainPage(reached: Boolean) {
        hasReachedHMainPage = reached
    }

    fun executePendingCommands() {
        // Takes a copy and clears the list under the lock, so start can run outside the lock and
        // may safely queue the command again while the copy is being iterated.
        val commandsToExecute = synchronized(pendingCommands) {
            pendingCommands.toList().also {
                pendingCommands.clear()
            }
        }

        // Each replay goes through the same checks as a new command, so it is dropped if commands
        // are disabled, or queued again if the main page is still not reached and the screen is
        // landscape.
        commandsToExecute.forEach { command ->
            start(command = command)
        }
    }

    /**
     * Throws away queued commands without running them.
     */
    fun clearPendingCommands() {
        synchronized(pendingCommands) {
            pendingCommands.clear()
        }
    }
}
