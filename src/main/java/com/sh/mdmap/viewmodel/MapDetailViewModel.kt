/*
 * Backs a map detail screen. It holds one Compose-observed MapDetailUiState and replaces it with a
 * modified copy whenever a user intent, a repository response or a long-lived flow arrives.
 * Intents reach handleUserIntent through dispatch, and many branches dispatch further intents:
 * InitDataIntent loads the detail and the experience books, and a successful detail load then
 * works out the download status, builds the DownloadMapInfo and asks for the chat room member
 * count. Coroutines started in init follow teenage mode, login state and local download counts for
 * as long as the ViewModel lives. The public getMapVersions merges locally known downloads with
 * server versions and then restarts one observer job per listed map.
 */
package com.sh.mdmap.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.baseui.banner.BannerData
import com.sh.baseui.toast.compose.ToastManager
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.ui.component.MapExpAddToastData
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.game.GameRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadStatus
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.mdmap.R
import com.sh.mdmap.di.ModuleComposeEntryPoint
import com.sh.mdmap.utils.GameRequestUtils
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapDiamond
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Every state change goes through viewStates.copy, so a recomposition always sees a whole new
 * MapDetailUiState and never a half-edited one.
 */
@HiltViewModel
class MapDetailViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mapRepository: MapRepository,
    private val gameRepository: GameRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {
    /**
     * Read from the saved-state key "id" and may be null; every request below sends an empty
     * string when it is missing.
     */
    val mapId: String? = savedStateHandle.get<String>("id")

    /**
     * Lets the screen open with the share dialog already showing when the saved state asks for it;
     * defaults to hidden.
     */
    private val showShareDialog = savedStateHandle.get<Boolean>("showShareDialog") ?: false

    /**
     * Single source of UI state; only this class assigns it.
     */
    var viewStates by mutableStateOf(MapDetailUiState(shareDialog = showShareDialog))

    /**
     * The init work only reads teenage mode, login state and download counts; the map detail
     * itself is not loaded until an InitDataIntent arrives.
     */
    init {
        // Runs for the ViewModel's lifetime, so a teenage-mode change updates the flag at once;
        // the diamond availability only picks it up on the next detail load.
        viewModelScope.launch {
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(isTeenageMode = it)
            }
        }
        // Started once here so the download counts are observed before any detail data exists.
        dispatch(MapDetailIntent.GetDownloadingList)

        viewModelScope.launch {
            LoginManager.loginStateFlow.collect {
                viewStates = viewStates.copy(loginStatus = it)
                // A logout wipes the score so the screen shows 0; a login does not reload it,
                // GetMapScore must be dispatched again.
                if (!it) {
                    viewStates = viewStates.copy(mapScore = 0)
                }
            }
        }
    }

    /**
     * Calls super first, then routes each MapDetailIntent; several branches dispatch further
     * intents rather than changing state directly.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // Detail and experience books load independently; the books are fetched without
                // opening their dialog.
                dispatch(MapDetailIntent.GetDetail)
                getExpBooks()
            }

            is MapDetailIntent.GetDetail -> {
                // Cleared when the request ends, success or not.
                viewStates = viewStates.copy(refreshing = true)
                // The value passed to the success callback is the detail, together with a server
                // timestamp that is stored as serviceTime.
                request({
                    gameRepository.getMapDetail(mapId ?: "")
                }) {
                    // The steps after the state update read viewStates.map, so they must run after
                    // the copy below has been assigned.
                    setOnSuccessWithTimestamp { t, timesTamp ->
                        val banners = mutableListOf<BannerData>()
                        // Each advertise media path is turned into a full URL for the banner; a
                        // null detail or list gives an empty banner list.
                        t?.advertiseMediaFiles?.forEach {
                            banners.add(BannerData(FileUrlUtil.joinUrl(it)))
                        }
                        // Unavailable entries are disabled and moved to the end of the list
                        val tempDiamonds = diamonds.toMutableList()
                        // Works on a fresh copy of diamonds, so entries disabled on one load are
                        // not carried into the next. Each unavailable entry is moved to the end in
                        // check order. Example: with no sign and no chest the order becomes TASK,
                        // MALL, POINTS_LOTTERY, SIGN (disabled), TREASURE_CHEST (disabled).
                        if (t?.hasSign != true) {
                            val diamond =
                                tempDiamonds.first { it.type == MapDiamond.SIGN }
                            tempDiamonds.remove(diamond)
                            tempDiamonds.add(diamond.copy(clickable = false))
                        }
                        if (t?.hasTask != true) {
                            val diamond =
                                tempDiamonds.first { it.type == MapDiamond.TASK }
                            tempDiamonds.remove(diamond)
                            tempDiamonds.add(diamond.copy(clickable = false))
                        }
                        // Teenage mode disables chest, mall and lottery whatever the server
                        // reports; sign and task depend only on the server flags.
                        if (t?.hasBox != true || viewStates.isTeenageMode) {
                            val diamond =
                                tempDiamonds.first { it.type == MapDiamond.TREASURE_CHEST }
                            tempDiamonds.remove(diamond)
                            tempDiamonds.add(diamond.copy(clickable = false))
                        }
                        if (t?.isOnlineGoods != true || viewStates.isTeenageMode) {
                            val diamond = tempDiamonds.first { it.type == MapDiamond.MALL }
                            tempDiamonds.remove(diamond)
                            tempDiamonds.add(diamond.copy(clickable = false))
                        }
                        if (t?.hasLottery != true || viewStates.isTeenageMode) {
                            val diamond =
                                tempDiamonds.first { it.type == MapDiamond.POINTS_LOTTERY }
                            tempDiamonds.remove(diamond)
                            tempDiamonds.add(diamond.copy(clickable = false))
                        }
                        // Title is the name and the description joined by a hyphen.
                        val shareTitle = "${t?.name}-${t?.description}"
                        // An empty share image is sent when the map has no icon; otherwise the
                        // icon path is turned into a full URL.
                        val shareImage = if (t?.icon.isNullOrEmpty()) {
                            ""
                        } else {
                            FileUrlUtil.joinUrl(t?.icon ?: "")
                        }
                        val shareUrl = t?.shareUrl ?: ""
                        val shareInfo = createShareInfo(shareTitle, shareImage, shareUrl)
                        viewStates = viewStates.copy(
                            serviceTime = timesTamp,
                            banners = banners,
                            mapCover = FileUrlUtil.joinUrl(t?.icon),
                            map = t,
                            refreshing = false,
                            diamonds = tempDiamonds,
                            shareInfo = shareInfo
                        )
                        // Order matters: checkMapDownload and covertDownloadMapInfo both read the
                        // map that was just stored in viewStates.
                        checkMapDownload()
                        covertDownloadMapInfo()
                        getChatRoomOnlineMemberCount(t?.mapChatroomImGroupId)
                    }
                    // Runs whether the request succeeds or fails.
                    setOnComplete { viewStates = viewStates.copy(refreshing = false) }
                }
            }

            is MapDetailIntent.RecommendMap -> {
                // Sends the like with true; the returned number becomes the new recommend count.
                request({
                    gameRepository.recommendMap(mapId ?: "", true)
                }) {
                    setOnSuccess {
                        sendToast(ToastData.Info("点赞成功"))
                        // The server's count (0 when null) replaces the local recommendNum, and
                        // isRecommend is set without a reload.
                        viewStates = viewStates.copy(
                            map = viewStates.map?.copy(
                                recommendNum = it ?: 0,
                                isRecommend = true
                            )
                        )
                    }
                }
            }

            is MapDetailIntent.CollectMap -> {
                Log.d("TAG", "收藏======")
                // Sends the opposite of the current collect flag: a map not yet followed is
                // followed, a followed one is unfollowed.
                GameRequestUtils.collectMap(mapId ?: "", !(viewStates.map?.isCollect ?: false)) {
                    // Read before the state is flipped, so true here means the call just
                    // unfollowed.
                    val setDefaultCollection = viewStates.map?.isCollect == true
                    if (setDefaultCollection) {
                        sendToast(ToastData.Info("已取消关注"))
                    } else {
                        sendToast(ToastData.Info("关注成功"))
                    }
                    // Adjusts the count locally against the old flag. Example: collectNum 10 with
                    // isCollect true becomes 9 and false; with isCollect false it becomes 11 and
                    // true.
                    viewStates = viewStates.copy(
                        map = viewStates.map?.copy(
                            collectNum =
                                if (viewStates.map?.isCollect == true) (viewStates.map?.collectNum
                                    ?: 0) - 1 else (viewStates.map?.collectNum ?: 0) + 1,
                            isCollect = !(viewStates.map?.isCollect ?: false)
                        )
                    )
                }
            }

            is MapDetailIntent.ShowConfirmDownloadDialog -> {
                // Stores the step to run after confirmation; isUpdateMap false marks it as a first
                // download rather than an update.
                viewStates =
                    viewStates.copy(
                        confirmDownloadDialog = true,
                        nextStep = intent.nextStep,
                        isUpdateMap = false
                    )
            }

            is MapDetailIntent.HideConfirmDownloadDialog -> {
                viewStates = viewStates.copy(confirmDownloadDialog = false)
            }

            is MapDetailIntent.ShowConfirmUpdateDialog -> {
                viewStates = viewStates.copy(
                    confirmUpdateDialog = true,
                    nextStep = intent.nextStep,
                    isUpdateMap = true
                )
            }

            is MapDetailIntent.HideConfirmUpdateDialog -> {
                viewStates = viewStates.copy(confirmUpdateDialog = false)
            }

            is MapDetailIntent.ResetNextStep -> {
                // -1 stands for no pending step after a dialog.
                viewStates = viewStates.copy(nextStep = -1)
            }

            is MapDetailIntent.ShowShareDialog -> {
                viewStates = viewStates.copy(shareDialog = true)
            }

            is MapDetailIntent.HideShareDialog -> {
                viewStates = viewStates.copy(shareDialog = false)
            }

            is MapDetailIntent.ShowSignDialog -> {
                // The score refresh is sent first, and the dialog opens only after the sign-in
                // list arrives.
                dispatch(MapDetailIntent.GetMapScore)
                request({
                    mapRepository.getMapSignInfoList(mapId ?: "")
                }) {
                    setOnSuccess {
                        viewStates = viewStates.copy(signDialog = true, signInfoList = it)
                    }
                }
            }

            is MapDetailIntent.HideSignDialog -> {
                viewStates = viewStates.copy(signDialog = false)
            }


            is MapDetailIntent.GetMapScore -> {
                request({
                    commonRepository.getWalletCoinInfo(mapId ?: "")
                }) {
                    setOnSuccess {
                        viewStates = viewStates.copy(mapScore = it?.mapScore ?: 0)
                    }
                }
            }

            is MapDetailIntent.Sign -> {
                // A null reward list leaves all state unchanged and shows no dialog.
                request({
                    mapRepository.mapSign(mapId ?: "")
                }) {
                    setOnSuccess { rewards ->
                        if (rewards != null) {
                            // joinToString puts ", " between entries, and each entry ends in a
                            // space that trim only removes from the last one. Example: name A,
                            // count 3, unit U, then name B, count 0 gives "A+3U , B+永久"; a count
                            // of 0 shows the fixed text in place of a number.
                            val signReward = rewards.joinToString { reward ->
                                "${reward.name}+${if (reward.count != 0) (reward.count.toString() + (reward.unitName ?: "")) else "永久"} "
                            }
                            viewStates = viewStates.copy(
                                signSuccessDialog = true,
                                signSuccessReward = signReward.trim()
                            )
                            // Refreshes the score and reloads the sign-in list so the dialog shows
                            // the new day as signed.
                            dispatch(MapDetailIntent.GetMapScore)
                            dispatch(MapDetailIntent.ShowSignDialog)
                        }
                    }
                }
            }

            is MapDetailIntent.HideSignSuccessDialog -> {
                viewStates = viewStates.copy(signSuccessDialog = false)
            }

            is MapDetailIntent.Reservation -> {
                // On success only the local flag is set; the detail is not fetched again.
                GameRequestUtils.testReserve(mapId ?: "") {
                    viewStates = viewStates.copy(
                        map = viewStates.map?.copy(hasAppointmentMap = true)
                    )
                }
            }

            is MapDetailIntent.ApplyTest -> {
                request({
                    mapRepository.applyTest(mapId ?: "")
                }) {
                    setOnSuccess {
                        // Shows the result through the global dialog event rather than through
                        // this screen's state.
                        postEventValue(
                            "Base.ShowDialog",
                            GlobalDialogData(
                                true,
                                "",
                                "成功获得试玩资格！",
                                "确定",
                                ""
                            )
                        )
                        // Grants the test right locally so the screen updates without a reload.
                        viewStates = viewStates.copy(
                            map = viewStates.map?.copy(
                                testStatus = MapTestStatus.HAS_TEST_RIGHT.code
                            )
                        )
                    }
                }
            }

            is MapDetailIntent.GetDownloadingList -> {
                // hasDownloading is true when any download task is stored, not only those
                // currently running.
                viewModelScope.launch {
                    ZjmsMapStorageProvider.queryAllDownloadTaskCount().collect {
                        viewStates = viewStates.copy(hasDownloading = it > 0)
                    }
                }
                viewModelScope.launch {
                    // Kept apart from hasDownloading: this is the number of tasks still
                    // downloading.
                    ZjmsMapStorageProvider.queryDownloadingCount().collect {
                        viewStates = viewStates.copy(downloadingCount = it)
                    }
                }
            }

            is MapDetailIntent.ShowDownloadingList -> {
                viewStates = viewStates.copy(showDownloadingList = true)
            }

            is MapDetailIntent.HideDownloadingList -> {
                viewStates = viewStates.copy(showDownloadingList = false)
            }

            is MapDetailIntent.ShareSuccess -> {
                // The result is not used; the false argument is passed through to request.
                request({
                    mapRepository.mapShareSuccess(mapId ?: "")
                }, false) {
                    setOnSuccess {
                    }
                }
            }

            is MapDetailIntent.StartDownload -> {
                // The nested dispatch carries false, so it takes the other path and does not
                // recurse.
                if (intent.openDownloadingList) {
                    dispatch(MapDetailIntent.ShowDownloadingList)
                    dispatch(MapDetailIntent.StartDownload(false))
                }
                // Records whether the download came from a request that also opened the
                // downloading list.
                viewStates = viewStates.copy(isFromDownload = intent.openDownloadingList)
            }

            is MapDetailIntent.ShowExpBooks -> {
                // With no books cached, fetches them and lets the fetch open the dialog; otherwise
                // opens it right away.
                if (viewStates.expBooks.isEmpty()) {
                    getExpBooks(true)
                    return
                }
                viewStates = viewStates.copy(showExpBookSelectDialog = true)
            }

            is MapDetailIntent.HideExpBookSelectDialog -> {
                // Resets every book's useCount to 0 so the next dialog starts with nothing
                // selected.
                dispatch(MapDetailIntent.ClearExpBooksUseData)
                viewStates = viewStates.copy(showExpBookSelectDialog = false)
            }

            is MapDetailIntent.UseExpBook -> {
                // Closed before the request so the dialog is gone even if the call fails.
                viewStates = viewStates.copy(showExpBookSelectDialog = false)
                request({
                    mapRepository.useMapEXPBook(mapId ?: "", intent.expBooks)
                }) {
                    // Shows the gained experience in a toast, then reloads the detail and the
                    // books through InitDataIntent.
                    setOnSuccess {
                        ToastManager.showToast(MapExpAddToastData(it?.gainExperience))
                        dispatch(InitDataIntent())
                    }
                }
            }

            is MapDetailIntent.ClearExpBooksUseData -> {
                // Only useCount changes; every other field of each book stays as it was.
                viewStates = viewStates.copy(expBooks = viewStates.expBooks.map { it -> it.copy(useCount = 0) }.toList())
            }
        }
    }

    /**
     * Called with true only from ShowExpBooks. A null response changes nothing, so the dialog
     * stays closed.
     */
    private fun getExpBooks(needShowDialog: Boolean = false) {
        request({
            mapRepository.getExpBooks()
        }) {
            setOnSuccess {
                it?.let {
                    viewStates = viewStates.copy(showExpBookSelectDialog = needShowDialog, expBooks = it)
                }
            }
        }
    }

    /**
     * The summary is fixed text; only title, image and URL come from the map.
     */
    private fun createShareInfo(title: String, image: String?, shareUrl: String): ShareInfo {
        return ShareInfo(
            title = title,
            summary = "来指尖魔兽，玩海量RPG地图，掌上开黑无压力",
            image = image,
            url = shareUrl,
        )
    }

    /**
     * The list is cleared at once when nothing is stored locally; in that case no observers are
     * restarted.
     */
    fun getMapVersions(local: List<DownloadListBean>) {
        if (local.isEmpty()) {
            viewStates = viewStates.copy(downloadingList = emptyList())
            return
        }
        // Sends every local mapId (empty string when null) in one request.
        request({
            commonRepository.getMapVersions(local.map { it.mapId ?: "" })
        }) {
            setOnSuccess { rp ->
                if (rp.isNullOrEmpty()) {
                    viewStates = viewStates.copy(downloadingList = emptyList())
                } else {
                    // Keeps the local order, size, progress, update time and update flag, takes
                    // name, icon, path, version and test flag from the server, and sets every
                    // status to PAUSE before the observers report live values.
                    val list = mutableListOf<DownloadListBean>()
                    local.forEach { bean ->
                        val first = rp.firstOrNull { version -> version.mapId == bean.mapId }
                        val item = DownloadListBean(
                            mapId = first?.mapId,
                            icon = first?.icon ?: "",
                            name = first?.name ?: "",
                            mapPath = first?.mapZipPath ?: "",
                            versionNum = first?.versionNum ?: "",
                            status = DownloadStatus.PAUSE,
                            totalSize = bean.totalSize,
                            progress = bean.progress,
                            updateTime = bean.updateTime,
                            mapNo = first?.mapNo,
                            isTestMap = first?.isTestMap,
                            isUpdate = bean.isUpdate
                        )
                        list.add(item)
                    }
                    // Local entries with no matching server version get a null mapId and are
                    // dropped here.
                    viewStates = viewStates.copy(downloadingList = list.filter { bean ->
                        !bean.mapId.isNullOrEmpty()
                    })
                }
                // Runs after either branch, so an empty server answer also cancels the old
                // observers.
                observerDownloadTask()
            }
        }
    }

    /**
     * Holds the jobs from the latest observerDownloadTask call so they can be cancelled before new
     * ones start.
     */
    private var observerDownloadTaskJobs: MutableList<Job?>? = mutableListOf()

    /**
     * Cancels and clears the previous jobs first; without this every call would add a second
     * observer for the same map.
     */
    private fun observerDownloadTask() {
        observerDownloadTaskJobs?.forEach {
            it?.cancel()
        }
        observerDownloadTaskJobs?.clear()
        // Each task arrives through a callback, and its job is added to the list only when that
        // callback runs.
        viewStates.downloadingList.forEach { bean ->
            DownloadMapManager.getTask(bean.mapId ?: "") {
                Log.d("TAG", "downloadTask=${it}")
                // The observer runs in viewModelScope, so it is also cancelled when the ViewModel
                // is cleared.
                val job = viewModelScope.launch {
                    DownloadObserverJob(it, this@MapDetailViewModel, bean)(this)
                }
                observerDownloadTaskJobs?.add(job)
            }
        }
    }

    /**
     * No stored map gives UN_DOWNLOAD; a stored map gives UPDATE when its version differs from the
     * server's versionNum, otherwise DOWNLOADED. Example: server version 1.2 and local 1.1 gives
     * UPDATE.
     */
    private fun checkMapDownload() {
        val map = ZjmsMapStorageProvider.getZjmsMap(viewStates.map?.id ?: "")
        if (map == null) {
            viewStates = viewStates.copy(downloadStatus = DetailMapDownloadStatus.UN_DOWNLOAD)
        } else {
            if (viewStates.map?.versionNum != map.version) {
                viewStates = viewStates.copy(downloadStatus = DetailMapDownloadStatus.UPDATE)
            } else {
                viewStates = viewStates.copy(downloadStatus = DetailMapDownloadStatus.DOWNLOADED)
            }
        }
    }

    /**
     * Skips the lookup when the map has no chat group id; the count is set later through the
     * callback.
     */
    private fun getChatRoomOnlineMemberCount(groupId: String?) {
        groupId?.let {
            // Gets the chat entry through a Hilt entry point on the application, because the
            // ViewModel's constructor does not inject it.
            EntryPointAccessors.fromApplication(
                GlobalApp.get(),
                ModuleComposeEntryPoint::class.java
            ).chatEntry().getGroupMemberCount(groupId) {
                viewStates = viewStates.copy(groupOnlineMemberCount = it)
            }
        }
    }

    /**
     * Built from the detail that was just stored; missing fields become empty strings, 0 or false,
     * and online is true only for the ONLINE state.
     */
    private fun covertDownloadMapInfo() {
        val item = DownloadMapInfo(
            mapId = viewStates.map?.id ?: "",
            version = viewStates.map?.versionNum ?: "",
            name = viewStates.map?.name ?: "",
            icon = viewStates.map?.icon ?: "",
            fullPath = viewStates.map?.path ?: "",
            fullSize = viewStates.map?.size ?: 0,
            mapNo = viewStates.map?.mapNo ?: "",
            online = viewStates.map?.states == MapStates.ONLINE.states,
            isTest = viewStates.map?.isTestMap ?: false
        )
        viewStates = viewStates.copy(downloadMapInfo = item)
    }

    /**
     * The base list in its default order. GetDetail copies it on each load and never changes it,
     * and each of the five types appears once, so the first lookups there always find a match.
     */
    private val diamonds = mutableListOf<MapDetailDiamond>().apply {
        add(
            MapDetailDiamond(
                name = "每日签到",
                icon = R.mipmap.game_icon_map_detail_sign,
                type = MapDiamond.SIGN
            )
        )
        add(
            MapDetailDiamond(
                name = "地图任务",
                icon = R.mipmap.game_icon_map_detail_task,
                type = MapDiamond.TASK
            )
        )
        add(
            MapDetailDiamond(
                name = "地图宝箱",
                icon = R.mipmap.game_icon_map_detail_treasure_chest,
                type = MapDiamond.TREASURE_CHEST
            )
        )
        add(
            MapDetailDiamond(
                name = "地图商城",
                icon = R.mipmap.game_icon_map_detail_mall,
                type = MapDiamond.MALL
            )
        )
        add(
            MapDetailDiamond(
                name = "地图抽奖",
                icon = R.mipmap.game_icon_map_detail_points_lottery,
                type = MapDiamond.POINTS_LOTTERY
            )
        )
    }
}
