/*
 * Builds and keeps the screen state for two lists of maps: those still downloading and those
 * already downloaded. Creating the ViewModel dispatches an init intent, which splits into two load
 * intents. Each load launches a coroutine that collects a count flow from ZjmsMapStorageProvider.
 * On every emission it re-reads the local records, converts them to DownloadListBean, and passes
 * them with "mapId:version" keys to getMapVersions. That method merges in server metadata from
 * commonRepository and writes downloadingList or downloadedList. Progress intents patch matching
 * entries in place, and cancel or delete intents send a toast and pass the map id to
 * DownloadMapManager.
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadStatus
import com.sh.core.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Tags passed to getMapVersions. They choose which list the result is written to and how each
     * entry's status is worked out.
     */
    private val DOWNLOADING = 0
    private val DOWNLOADED = 1
    /**
     * 可变的状态，只能内部访问
     */
    private val _viewStates: MutableState<DownloadListUiState> = mutableStateOf(DownloadListUiState())
    /**
     * Each call replaces the whole DownloadListUiState. Callers build the new value with
     * viewStates.copy(...) so that the list they do not touch is carried over unchanged.
     */
    private fun setViewStates(downloadListUiState: DownloadListUiState) {
        _viewStates.value = downloadListUiState
    }
    /**
     * 可读的状态，外部可读但是只能通过 setViewStates 改变
     */

    val viewStates: DownloadListUiState
        get() = _viewStates.value


    init {
        // Sends the init intent, which the InitDataIntent branch below splits into the two list
        // loads.
        dispatch(InitDataIntent())
    }


    // 统一的用户意图处理器
    override fun handleUserIntent(intent: IUiIntent) {
        // The base class handles every intent first, before the branches below.
        super.handleUserIntent(intent)
        when (intent) {

            is InitDataIntent -> {
                // The two lists load through separate intents, so each gets its own coroutine and
                // flow collection.
                dispatch(DownloadListIntent.GetDownloadingList)
                dispatch(DownloadListIntent.GetDownloadedList)
            }

            is DownloadListIntent.GetDownloadingList -> {

                // 获取正在下载
                viewModelScope.launch {
                    // The flow only signals that something changed. The emitted value is ignored,
                    // and the download records are queried again on each emission.
                    val downloadsFlow = ZjmsMapStorageProvider.queryDownloadCountWithoutUpdate()
                    downloadsFlow.collect {
                        val downloadingList = ZjmsMapStorageProvider.queryDownloadsWithoutUpdate()
                        val downloadList: List<DownloadListBean> =
                            downloadingList.map { download ->
                                val file = File(download.downloadTargetPath + ".tmp")
                                // File.length() returns 0 when the .tmp file does not exist yet,
                                // so progress starts at 0. For example, 25 MB written of a 100 MB
                                // fileSize gives 0.25 × 100 = 25f.
                                val downSize = file.length()
                                DownloadListBean(
                                    mapId = download.mapId,
                                    progress = ((downSize * 1.0f) / download.fileSize) * 100f
                                )
                            }

                        // An empty local list clears the UI list directly and makes no network
                        // request.
                        if (downloadingList.isNotEmpty()) {
                            // Builds one key per record. For example, map "12" at version "3"
                            // becomes "12:3".
                            val mapIds: List<String> = downloadingList.map {
                                "${it.mapId}:${it.version}"
                            }
                            getMapVersions(downloadList, mapIds, DOWNLOADING)
                        } else {
                            setViewStates(viewStates.copy(downloadingList = emptyList()))
                        }
                    }
                }
            }

            // 获取下载完成
            is DownloadListIntent.GetDownloadedList -> {
                viewModelScope.launch {
                    // The count flow is used as a refresh trigger, just as in the downloading
                    // branch. The emitted count is only logged.
                    val count = ZjmsMapStorageProvider.getAllZjmsMapsCount()
                    count.collect {
                        Log.d("TAG", "downloaded.it=$it")
                        val downloadedList =
                            ZjmsMapStorageProvider.getAllZjmsMaps()

                        if (downloadedList.isNotEmpty()) {
                            val mapIds =
                                downloadedList.map { "${it.mapId}:${it.version}" }

                            // Keeps the local version and updateTime so that getMapVersions can
                            // compare them with the server version and carry the time over.
                            val localDownloadedList: List<DownloadListBean> =
                                downloadedList.map { downloaded ->
                                    DownloadListBean(
                                        mapId = downloaded.mapId,
                                        versionNum = downloaded.version,
                                        updateTime = downloaded.updateTime
                                    )
                                }

                            getMapVersions(localDownloadedList, mapIds, DOWNLOADED)
                        } else {
                            setViewStates(viewStates.copy(downloadedList = emptyList()))
                        }
                    }
                }
            }

            is DownloadListIntent.CancelDownload -> {
                // The toast is sent before cancelTask is called, whatever the outcome of the
                // cancel.
                sendToast(ToastData.Info("已取消${CommonConfig.LOAD_TEXT}${CommonConfig.GAME_TEXT}"))
                DownloadMapManager.cancelTask(intent.mapId)
            }

            is DownloadListIntent.DeleteMap -> {
                sendToast(ToastData.Info("${CommonConfig.GAME_TEXT}卸载成功"))
                DownloadMapManager.uninstallTask(intent.mapId)

            }

            is DownloadListIntent.ChangeDownloadingProgress -> {
                // Copies the state list into a mutable list so entries can be replaced. Every
                // entry whose mapId matches is updated. If none matches, an equal list is set
                // again.
                val downloadingList = viewStates.downloadingList.toMutableList()
                downloadingList.forEachIndexed { i, downloading ->
                    if (downloading.mapId == intent.mapId) {
                        downloadingList[i] = downloading.copy(
                            status = intent.status,
                            progress = intent.progress
                        )
                    }
                }
                setViewStates(viewStates.copy(downloadingList = downloadingList))

            }

            is DownloadListIntent.ChangeDownloadProgress -> {
                // Same patching as the downloading branch, applied to the downloaded list.
                val downloadedList = viewStates.downloadedList.toMutableList()
                downloadedList.forEachIndexed { i, downloaded ->
                    if (downloaded.mapId == intent.mapId) {
                        downloadedList[i] = downloaded.copy(
                            status = intent.status,
                            progress = intent.progress
                        )
                    }
                }
                setViewStates(viewStates.copy(downloadedList = downloadedList))
            }
        }
    }


    /**
     * Fetches server metadata for the given keys and rebuilds localList from it. Only progress,
     * updateTime and the local versionNum come from the local beans. The result goes to the list
     * chosen by type.
     */
    private fun getMapVersions(
        localList: List<DownloadListBean>,
        mapIds: List<String>,
        type: Int
    ) {
        request(
            { commonRepository.getMapVersions(mapIds) }
        ) {
            // A null or empty response clears the target list instead of keeping stale entries.
            onSuccess = { data ->
                if (data?.isNotEmpty() == true) {
                    val listBean: List<DownloadListBean> =
                        localList.map { downloaded ->
                            val version = data.find { it.mapId == downloaded.mapId }
                            if (type == DOWNLOADED) {
                                Log.d("TAG", "mapId===${downloaded.mapId}")
                            }
                            DownloadListBean(
                                mapId = version?.mapId,
                                icon = version?.icon ?: "",
                                name = version?.name ?: "",
                                mapPath = version?.mapZipPath ?: "",
                                versionNum = version?.versionNum ?: "",
                                status = if (type == DOWNLOADED) {
                                    // A result of -1 from comparing the local version with the
                                    // server version marks the map as UPDATE. Any other result
                                    // gives SUCCESS, and a missing version is compared as an empty
                                    // string.
                                    if (StringUtils.compareVersionNumbers(
                                            downloaded.versionNum ?: "",
                                            version?.versionNum ?: ""
                                        ) == -1
                                    ) {
                                        DownloadStatus.UPDATE
                                    } else {
                                        DownloadStatus.SUCCESS
                                    }
                                } else {
                                    // Entries in the downloading list always start as NONE here.
                                    // The ChangeDownloadingProgress intent sets their status
                                    // afterwards.
                                    DownloadStatus.NONE
                                },
                                totalSize = version?.size ?: 0L,
                                progress = downloaded.progress,
                                updateTime = downloaded.updateTime,
                                mapNo = version?.mapNo,
                                isTestMap = version?.isTestMap,
                                online = version?.online
                            )
                        }
                    // Removes entries whose server lookup failed. If all lookups failed, the list
                    // ends up empty.
                    val validData = listBean.filter { !it.mapId.isNullOrEmpty() }
                    // Any type other than DOWNLOADING writes downloadedList, both here and in the
                    // empty-response branch.
                    if (type == DOWNLOADING) {
                        setViewStates(viewStates.copy(downloadingList = validData))
                    } else {
                        setViewStates(viewStates.copy(downloadedList = validData))

                    }
                } else {
                    if (type == DOWNLOADING) {
                        setViewStates(viewStates.copy(downloadingList = emptyList()))
                    } else {
                        setViewStates(viewStates.copy(downloadedList = emptyList()))
                    }
                }
            }
        }

    }


}
