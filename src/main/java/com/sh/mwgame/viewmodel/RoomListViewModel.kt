/*
 * Drives a room-list screen. It exposes a cached, paged flow of rooms filtered by the saved map
 * id, area, current keyword and room status, plus a Compose-observed RoomListUiState that the UI
 * changes by sending intents to handleUserIntent. A repeating timer sets autoRefresh every 60
 * ticks, and searching, clearing or some join failures set it too. The UI clears it again with
 * ResetAutoRefresh. Joining goes through JoinRoomManager, and its failure code decides between
 * opening a password dialog, clearing a wrong password or toasting the error.
 */
package com.sh.mwgame.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePagerNextFlag
import com.sh.bridge.manager.JoinRoomManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.game.GameRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.utils.Timer
import com.sh.network.entity.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 房间列表 viewModel
 * @param roomStatus 房间状态
 * @param area 区服id
 * @param gameRepository 仓库
 * */
@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = RoomListViewModel.RoomListViewModelFactory::class)
class RoomListViewModel @AssistedInject constructor(
    savedStateHandle: SavedStateHandle,
    @Assisted("roomStatus") private val roomStatus: String?,
    @Assisted("area") private val area: String?,
    private val gameRepository: GameRepository
) : ShBaseViewModel() {

    /**
     * Milliseconds counted by the countdown; set back to 0 each time it reaches
     * AUTO_REFRESH_INTERVAL.
     */
    private var autoRefreshTime = 0     // 自动刷新时间

    // 地图id
    private var mapId: String = savedStateHandle["id"] ?: ""

    // UI状态
    var viewStates by mutableStateOf(RoomListUiState())
        /**
         * Only this class replaces the state, always through copy(), so Compose sees a new value
         * on each change.
         */
        private set

    /**
     * 分页数据流
     */
    val pager: Flow<PagingData<RoomInfo>> by lazy {
        // The loader reads viewStates.keyword when a page loads, not when the pager is built, so a
        // new keyword applies on the next reload the UI triggers. cachedIn keeps loaded pages for
        // the ViewModel's lifetime.
        this.simplePagerNextFlag { lastCursor ->
            gameRepository.getRoomList(
                lastCursor,
                mapId,
                area ?: "",
                viewStates.keyword,
                roomStatus
            )
        }.cachedIn(viewModelScope)
    }

    // 定时器间隔
    private val AUTO_REFRESH_INTERVAL = 60000L

    // 计时器实例
    private val timer = Timer()

    init {
        // With an empty id nothing is watched and the state keeps its default mapId.
        if (mapId.isNotEmpty()) {
            viewModelScope.launch {
                // Collection lasts until viewModelScope is cancelled, so isDownloadMap follows
                // every value the provider emits for this id.
                ZjmsMapStorageProvider.getZjmsMapWithFlow(mapId).collect { map ->
                    Log.d("TAG", "WarMap=$map")
                    viewStates = viewStates.copy(isDownloadMap = map != null)
                }
            }

            viewStates = viewStates.copy(mapId = mapId)
        }

        // Started whether or not a map id exists.
        startAutoRefreshCountdown()
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class sees the intent before this class's own handling.
        super.handleUserIntent(intent)
        when (intent) {
            // 加入房间
            is RoomListIntent.JoinRoom -> {
                // Only viewStates.mapId changes here, while the pager keeps querying with the id
                // from savedStateHandle.
                viewStates = viewStates.copy(
                    mapId = intent.mapId ?: "",
                    lastClickRoomId = intent.roomId
                )
                requestJoinRoom(intent.roomId, intent.password)
            }
            // 搜索房间
            is RoomListIntent.SearchRoom -> {
                // Stores the keyword and asks the UI to refresh; the pager uses the keyword on
                // that reload.
                viewStates = viewStates.copy(
                    keyword = intent.keyword,
                    refreshing = true,
                    autoRefresh = true
                )
            }
            // 清除关键字
            is RoomListIntent.Clear -> {
                // With no keyword set, no refresh is requested.
                if (viewStates.keyword.isNotEmpty()) {
                    viewStates = viewStates.copy(keyword = "", autoRefresh = true)
                }
            }
            // 重置自动刷新状态
            is RoomListIntent.ResetAutoRefresh -> {
                // The UI sends this after acting on autoRefresh, so that the next timer tick or
                // search sets it to true again.
                viewStates = viewStates.copy(autoRefresh = false, refreshing = false)
            }

            // 显示密码弹窗
            is RoomListIntent.ShowPasswordDialog -> {
                viewStates = viewStates.copy(showPasswordDialog = intent.show)
            }

            // 修改密码
            is RoomListIntent.ChangePassword -> {
                viewStates = viewStates.copy(password = intent.password)
            }
        }
    }


    /**
     * 请求加入房间
     *
     * @param roomId 房间id
     * @param password 密码
     *
     */
    private fun requestJoinRoom(
        roomId: String,
        password: String? = null
    ) {
        val warMap = ZjmsMapStorageProvider.getZjmsMap(viewStates.mapId)
        val version = warMap?.version

        val body = mutableMapOf<String, String>().apply {
            this["roomId"] = roomId
            this["mapVersion"] = version ?: ""
            password?.let {
                this["password"] = it
            }
        }

        // needShowErrorToast is false because the fail callback chooses, per code, whether to
        // toast.
        JoinRoomManager.joinRoom(
            mapId = viewStates.mapId,
            roomId = roomId,
            password = password,
            needShowErrorToast = false,
            success = {
                viewStates = viewStates.copy(showPasswordDialog = false, password = TextFieldValue())
            },
            fail = { code, message ->
                if (code == HttpError.PASSWORD_WRONG.code) {
                    // Wrong password: the field is emptied and the dialog is left as it was.
                    viewStates = viewStates.copy(password = TextFieldValue(""))
                    sendToast(ToastData.Error(message ?: ""))
                } else if (code == HttpError.NEED_PASSWORD.code) { // 需要密码
                    // Needs a password: the dialog opens with an empty field and any pending
                    // autoRefresh request is cleared.
                    viewStates = viewStates.copy(
                        autoRefresh = false,
                        showPasswordDialog = true,
                        password = TextFieldValue("")
                    )
                } else {
                    // Any other failure: toast, close the dialog and request a list refresh.
                    sendToast(ToastData.Error(message ?: ""))
                    viewStates = viewStates.copy(
                        autoRefresh = true,
                        showPasswordDialog = false,
                        password = TextFieldValue("")
                    )
                }
            }
        )
    }

    /**
     * 开始自动刷新倒计时
     */
    private fun startAutoRefreshCountdown() {
        // Stopping first keeps a repeated call from leaving two timers running.
        timer.stop()
        timer.start(viewModelScope) {
            // Each tick adds 1000, so with the 60000 interval autoRefresh is set on every 60th
            // tick and the count restarts.
            autoRefreshTime += 1000
            if (autoRefreshTime >= AUTO_REFRESH_INTERVAL) {
                autoRefreshTime = 0
                viewStates = viewStates.copy(autoRefresh = true)
            }
        }
    }

    /**
     * 创建房间列表实例
     */
    @AssistedFactory
    interface RoomListViewModelFactory {
        /**
         * Both assisted parameters have the type String?, so the "roomStatus" and "area"
         * qualifiers are needed to tell them apart.
         */
        fun create(
            @Assisted("roomStatus") roomStatus: String?,
            @Assisted("area") area: String?
        ): RoomListViewModel
    }
}
