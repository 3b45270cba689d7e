/*
 * Drives the game's hot-fix download and install and exposes its progress as Compose state. Route
 * arguments read from SavedStateHandle configure HotFixManager, its callbacks write new copies of
 * viewStates, and user intents either hide the network hint or resume the download. The listener
 * is registered before startGameHotFix is called.
 */
package com.sh.mwgame.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.manager.HotFixManager
import com.sh.bridge.manager.HotFixProcess
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue
import com.sh.core.ktx.formatByteToRightUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GameUpdateViewModel @Inject constructor(
	private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

	private val versionName: String = savedStateHandle["version"]?:""
	private val rootUrl: String = savedStateHandle["url"]?:""
	private val packagePath: String = savedStateHandle["packagePath"]?:""
	/**
	 * Defaults to 0L and is only used as the fallback size for the network hint dialog.
	 */
	private val packageSize: Long = savedStateHandle["packageSize"]?:0L
	private val DefaultPackageVersion: String = savedStateHandle["DefaultPackageVersion"]?:""
	private val ResZJMSVersion: String = savedStateHandle["ResZJMSVersion"]?:""
	var viewStates: GameUpdateUiState by mutableStateOf(GameUpdateUiState())
		private set

	init {
		// The download URL is CommonConfig.fileUrl and rootUrl joined with a slash.
		HotFixManager.initHotFix("${CommonConfig.fileUrl}/$rootUrl", packagePath, DefaultPackageVersion, ResZJMSVersion)
		// Each callback replaces viewStates with a copy so Compose observes the change. Size and
		// speed are shown only while status is DOWNLOAD. On completion the version is written, a
		// newbie-guide check event is posted, and updateSuccess is set. For the hint size, a
		// reported size of 0 falls back to packageSize.
		HotFixManager.setDownloadListener(downloadStateListener = { progress, downloadSize, totalSize, status ->
			viewStates = viewStates.copy(
				progress = progress,
				downloadDesc = status.desc,
				totalMBSize = formatByteToRightUnit(totalSize),
				currentMBSize = formatByteToRightUnit(downloadSize),
				showSizeAndSpeed = status == HotFixProcess.DOWNLOAD
			)
		}, onHotFixComplete = {
			HotFixManager.writeVersionToFile(versionName)
			postEventValue("check_newbie_guide",true)
			viewStates = viewStates.copy(updateSuccess = true)
		}, onDownloadSpeed = {
			viewStates = viewStates.copy(downloadSpeed = it)
		}, onNetworkHint = { size ->
			viewStates = viewStates.copy(showNetworkHintDialog = true, downloadTotalSize = if (size > 0) size else packageSize)
		})
		HotFixManager.startGameHotFix()
	}

	override fun handleUserIntent(intent: IUiIntent) {
		super.handleUserIntent(intent)
		// ContinueDownload calls downloadZip and does not change showNetworkHintDialog here.
		when (intent) {
			is GameUpdateIntent.CloseNetworkHintDialog -> viewStates = viewStates.copy(showNetworkHintDialog = false)
			is GameUpdateIntent.ContinueDownload -> HotFixManager.downloadZip()
		}
	}

}
