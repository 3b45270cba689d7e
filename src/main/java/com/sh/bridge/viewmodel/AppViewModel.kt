/*
 * Holds the app-wide UI state for global dialogs (invitations, game download, game update, app
 * update, banner, loading) and tracks online time. Intents arrive through dispatch and
 * handleUserIntent, which either change viewStates directly or call CommonRepository through
 * request and update state in the success callback. A Timer counts ticks into
 * currentOnLinePartTime and uploads the count every 30 ticks and on foreground and background
 * changes. A successful upload resets the count and may open the teenage-mode page.
 */
package com.sh.bridge.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.consts.UploadOnLineScene
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.push.ShPushManager
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.SPreference
import com.sh.core.utils.DeviceUtils
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.Timer
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built by Hilt; the repository is the only injected dependency, and push and cache helpers are
 * used as singletons.
 */
@HiltViewModel
class AppViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {

    /**
     * One immutable state object: each change replaces it with a copy, and the setter is private
     * so only this class changes it.
     */
    var viewStates by mutableStateOf(AppUiState())
        private set

    /**
     * Invitations in arrival order. The last one is the one shown in the dialog.
     */
    private val beInvitedInfoList = mutableListOf<BeInvitedBean>()

    /**
     * Ticks counted since the last successful upload. It is reset only in the upload success
     * callback, so a failed upload carries its ticks into the next one.
     */
    private var currentOnLinePartTime = 0
    /**
     * Last restriction flag from the server, used to open the teenage-mode page only when the flag
     * changes to restricted.
     */
    private var teenModeRestricted = false
    private val timer = Timer()

    /**
     * The timer starts first, then the push alias is bound, then the banner is requested.
     */
    init {
        // 开始统计在线时长
        startTime()
        //绑定别名
        if (CacheUserUtils.getCacheUser().uid.isNullOrEmpty()) {
            // With no cached uid, the device id is used as the push alias.
            ShPushManager.bindAlias(GlobalApp.get(), DeviceUtils.getDeviceId())
        } else {
            ShPushManager.bindAlias(GlobalApp.get(), CacheUserUtils.getCacheUser().uid ?: "")
        }
        dispatch(AppIntent.GetSuspendedBanner)

    }

    private val showDownloadTimer = Timer()

    /**
     * The base handler runs first. Intents not listed here fall through to the empty else branch.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AppIntent.GetRemoteTeenMode -> {
                request({ commonRepository.getTeenModeStatus() }) {
                    setOnSuccess {
                        // Local delegated property for the TEENAGE_MODE key. Assigning it goes
                        // through SPreference's setter, and a null response counts as false.
                        var isTeenMode by SPreference(SPKeys.TEENAGE_MODE.key, false)
                        isTeenMode = it?.isTeenMode ?: false
                        // 青少年模式状态更新后通知缓存
                        TeenageModeCache.update(isTeenMode)
                    }
                }
            }

            is AppIntent.UploadOnlineTime -> {
                request({
                    commonRepository.uploadOnlineTime(currentOnLinePartTime, intent.scene.type)
                }, false) {
                    setOnSuccess {
                        currentOnLinePartTime = 0
                        // The page opens only when the flag changes from false to true, so later
                        // uploads that stay restricted don't open it again.
                        if (it?.teenModeRestricted == true && !teenModeRestricted) {
                            openPage("/mine/TeenageMode?canBack=false")
                        }
                        teenModeRestricted = it?.teenModeRestricted ?: false
                    }
                }
            }

            is AppIntent.StopOnlineTime -> {
                // The check on isStart means repeated background events stop and upload only once.
                if (timer.isStart()) {
                    timer.stop()
                    dispatch(AppIntent.UploadOnlineTime(UploadOnLineScene.BACKGROUND))
                }
            }

            is AppIntent.StartOnLineTime -> {
                // The ticks counted so far are uploaded before the timer restarts. startTime does
                // not reset the count.
                dispatch(AppIntent.UploadOnlineTime(UploadOnLineScene.FOREGROUND))
                if (!timer.isStart()) {
                    startTime()
                }
            }

            is AppIntent.ShowBeInvitedDialog -> {
                // A new invitation goes on top of the list and replaces whatever the dialog was
                // showing.
                beInvitedInfoList.add(intent.beInvitedBean)
                viewStates = viewStates.copy(
                    showBeInvitedDialog = true,
                    beInvitedInfo = intent.beInvitedBean
                )
            }

            is AppIntent.CloseBeInvitedDialog -> {
                // Removes the invitation being shown. For example, with A, B and C queued, C is
                // removed and B is shown next.
                beInvitedInfoList.removeLastOrNull()
                if (beInvitedInfoList.isEmpty()) {
                    viewStates = viewStates.copy(showBeInvitedDialog = false, beInvitedInfo = null)
                } else {
                    // The dialog is hidden and shown again after 250 ms with the next invitation,
                    // instead of changing its content in place.
                    viewModelScope.launch {
                        viewStates = viewStates.copy(showBeInvitedDialog = false)
                        delay(250)
                        viewStates =
                            viewStates.copy(
                                showBeInvitedDialog = true,
                                beInvitedInfo = beInvitedInfoList.last()
                            )
                    }
                }
            }

            is AppIntent.JoinBeInvitedRoom -> {
                Log.d("TAG", "autoReady=${intent.beInvitedBean.autoReady}")
                request({
                    // A null code is sent as an empty string, and a null autoReady is sent as
                    // true.
                    commonRepository.joinBeInvitedRoom(
                        intent.beInvitedBean.code ?: "",
                        intent.beInvitedBean.autoReady ?: true
                    )
                }) {
                    // The dialog closes on any success, but the list is cleared and the room
                    // opened only when room info is present.
                    setOnSuccess { beRoomInfo ->
                        viewStates = viewStates.copy(showBeInvitedDialog = false, beInvitedInfo = null)
                        if (beRoomInfo != null) {
                            beInvitedInfoList.clear()
                            openPage(CreateRouteUtils.room(beRoomInfo))
                        }
                    }
                    // On failure or error, the current invitation is dropped and the next queued
                    // one, if any, is shown.
                    setOnFailed { code, msg ->
                        dispatch(AppIntent.CloseBeInvitedDialog)
                    }
                    setOnError {
                        dispatch(AppIntent.CloseBeInvitedDialog)
                    }
                }
            }

            is AppIntent.ShowGameDownloadDialog -> {
                viewStates = viewStates.copy(
                    showGameDownloadDialog = true,
                    gameVs = intent.gameVs
                )
            }

            is AppIntent.CloseGameDownloadDialog -> {
                viewStates = viewStates.copy(
                    showGameDownloadDialog = false
                )
            }

            is AppIntent.CheckGameHotfixUpdate -> {
                request({
                    commonRepository.checkHotfixUpdate()
                }) {
                    setOnSuccess {
                        // The dialog shows only when hasUpdate is true; a null result clears the
                        // data and hides the dialog.
                        viewStates = viewStates.copy(
                            gameUpdateData = it,
                            showGameUpdateDialog = it?.hasUpdate == true
                        )
                    }
                }
            }

            is AppIntent.CloseGameUpdateDialog -> {
                viewStates = viewStates.copy(showGameUpdateDialog = false)
            }

            is AppIntent.CheckAppUpdate -> {
                request({
                    commonRepository.checkAppUpdate()
                }) {
                    setOnSuccess {
                        viewStates = viewStates.copy(
                            appUpdateData = it,
                            showAppUpdateDialog = it?.hasUpdate == true
                        )
                    }
                }
            }

            is AppIntent.CloseAppUpdateDialog -> {
                viewStates = viewStates.copy(showAppUpdateDialog = false)
            }

            is AppIntent.GetSuspendedBanner -> {
                request({
                    commonRepository.getSuspendedBanner()
                }) {
                    setOnSuccess {
                        // The banner dialog shows only for a non-empty list; a null list counts as
                        // size 0.
                        viewStates = viewStates.copy(
                            showBannerDialog = (it?.size ?: 0) > 0,
                            dialogBanner = it
                        )
                    }
                }
            }

            is AppIntent.CloseBannerDialog -> {
                viewStates = viewStates.copy(showBannerDialog = false)
            }

            is AppIntent.ShowLoadingDialog -> {
                viewStates = viewStates.copy(showLoadingDialog = true)
            }

            is AppIntent.HideLoadingDialog -> {
                viewStates = viewStates.copy(showLoadingDialog = false)
            }

            is AppIntent.DownloadNewbieGuideMap -> {
                // Every map returned in the callback is passed to downloadNewbieGuideMap.
                NewbieGuideManager.getNewbieGuideMap { list ->
                    list.forEach {
                        NewbieGuideManager.downloadNewbieGuideMap(it)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 开始计时在线时长
     */
    private fun startTime() {
        // stop is called before start, so init and StartOnLineTime can both use this method
        // whether or not the timer is running.
        timer.stop()
        timer.start(
            scope = viewModelScope
        ) {
            // Runs on each tick. With no successful upload in between, the 30th tick uploads a
            // count of 30. If that upload fails, the next upload comes at 60.
            currentOnLinePartTime++
            if (currentOnLinePartTime % 30 == 0) {
                dispatch(AppIntent.UploadOnlineTime(UploadOnLineScene.POLLING))
            }
        }
    }

}
