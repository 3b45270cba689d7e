/*
 * Drives the newbie-guide map screen: it loads the guide map list on creation, puts each entry
 * into a survive or defence slot with a matching download record, and starts a game when a map is
 * tapped. Every intent goes through handleUserIntent, and each result replaces viewStates with a
 * copied state so Compose recomposes. Starting a game first records which mapping was tapped. That
 * way, when the server reports a missing real-name check, the dialog can be shown. After
 * verifyRealName succeeds, the same StartGame intent is dispatched again.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.google.gson.Gson
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.bridge.manager.ReportNewbieGuideClickBehaviour
import com.sh.bridge.net.HandleException
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.gamesdk.utils.GameUtils
import com.sh.network.ResultBuilder
import com.sh.network.entity.ApiResponse

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class NewbieGuideMapViewModel @Inject constructor(
    val commonRepository: CommonRepository,
    val mineRepository: MineRepository
) :
    ShBaseViewModel() {

    /**
     * Exposed as Compose state with a private setter; every update replaces the whole object
     * through copy rather than mutating it.
     */
    var viewStates: NewbieGuideMapUiState by mutableStateOf(NewbieGuideMapUiState())
        private set

    init {
        // Fetches the map list as soon as the view model is created, so the screen needs no
        // initial call.
        dispatch(NewbieGuideMapIntent.GetMapList)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is NewbieGuideMapIntent.GetMapList -> {
                request({
                    commonRepository.getNewbieGuideMapList()
                }, false) {
                    // A null list fills neither slot and stores an empty list in maps. Null fields
                    // become "" or 0 in the download record, and the zip path is turned into a
                    // full URL by FileUrlUtil.joinUrl.
                    onSuccess = { data ->
                        data?.forEach { newbieGuideMap ->
                            val downloadMapInfo = DownloadMapInfo(
                                mapId = newbieGuideMap.mapId ?: "",
                                version = newbieGuideMap.versionNum ?: "",
                                name = newbieGuideMap.name ?: "",
                                icon = "",
                                fullPath = FileUrlUtil.joinUrl(newbieGuideMap.mapZipPath ?: ""),
                                fullSize = newbieGuideMap.size ?: 0,
                                mapNo = newbieGuideMap.mapNo ?: "",
                                isTest = false,
                                isAuthorTest = false,
                                progress = 0f,
                                online = false,
                                downloadType = DownloadType.NEWBIE_GUIDE,
                                lastStatus = null,
                                patchPath = null,
                                patchSize = null,
                                showSuccessToast = false,
                                reportInstalledToServer = false
                            )
                            // Entries whose mapMapping matches neither SURVIVE nor DEFENCE still
                            // appear in maps but fill no slot; if two entries share a mapping, the
                            // later one overwrites the earlier.
                            if (newbieGuideMap.mapMapping == NewbieGuideMapMapping.SURVIVE.mapping) {
                                viewStates = viewStates.copy(
                                    surviveMap = newbieGuideMap,
                                    surviveDownloadMap = downloadMapInfo
                                )
                            } else if (newbieGuideMap.mapMapping == NewbieGuideMapMapping.DEFENCE.mapping) {
                                viewStates = viewStates.copy(
                                    defenceMap = newbieGuideMap,
                                    defenceDownloadMap = downloadMapInfo
                                )
                            }
                        }

                        viewStates = viewStates.copy(
                            maps = data ?: listOf()
                        )
                    }
                }
            }

            is NewbieGuideMapIntent.VerifyRealName -> {
                verifyRealName(intent)
            }

            is NewbieGuideMapIntent.StartGame -> {
                // Stored before the request so verifyRealName can replay this start once
                // verification passes.
                viewStates = viewStates.copy(
                    currentClickMapMapping = intent.mapMapping
                )
                // Any mapping other than SURVIVE uses the defence download record.
                val downloadMap = if (intent.mapMapping == NewbieGuideMapMapping.SURVIVE) {
                    viewStates.surviveDownloadMap
                } else {
                    viewStates.defenceDownloadMap
                }
                // Looks up the locally stored copy of the map; when no record is returned,
                // mapVersion is sent as null.
                val localMap = ZjmsMapStorageProvider.getZjmsMap(downloadMap?.mapId ?: "")
                request({
                    commonRepository.startNewbieGuideGame(
                        mapMapping = intent.mapMapping.mapping,
                        mapVersion = localMap?.version
                    )
                }, handleException = object : HandleException() {
                    // The user has not passed real-name verification yet: ask for it
                    override fun <T> handleNotRealNameAuthException(
                        apiResponse: ApiResponse<T>,
                        listenerBuilder: (ResultBuilder<T>.() -> Unit)
                    ) {
                        // Only raises the dialog; the start is retried from verifyRealName after a
                        // successful verification.
                        viewStates = viewStates.copy(
                            showRealNameDialog = true
                        )
                    }

                }) {
                    // A null entity does nothing: no click report, no game launch, and closeDialog
                    // stays unchanged.
                    onSuccess = { entity ->
                        entity?.let {
                            NewbieGuideManager.reportNewbieGuideClick(
                                if (intent.mapMapping == NewbieGuideMapMapping.SURVIVE) {
                                    ReportNewbieGuideClickBehaviour.SURVIVE
                                } else {
                                    ReportNewbieGuideClickBehaviour.DEFENCE
                                }
                            )
                            // The whole response entity is serialized to JSON and passed to the
                            // game together with the map id and the mapping string.
                            GameUtils.startGame(
                                GlobalApp.get(),
                                Gson().toJson(entity),
                                downloadMap?.mapId ?: "",
                                intent.mapMapping.mapping
                            )
                            // closeDialog is set only after the click has been reported and the
                            // game launched.
                            viewStates = viewStates.copy(closeDialog = true)
                        }
                    }
                }
            }

            is NewbieGuideMapIntent.CloseRealNameDialog -> {
                // Leaves currentClickMapMapping unchanged, so the last tapped mapping is kept.
                viewStates = viewStates.copy(
                    showRealNameDialog = false
                )
            }
        }
    }

    /**
     * Submits the entered name and ID number. On success it closes the dialog, re-dispatches
     * StartGame for the remembered mapping, and posts true on the Base.UserUpdate event key.
     */
    private fun verifyRealName(intent: NewbieGuideMapIntent.VerifyRealName) {
        request({
            mineRepository.realNameVerify(intent.name, intent.idCard)
        }) {
            onSuccess = {
                viewStates = viewStates.copy(
                    showRealNameDialog = false
                )
                viewStates.currentClickMapMapping?.let {
                    // currentClickMapMapping is null if no start was attempted, in which case
                    // nothing is restarted.
                    dispatch(NewbieGuideMapIntent.StartGame(it))
                }
                postEventValue("Base.UserUpdate", true)
            }
        }
    }
}
