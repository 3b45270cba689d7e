/*
 * Turns a CheckUpdate intent into background map downloads. It reads the WIFI_AUTO_UPDATE
 * preference, collects the ids of downloaded maps from the MAP download history and asks the
 * repository for their current versions. It then compares each returned version with the local one
 * and starts a download task for every outdated map. Other intents get only the base class
 * handling.
 */
package com.sh.zjmsplatform.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.util.joinUrl
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.download.DownloadStorageProvide
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import javax.inject.Inject

@HiltViewModel
class AutoUpdateViewModel @Inject constructor(
    val commonRepository: CommonRepository
) : ShBaseViewModel() {

    /**
     * Base handling runs first, then CheckUpdate is dispatched.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AutoUpdateIntent.CheckUpdate -> {
                // The delegate reads the stored flag on access, with false as the default.
                val wifiAutoUpdate by SPreference(SPKeys.WIFI_AUTO_UPDATE.key, false)
                if (wifiAutoUpdate) {
                    // Only MAP-type download histories are considered, and their primaryKey values
                    // double as map ids.
                    val mapList = DownloadStorageProvide.getDownloadHistories(GlobalApp.application, DownloadType.MAP.type)
                    val mapIdArray = mapList.map { it.primaryKey }

                    // With no downloaded maps, no request is sent.
                    if (mapIdArray.isNotEmpty()) {
                        // Runs in the background without an error toast.
                        request(
                            requestBlock = { commonRepository.getMapVersions(mapIdArray) },
                            needShowErrorToast = false
                        ) {
                            setOnSuccess { mapVersions ->
                                val needDownloadMapList = mutableListOf<DownloadMapInfo>()
                                // A null response schedules nothing. Each version is matched
                                // against every local entry, so duplicate primaryKeys in the
                                // history yield duplicate tasks.
                                mapVersions?.forEach { mapVersion ->
                                    mapList.forEach { mapInfo ->
                                        if (mapVersion.mapId == mapInfo.primaryKey
                                            && StringUtils.compareVersionNumbers(
                                                mapInfo.version ?: "", mapVersion.versionNum ?: ""
                                            ) == -1
                                        ) {
                                            // Null remote fields become "", 0 or false, and zip
                                            // and patch paths pass through joinUrl only when
                                            // present. The map is picked only when
                                            // compareVersionNumbers returns exactly -1 for local
                                            // versus remote.
                                            needDownloadMapList.add(
                                                DownloadMapInfo(
                                                    mapId = mapVersion.mapId ?: "",
                                                    version = mapVersion.versionNum ?: "",
                                                    name = mapVersion.name ?: "",
                                                    icon = mapVersion.icon ?: "",
                                                    fullPath = mapVersion.mapZipPath?.joinUrl() ?: "",
                                                    fullSize = mapVersion.size ?: 0,
                                                    mapNo = mapVersion.mapNo ?: "",
                                                    patchPath = mapVersion.patchPath?.joinUrl() ?: "",
                                                    patchSize = mapVersion.patchSize,
                                                    isTest = mapVersion.isTestMap ?: false
                                                )
                                            )
                                        }
                                    }
                                }

                                if (needDownloadMapList.isNotEmpty()) {
                                    needDownloadMapList.forEach {
                                        // Each task is created and started at once, in match
                                        // order.
                                        DownloadMapManager.createTask(it).download()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
