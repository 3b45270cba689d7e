/*
 * Drives the map detail screen: it loads one map's detail by the id from saved state and turns it
 * into banner URLs, a cover URL and download info. Everything is exposed through a single
 * Compose-observed viewStates object, which only this class replaces. Creation dispatches
 * InitDataIntent, which chains to GetDetail. Its success callback stores the map, then derives the
 * local download status and then the DownloadMapInfo from it. A separate collector mirrors the
 * login state into viewStates. Dialog intents toggle flags and record the requested nextStep and
 * whether it came from the update or the download dialog.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sh.baseui.banner.BannerData
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdauthorcenter.api.AuthorCenterRepository
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates

import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.launch

import javax.inject.Inject

@HiltViewModel
class AuthorCenterMapDetailViewModel @Inject constructor(
    private val authorCenterRepository: AuthorCenterRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Read once at construction from the "id" argument; it may be null, in which case GetDetail
     * requests with an empty id instead.
     */
    val mapId = savedStateHandle.get<String>("id")

    var viewStates by mutableStateOf(AuthorCenterMapDetailUiState())
        private set

    init {
        dispatch(InitDataIntent())
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled, copying every emitted login state so the
            // screen follows logins made elsewhere.
            LoginManager.loginStateFlow.collect {
                viewStates = viewStates.copy(loginStatus = it)
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(AuthorCenterMapDetailIntent.GetDetail)
            }

            is AuthorCenterMapDetailIntent.GetDetail -> {
                // Marks the refresh as in progress; the success branch below sets it back to false
                // together with the loaded data.
                viewStates = viewStates.copy(refreshing = true)

                request({
                    authorCenterRepository.getAuthorCenterMapDetail(mapId ?: "")
                }) {
                    setOnSuccessWithTimestamp { it, timestamp ->
                        val bannerList = mutableListOf<BannerData>()
                        // A null response or a null media list yields an empty banner list;
                        // otherwise each media entry is joined into a full URL.
                        it?.advertiseMediaFiles?.forEach { image ->
                            bannerList.add(BannerData(FileUrlUtil.joinUrl(image)))
                        }
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            banners = bannerList,
                            mapCover = FileUrlUtil.joinUrl(it?.icon),
                            map = it,
                            refreshing = false
                        )
                        // Both helpers read viewStates.map, so they must run after the copy above
                        // has stored the new map.
                        checkMapDownload()
                        covertDownloadMapInfo()
                    }
                }

            }

            is AuthorCenterMapDetailIntent.ShowConfirmDownloadDialog -> {
                viewStates = viewStates.copy(
                    confirmDownloadDialog = true,
                    nextStep = intent.nextStep,
                    isUpdateMap = false,
                )
            }

            is AuthorCenterMapDetailIntent.HideConfirmDownloadDialog -> {
                viewStates = viewStates.copy(
                    confirmDownloadDialog = false,
                )
            }

            is AuthorCenterMapDetailIntent.ShowConfirmUpdateDialog -> {
                viewStates = viewStates.copy(
                    confirmUpdateDialog = true,
                    nextStep = intent.nextStep,
                    isUpdateMap = true,
                )
            }

            is AuthorCenterMapDetailIntent.HideConfirmUpdateDialog -> {
                viewStates = viewStates.copy(
                    confirmUpdateDialog = false,
                )
            }

            is AuthorCenterMapDetailIntent.ResetNextStep -> {
                // Clears the step recorded by the show-dialog intents and leaves both dialog flags
                // as they are.
                viewStates = viewStates.copy(nextStep = -1)
            }

            is AuthorCenterMapDetailIntent.StartDownload -> {
                // Queue a reset so the flag works as a one-shot trigger
                if (intent.isDownload) {
                    dispatch(AuthorCenterMapDetailIntent.StartDownload(false))
                }
                viewStates = viewStates.copy(isDownload = intent.isDownload)
            }
        }
    }

    private fun checkMapDownload() {
        // Status comes from the locally stored copy: no record gives UN_DOWNLOAD, a differing
        // version gives UPDATE (for example stored "3" against server "4"), and an equal version
        // gives DOWNLOADED.
        val mapDB = ZjmsMapStorageProvider.getZjmsMap(viewStates.map?.id ?: "")
        if (mapDB == null) {
            viewStates =
                viewStates.copy(downloadStatus = DetailMapDownloadStatus.UN_DOWNLOAD)
        } else {
            if (viewStates.map?.versionNum != mapDB.version) {
                viewStates =
                    viewStates.copy(downloadStatus = DetailMapDownloadStatus.UPDATE)
            } else {
                viewStates =
                    viewStates.copy(downloadStatus = DetailMapDownloadStatus.DOWNLOADED)
            }
        }
    }

    private fun covertDownloadMapInfo() {
        // Missing map fields default to empty strings, zero size and false; online is true only
        // when the map's states equals ONLINE.states.
        val data = DownloadMapInfo(
            mapId = viewStates.map?.id ?: "",
            version = viewStates.map?.versionNum ?: "",
            name = viewStates.map?.name ?: "",
            icon = viewStates.map?.icon ?: "",
            fullPath = viewStates.map?.path ?: "",
            fullSize = viewStates.map?.size ?: 0,
            mapNo = viewStates.map?.mapNo ?: "",
            online = viewStates.map?.states == MapStates.ONLINE.states,
            isTest = viewStates.map?.isTestMap ?: false,
            reportInstalledToServer = true,
        )
        viewStates = viewStates.copy(downloadMapInfo = data)
    }
}
