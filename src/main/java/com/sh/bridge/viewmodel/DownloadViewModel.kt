/*
 * Drives one map's download screen: it holds a Compose-observed DownloadUiState, keeps a
 * DownloadMapTask for the current map, and mirrors that task's status stream into the state. User
 * intents either change state flags directly or go through the download paths, which check Wi-Fi
 * and queue the task with DownloadMapManager. Newbie-guide maps are queued from the map already in
 * state. Other maps first ask CommonRepository for the online version and queue the task with the
 * server's answer. Update and ContinueDownload are re-dispatched as Download, so every start goes
 * through the same checks.
 */
package com.sh.bridge.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.manager.DownloadMapTask
import com.sh.bridge.manager.DownloadStatusInfo
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadStatus
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.NetworkUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = DownloadViewModel.DownloadViewModelFactory::class)
class DownloadViewModel @AssistedInject constructor(
    @Assisted val map: DownloadMapInfo
) : ShBaseViewModel() {

    /**
     * UI state read by Compose; only this class replaces it, always by copy, so each change
     * produces a new snapshot value.
     */
    var viewStates: DownloadUiState by mutableStateOf(
        DownloadUiState(map = map)
    )
        private set

    /**
     * Stays null for DownloadMapInfo.empty, and every task-dependent branch below then does
     * nothing; ChangeMapInfo can replace it later.
     */
    private var downloadMapTask: DownloadMapTask? =
        if (map == DownloadMapInfo.empty) null
        else DownloadMapManager.createTask(map)

    @AssistedFactory
    interface DownloadViewModelFactory {
        fun create(map: DownloadMapInfo): DownloadViewModel
    }

    private val commonRepository = CommonRepository()

    private var downloadingJob: Job? = null

    /**
     * Runs after downloadMapTask is assigned because property initialisers above run first in
     * declaration order; it applies the task's current status once, then starts listening for
     * changes.
     */
    init {
        // 初始化时检查当前状态
        handleDownloadStatus(downloadMapTask?.currentStatus)
        observerTask()
    }

    /**
     * Cancels any earlier collector before launching a new one, so after ChangeMapInfo only the
     * new task's statuses reach the state; collection ends with viewModelScope.
     */
    private fun observerTask() {
        val task = downloadMapTask ?: return
        downloadingJob?.cancel()
        downloadingJob = viewModelScope.launch {
            task.status().collect { status ->
                handleDownloadStatus(status)
            }
        }
    }

    /**
     * A null status, such as when no task exists, leaves the state untouched.
     */
    private fun handleDownloadStatus(status: DownloadStatusInfo?) {
        status?.let {
            var stateStatus = it.status
            when (it.status) {
                DownloadStatus.WAIT -> {
                    Log.d("TAG", "DownloadStatus.WAIT===========")
                }

                DownloadStatus.UPDATE -> {
                    // 从暂停恢复的更新视为已完成
                    if (it.lastStatus == DownloadStatus.PAUSE) {
                        // Only the value written into state changes; it.status itself is kept, so
                        // the when branch already chosen is not affected.
                        stateStatus = DownloadStatus.SUCCESS
                    }
                }

                DownloadStatus.SUCCESS -> {
                    // 下载成功后执行回调并清除
                    if (viewStates.callNext != null) {
                        // Cleared right after invoking, so the callback runs once per Download
                        // request even if SUCCESS arrives again.
                        viewStates.callNext?.invoke()
                        viewStates = viewStates.copy(callNext = null)
                    }
                }

                else -> {
                }
            }
            // A missing progress is written as 0f; if the state holds no map, map stays null and
            // only isUpdate is updated.
            viewStates = viewStates.copy(
                map = viewStates.map?.copy(
                    status = stateStatus,
                    progress = it.progress ?: 0f,
                    lastStatus = it.lastStatus
                ),
                isUpdate = it.isUpdate
            )
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is DownloadUiIntent.ChangeMapInfo -> {
                // An empty map is ignored, keeping the current task and its collector.
                if (intent.map != DownloadMapInfo.empty) {
                    downloadMapTask = DownloadMapManager.createTask(intent.map)
                    viewStates = viewStates.copy(map = intent.map)
                    observerTask()
                }
            }

            is DownloadUiIntent.Download -> {
                // Newbie-guide maps skip the online version check and start from the current
                // map.
                if (viewStates.map?.downloadType == DownloadType.NEWBIE_GUIDE) {
                    downloadNewbieGuideMap(intent)
                } else {
                    downloadNormalMap(intent)
                }
            }

            is DownloadUiIntent.Update -> {
                // 更新复用下载逻辑
                dispatch(
                    DownloadUiIntent.Download(
                        allow = intent.allow,
                        needNotification = intent.needNotification,
                        callNext = intent.callNext,
                        onMapNotFound = intent.onMapNotFound,
                        onMapUpdate = intent.onMapUpdate,
                        onNetworkConfirm = intent.onNetworkConfirm,
                        onDownloadStarted = intent.onDownloadStarted
                    )
                )
            }

            is DownloadUiIntent.Stop -> {
                // Stop and Cancel are passed to DownloadMapManager; the resulting status changes
                // come back through the task's status stream, not through this method.
                downloadMapTask?.let {
                    DownloadMapManager.stopTask(it)
                }
            }

            is DownloadUiIntent.Cancel -> {
                downloadMapTask?.let {
                    DownloadMapManager.cancelTask(it)
                    // 取消更新时显示Toast提示
                    if (intent.isUpdate) {
                        // The toast appears only when a task exists and the cancel was for an
                        // update.
                        sendToast(ToastData.Info(CommonConfig.GAME_TEXT + "更新已取消"))
                    }
                }
            }

            is DownloadUiIntent.OpenRoomList -> {
                // Falls back to an empty id when the state has no map.
                val id = viewStates.map?.mapId ?: ""
                openPage(CreateRouteUtils.mapDetail(id, MapDetailIndex.ROOM))
            }

            is DownloadUiIntent.OpenDownloadSetting -> {
                openPage("/mine/DownloadSetting")
            }

            is DownloadUiIntent.ResetCanDownloadStatus -> {
                viewStates = viewStates.copy(canDownload = false)
            }

            is DownloadUiIntent.ShowNetworkDownloadConfirmDialog -> {
                viewStates = viewStates.copy(showNetworkDownloadConfirmDialog = true)
            }

            is DownloadUiIntent.HideNetworkDownloadConfirmDialog -> {
                viewStates = viewStates.copy(showNetworkDownloadConfirmDialog = false)
            }

            is DownloadUiIntent.AllowNetworkDownload -> {
                viewStates = viewStates.copy(allowNetworkDownload = true)
            }

            is DownloadUiIntent.ContinueDownload -> {
                // 继续下载时，传递 isContinueDownload = true
                dispatch(
                    DownloadUiIntent.Download(
                        isContinueDownload = true,
                        needNotification = intent.needNotification,
                        callNext = intent.callNext,
                        onMapNotFound = intent.onMapNotFound,
                        onMapUpdate = intent.onMapUpdate,
                        onNetworkConfirm = intent.onNetworkConfirm,
                        onDownloadStarted = intent.onDownloadStarted
                    )
                )
            }

            is DownloadUiIntent.HandleMapNotFound -> {
                // 地图检查不通过，取消下载任务
                downloadMapTask?.let {
                    DownloadMapManager.cancelTask(it)
                }
            }

            is DownloadUiIntent.ReDownload -> {
                // 删除当前下载任务，并重新开启下载任务
                downloadMapTask?.let {
                    // Cancel comes first, so the same task object is queued again from scratch
                    // rather than resumed.
                    DownloadMapManager.cancelTask(it)
                    DownloadMapManager.addDownloadTask(it)
                }
            }
        }
    }

    /**
     * Starts a newbie-guide map without any server lookup.
     */
    private fun downloadNewbieGuideMap(intent: DownloadUiIntent.Download) {
        // 1. 更新下载回调
        viewStates = viewStates.copy(callNext = intent.callNext)

        // Local copy allows a smart cast; the property is a var that ChangeMapInfo can reassign.
        val downloadMapTask = downloadMapTask
        if (downloadMapTask != null) {
            // 网络检查逻辑
            if (!intent.allow && !NetworkUtils.isWifi(GlobalApp.application)) {
                if (intent.onNetworkConfirm != null) {
                    intent.onNetworkConfirm.invoke()
                } else {
                    // 显示网络确认弹窗
                    viewStates = viewStates.copy(showNetworkDownloadConfirmDialog = true)
                }
                return
            }

            // allowNetworkDownload is reset, so a later start off Wi-Fi needs confirmation again.
            viewStates = viewStates.copy(canDownload = true, allowNetworkDownload = false)

            // 通知下载开始
            intent.onDownloadStarted?.invoke()

            // 确保任务中的 MapInfo 已被设置
            downloadMapTask.setMapInfo(viewStates.map ?: map)
            DownloadMapManager.addDownloadTask(downloadMapTask)
        }
    }

    /**
     * Starts a normal map after an online version check against the locally stored copy.
     */
    private fun downloadNormalMap(intent: DownloadUiIntent.Download) {
        // 获取本地已下载的地图，用其版本查询线上版本
        val currentLocalVersion = ZjmsMapStorageProvider.getZjmsMap(viewStates.map?.mapId ?: "")
        // With no stored copy, the request sends an empty version string; the map id also falls
        // back to empty.
        request({
            commonRepository.getMapVersion(viewStates.map?.mapId ?: "", currentLocalVersion?.version ?: "")
        }) {
            setOnSuccess {
                // Only an explicit online == false stops here; a null response continues and is
                // treated as online below.
                if (it?.online == false) {
                    intent.onMapNotFound?.invoke()
                    return@setOnSuccess
                }
                // 关键判断：检查是否有下载中的更新任务
                if (intent.isContinueDownload) {
                    // When continuing, if downloadingIsUpdate reports true for the server's
                    // versionNum, onMapUpdate runs and nothing is queued or changed in state.
                    val versionNum = it?.versionNum ?: ""
                    if (downloadMapTask?.downloadingIsUpdate(versionNum) == true) {
                        intent.onMapUpdate?.invoke()
                        return@setOnSuccess
                    }
                }
                // 1. 更新下载回调
                viewStates = viewStates.copy(callNext = intent.callNext)

                // Re-read after the network call, so a task set by ChangeMapInfo in the meantime
                // is the one used.
                val downloadMapTask = downloadMapTask
                if (downloadMapTask != null) {
                    // Same Wi-Fi gate as the newbie path: confirm callback, else dialog flag, then
                    // return without queuing.
                    if (!intent.allow && !NetworkUtils.isWifi(GlobalApp.application)) {
                        if (intent.onNetworkConfirm != null) {
                            intent.onNetworkConfirm.invoke()
                        } else {
                            viewStates = viewStates.copy(showNetworkDownloadConfirmDialog = true)
                        }
                        return@setOnSuccess
                    }

                    viewStates = viewStates.copy(canDownload = true,
                        allowNetworkDownload = false)

                    // 通知下载开始
                    intent.onDownloadStarted?.invoke()

                    // The task gets map info from the server response, not from state.
                    // isAuthorTest is the only field kept from the current map. Missing text
                    // fields become "", size becomes 0L and online becomes true. For example, a
                    // response with versionNum null and size null gives version "" and fullSize 0.
                    downloadMapTask.setMapInfo(
                        DownloadMapInfo(
                            mapId = it?.mapId ?: "",
                            version = it?.versionNum ?: "",
                            name = it?.name ?: "",
                            icon = FileUrlUtil.joinUrl(it?.icon),
                            fullPath = FileUrlUtil.joinUrl(it?.mapZipPath),
                            fullSize = it?.size ?: 0L,
                            mapNo = it?.mapNo ?: "",
                            isTest = it?.isTestMap ?: false,
                            isAuthorTest = viewStates.map?.isAuthorTest ?: false,
                            online = it?.online ?: true,
                            patchPath = FileUrlUtil.joinUrl(it?.patchPath),
                            patchSize = it?.patchSize
                        )
                    )
                    // Queued only after setMapInfo, so the manager sees the server-provided paths
                    // and sizes.
                    DownloadMapManager.addDownloadTask(downloadMapTask)
                }
            }
        }
    }
}
