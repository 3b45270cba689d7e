/*
 * Runs the newbie-guide check as a chain of requests and publishes its progress through a state
 * flow. checkNewbieGuide takes a non-suspending mutex lock and marks Checking. It then asks in
 * turn whether there is an app update, whether there is a hotfix update and whether the guide
 * popup should appear. Any update, failure or missing login ends the check as Failed or Completed,
 * and the lock is freed once the chain settles. The other functions fetch and download guide maps,
 * open the recommend dialog and report clicks, and the mark functions write the shared state.
 */
package com.sh.bridge.manager

import android.util.Log
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.NewbieGuideMap
import com.sh.core.flowbus.postEventValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import java.io.File

/**
 * True only for the settled states Completed, Failed and Skipped; Unknown, Checking and Showing
 * give false.
 */
val NewbieGuideState.canShowBanner: Boolean
    get() = this == NewbieGuideState.Completed || this == NewbieGuideState.Failed || this == NewbieGuideState.Skipped
/**
 * Exposes the same check to Java as a function under its own JVM name.
 */
@JvmName("canShowBannerOf") fun NewbieGuideState.getCanShowBanner(): Boolean = canShowBanner

/**
 * 新手引导弹窗
 */
object NewbieGuideManager {

    // 是否检查新手引导弹窗
    @Volatile
    var isCheckNewbieGuide = false

    private val mCommonRepository by lazy { CommonRepository() }
    /**
     * Keeps checks from overlapping; it is only taken with tryLock, so callers never suspend on
     * it.
     */
    private val checkNewbieGuideMutex = Mutex()

    private val _guideState = MutableStateFlow<NewbieGuideState>(NewbieGuideState.Unknown)
    /**
     * Read-only view for observers; only the mark functions write the backing flow.
     */
    val guideState: StateFlow<NewbieGuideState> = _guideState.asStateFlow()

    /**
     * 检查新手引导弹窗
     */
    fun checkNewbieGuide() {
        // A check already holds the lock: clear the flag and return without touching the state,
        // leaving the running check to finish.
        if (!checkNewbieGuideMutex.tryLock()) {
            isCheckNewbieGuide = false
            return
        }
        // releaseLock ignores repeated calls, so several callbacks on one path can each call it
        // and the mutex is still unlocked once; unlocking an unlocked Mutex would throw.
        var lockReleased = false
        fun releaseLock() {
            if (!lockReleased) {
                lockReleased = true
                checkNewbieGuideMutex.unlock()
            }
        }
        // The state turns Checking before the login test, so a logged-out user goes from Checking
        // to Failed.
        markChecking()
        isCheckNewbieGuide = false
        // 未登录直接结束检查
        if (!LoginManager.isLogin()) {
            markFailed()
            releaseLock()
            return
        }
        try {
            RequestScopeHelper.request(
                requestBlock = {
                    mCommonRepository.checkAppUpdate()
                },
                needShowErrorToast = false
            ) {
                // An available app update ends the check as Failed; hasUpdate false or a null
                // result moves on to the hotfix step, which frees the lock when it finishes.
                onSuccess = { appUpdateInfo -> // 检查APP版本更新，有更新则不弹新手引导
                    if (appUpdateInfo?.hasUpdate == true) {
                        markFailed()
                        releaseLock()
                    } else {
                        // 检查热更
                        checkHotfixUpdate {
                            releaseLock()
                        }
                    }
                }
                onFailed = { code, message ->
                    markFailed()
                    releaseLock()
                }
                onError = {
                    markFailed()
                    releaseLock()
                }
            }
        } catch (e: Throwable) {
            // Covers a throw from starting the request: the lock is freed and the state is set to
            // Failed.
            releaseLock()
            markFailed()
            e.printStackTrace()
        }
    }

    /**
     * 检查热更
     */
    private fun checkHotfixUpdate(onCheckComplete: () -> Unit) {
        try {
            RequestScopeHelper.request(
                requestBlock = {
                    mCommonRepository.checkHotfixUpdate()
                },
                needShowErrorToast = false
            ) {
                // Only hasUpdate false goes on to the popup check; true or a null result marks
                // Completed and ends the check, so a pending hotfix skips the guide.
                onSuccess = { hotfixUpdateInfo ->
                    if (hotfixUpdateInfo?.hasUpdate == false) {
                        checkNewbieGuideInternal(onCheckComplete)
                    } else {
                        markCompleted()
                        onCheckComplete()
                    }
                }
                onFailed = { code, message ->
                    markFailed()
                    onCheckComplete()
                }
                onError = {
                    markFailed()
                    onCheckComplete()
                }
            }
        } catch (e: Throwable) {
            onCheckComplete()
            markFailed()
            e.printStackTrace()
        }
    }

    /**
     * Last step of the chain; onCheckComplete is also set as onComplete, because the success
     * branch does not call it itself.
     */
    private fun checkNewbieGuideInternal(onCheckComplete: () -> Unit) {
        RequestScopeHelper.request(
            requestBlock = {
                mCommonRepository.checkNewbieGuidePopup()
            },
            needShowErrorToast = false
        ) {
            // isPopup true marks Showing and posts an open-page event for the guide dialog,
            // passing false when canShowIgnoreButton is null; false marks Completed; a null result
            // or a null flag marks Failed.
            onSuccess = {
                Log.d(
                    "TAG",
                    "检查是否展示新手引导弹窗:${it?.isPopup}"
                )
                if (it?.isPopup == true) {
                    // 需要弹出新手引导弹窗
                    markShowing()
                    Log.d("TAG", "打开新手引导弹窗")
                    this.postEventValue(
                        "Base.OpenPage",
                        CreateRouteUtils.newbieGuideDialog(it.canShowIgnoreButton ?: false)
                    )
                } else if (it?.isPopup == false) {
                    markCompleted()
                } else {
                    markFailed()
                }
            }
            // onCheckComplete is called here and is also set as onComplete; the once-only
            // releaseLock makes a repeat call harmless.
            onFailed = { code, message ->
                markFailed()
                onCheckComplete()
            }
            onError = {
                markFailed()
                onCheckComplete()
            }
            onComplete = onCheckComplete
        }
    }

    /**
     * 获取新手引导数据
     */
    fun getNewbieGuideMap(onData: (List<NewbieGuideMap>) -> Unit) {
        // Unlike the check requests, this one keeps the default error toast; a null result reaches
        // onData as an empty list.
        RequestScopeHelper.request(
            requestBlock = {
                mCommonRepository.getNewbieGuideMapList()
            }
        ) {
            onSuccess = {
                onData(it ?: emptyList())
            }
        }
    }

    /**
     * 下载新手引导底图
     */
    fun downloadNewbieGuideMap(map: NewbieGuideMap) {
        // Skips the download when a stored record has the same version and its map directory is on
        // disk; a missing record, another version or a missing directory falls through to the
        // download.
        ZjmsMapStorageProvider.getZjmsMap(map.mapId ?: "")?.let { zjmsMap ->
            // 判断本地zjms地图版本是否一致且文件存在
            val isLocalMapExists =
                zjmsMap.version == map.versionNum && File(zjmsMap.mapDir ?: "").exists()
            // 版本相同：直接使用本地地图
            if (isLocalMapExists) {
                return
            }
        }
        // Missing server fields become empty strings or a size of 0, and the task is tagged with
        // the newbie-guide download type.
        DownloadMapTask(
            DownloadMapInfo(
                mapId = map.mapId ?: "",
                version = map.versionNum ?: "",
                "",
                "",
                fullPath = FileUrlUtil.joinUrl(
                    map.mapZipPath ?: ""
                ),
                fullSize = map.size ?: 0L,
                mapNo = map.mapNo ?: "",
                false,
                downloadType = DownloadType.NEWBIE_GUIDE
            )
        ).download()
    }

    /**
     * 获取新手引导待推荐分享图列表
     */
    fun getRecommendMap(mapMapping: String) {
        RequestScopeHelper.request(
            requestBlock = {
                mCommonRepository.getNewbieGuideRecommendList(mapMapping)
            },
            needShowErrorToast = false
        ) {
            // isShow true posts the recommend dialog, using empty defaults for null fields, and
            // tells the channel strategy the guide is finished without changing guideState;
            // otherwise the state becomes Completed.
            onSuccess = { newbieGuideRecommend ->
                // 判断推荐分享地图弹框是否显示，true时弹框显示，false时弹框不显示。
                if (newbieGuideRecommend?.isShow == true) {
                    postEventValue(
                        "Base.OpenPage",
                        CreateRouteUtils.newbieGuideRecommendMapDialog(
                            newbieGuideRecommend.mapMapping ?: "",
                            newbieGuideRecommend.recommendMapInfoList ?: emptyList()
                        )
                    )
                    // 通知渠道策略新手引导已完成
                    ChannelAppStrategyRegistry.getStrategy().finishNewGuide()
                } else {
                    markCompleted()
                }
            }
            onFailed = { _, _ ->
                markFailed()
            }
            onError = {
                markFailed()
            }
        }
    }

    /**
     * 上报点击行为
     */
    fun reportNewbieGuideClick(clickBehaviour: ReportNewbieGuideClickBehaviour) {
        // Sends the enum's integer value, for example 3 for SKIP; only success is logged.
        RequestScopeHelper.request(requestBlock = {
            mCommonRepository.reportNewbieGuideClicked(clickBehaviour.value)
        }) {
            onSuccess = {
                Log.e("NewbieGuideManager", "上报新手引导点击成功")
            }
        }
    }

    /**
     * 标记正在检查
     */
    fun markChecking() {
        _guideState.value = NewbieGuideState.Checking
    }

    /**
     * 标记引导顺序开始执行
     */
    fun markShowing() {
        _guideState.value = NewbieGuideState.Showing
    }

    /**
     * 标记引导顺序执行完成
     */
    fun markCompleted() {
        _guideState.value = NewbieGuideState.Completed
    }

    /**
     * 标记引导被跳过
     */
    fun markSkipped() {
        _guideState.value = NewbieGuideState.Skipped
    }

    /**
     * 标记引导异常失败
     */
    fun markFailed() {
        _guideState.value = NewbieGuideState.Failed
    }
}
