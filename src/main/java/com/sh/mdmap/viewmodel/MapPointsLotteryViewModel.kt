/*
 * Loads and drives the map points lottery screen, holding everything it shows in one immutable
 * `viewStates` value that is replaced by `copy`. An `InitDataIntent` loads the activity list,
 * which picks a type. Completion of that load fetches the detail for that type, and a successful
 * detail then fetches broadcasts. A failed detail marks its type ended and moves to another type.
 * Draws and record paging rely on `currentData` and `activities` already being loaded. Token
 * counters let only the latest detail or record request write its result.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.commondata.api.map.bean.MapLotteryPrize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.map.bean.MapLotteryDrawResult
import com.sh.commondata.api.map.bean.MapLotteryReward
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject
import com.sh.network.entity.HttpError
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Sent as the page size of every record request and used to number the pages that follow.
 */
private const val MAP_LOTTERY_RECORD_PAGE_SIZE = 10  // 抽奖记录弹窗每页条数
private const val GRID_CELL_COUNT = 8               // 抽奖格子数

/**
 * 把抽奖数据补足为 [GRID_CELL_COUNT] 格。
 * 按 prize.sort 升序；不足的格子用空奖品填充。
 */
fun MapLotteryData.getGridPrizes(): List<MapLotteryPrize> {
        // A null prize list counts as empty, and prizes with no `sort` go after every sorted one.
        val sorted = (prizes ?: emptyList()).sortedBy { it.sort ?: Int.MAX_VALUE }
        // With 5 prizes, cells 0 to 4 hold them and cells 5 to 7 get a default
        // `MapLotteryPrize()`. With 10 prizes, the last 2 after sorting are dropped.
        return List(GRID_CELL_COUNT) { sorted.getOrNull(it) ?: MapLotteryPrize() }
    }

@HiltViewModel
class MapPointsLotteryViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    val mapId = savedStateHandle.get<String>("id") ?: ""
    val mapName = savedStateHandle.get<String>("name") ?: ""

    var viewStates by mutableStateOf(MapPointsLotteryUiState())
        private set

    // Responses belonging to an outdated request are ignored.
    private var detailRequestToken = 0
    private var recordRequestToken = 0

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> getLotteryData()
            is MapPointsLotteryIntent.SelectType -> {
                // `getLotteryDetail` reads `selectedType` from state, so the type must be stored
                // before the call.
                viewStates = viewStates.copy(selectedType = intent.type)
                getLotteryDetail()
            }
            is MapPointsLotteryIntent.StartSingleDraw -> startDraw(1)
            is MapPointsLotteryIntent.StartFiveDraw -> startDraw(5)
            is MapPointsLotteryIntent.DrawLanded -> {
                // Only opens the dialog. `isDrawing`, `drawCount` and `winIndex` stay set until
                // `CloseResultDialog` resets them.
                viewStates = viewStates.copy(showResultDialog = true)
            }
            is MapPointsLotteryIntent.CloseResultDialog -> {
                viewStates = viewStates.copy(
                    isDrawing = false,
                    drawCount = 0,
                    winIndex = -1,
                    showResultDialog = false,
                )
            }
            is MapPointsLotteryIntent.OpenInsufficientDialog -> {
                viewStates = viewStates.copy(showInsufficientDialog = true)
            }
            is MapPointsLotteryIntent.CloseInsufficientDialog -> {
                viewStates = viewStates.copy(showInsufficientDialog = false)
            }
            is MapPointsLotteryIntent.OpenRecordDialog -> {
                // The dialog opens on the current lottery type and drops the cached pages, so each
                // opening starts again from page 1.
                viewStates = viewStates.copy(
                    showRecordDialog = true,
                    recordType = viewStates.selectedType,
                    recordPages = emptyMap(),
                )
                getLotteryRecords(reset = true)
            }
            is MapPointsLotteryIntent.SelectRecordType -> {
                // Checked before the copy. A type that already has pages is shown from cache
                // without a request.
                val cached = viewStates.recordPages.containsKey(intent.type)
                // Clearing `recordLoading` keeps an in-flight request for the previous tab from
                // blocking load-more here. That response still lands under its own type, because
                // the type is captured when the request is made.
                viewStates = viewStates.copy(recordType = intent.type, recordLoading = false)
                if (!cached) {
                    getLotteryRecords(reset = true)
                }
            }
            is MapPointsLotteryIntent.LoadMoreRecords -> getLotteryRecords(reset = false)
            is MapPointsLotteryIntent.CloseRecordDialog -> {
                viewStates = viewStates.copy(showRecordDialog = false)
            }
        }
    }

    private fun getLotteryData() {
        // `loading` is cleared later by the detail path, not here.
        viewStates = viewStates.copy(loading = true)
        request({ mapRepository.getMapLottery(mapId) }) {
            onSuccess = {
                val activities = it?.activities.orEmpty()
                val types = activities.mapNotNull { activity -> LotteryType.fromCode(activity.lotteryType) }
                val selected = when {
                    // POINTS wins whenever it is present. Otherwise the first recognised type is
                    // used, and POINTS again if none is recognised. For example, types [X, POINTS]
                    // select POINTS.
                    LotteryType.POINTS in types -> LotteryType.POINTS
                    else -> types.firstOrNull() ?: LotteryType.POINTS
                }
                viewStates = viewStates.copy(
                    selectedType = selected,
                    endedTypes = emptySet(),
                    activities = activities,
                )
            }
            // Runs on failure too, in which case the detail is looked up against the activities
            // already held.
            onComplete = { getLotteryDetail() }
        }
    }

    private fun getLotteryDetail() {
        // The token is taken before the early return, so a type with no activity still invalidates
        // pending detail responses.
        val token = ++detailRequestToken
        val activity = viewStates.activities.firstOrNull { it.lotteryType == viewStates.selectedType.code }
        val lotteryId = activity?.lotteryId
        if (lotteryId == null) {
            viewStates = viewStates.copy(currentData = null, loading = false)
            return
        }

        request({ mapRepository.getMapLotteryDetail(lotteryId) }) {
            onSuccess = {
                if (token == detailRequestToken) {
                    val endedTypes = viewStates.endedTypes
                    // A successful load clears any earlier ended mark on this type.
                    val updatedEnded = endedTypes - viewStates.selectedType
                    viewStates = viewStates.copy(
                        currentData = it,
                        endedTypes = updatedEnded,
                        loading = false,
                    )
                    // Chained here because broadcasts are keyed by the `currentData.id` just
                    // stored.
                    getLotteryBroadcasts()
                }
            }
            onFailed = { _, _ ->
                if (token == detailRequestToken) {
                    // Any failure of the detail call is treated as the selected type having ended.
                    markTypeEndedAndSwitch(viewStates.selectedType)
                }
            }
            onComplete = {
                if (token == detailRequestToken && viewStates.currentData == null && viewStates.loading) {
                    viewStates = viewStates.copy(loading = false)
                }
            }
        }
    }

    private fun markTypeEndedAndSwitch(endedType: LotteryType) {
        val updatedEnded = viewStates.endedTypes + endedType
        // A type named by the last loaded data is preferred when it differs from the failed type
        // and has not ended. This branch keeps `currentData` and does not fetch a new detail.
        val backendActiveType = viewStates.currentData?.lotteryType?.let { LotteryType.fromCode(it) }
        if (backendActiveType != null && backendActiveType != endedType && backendActiveType !in updatedEnded) {
            viewStates = viewStates.copy(
                selectedType = backendActiveType,
                endedTypes = updatedEnded,
            )
            return
        }
        // `availableTypes` still uses the old `endedTypes`, so `endedType` is excluded explicitly.
        // For example, with [POINTS, X] and POINTS failing, X is selected and its detail is
        // loaded. If nothing remains, only `loading` is cleared and the ended set is left
        // unchanged.
        val next = viewStates.availableTypes.firstOrNull { it != endedType }
        if (next == null) {
            viewStates = viewStates.copy(loading = false)
        } else {
            viewStates = viewStates.copy(
                selectedType = next,
                endedTypes = updatedEnded,
                currentData = null,
                loading = true,
            )
            getLotteryDetail()
        }
    }

    private fun getLotteryBroadcasts() {
        // Nothing is requested until detail data with an id exists.
        val id = viewStates.currentData?.id ?: return
        request({ mapRepository.getMapLotteryBroadcast(id) }, false) {
            onSuccess = {
                viewStates = viewStates.copy(broadcasts = it.orEmpty())
            }
        }
    }

    private fun getLotteryRecords(reset: Boolean) {
        val type = viewStates.recordType
        val current = viewStates.recordPages[type]
        // Load-more is skipped while a load runs or when the current page reports no next page. A
        // reset always proceeds.
        if (!reset && (viewStates.recordLoading || !(current?.hasNext ?: false))) {
            return
        }

        val activity = viewStates.activities.firstOrNull { it.lotteryType == type.code }
        val lotteryId = activity?.lotteryId ?: return
        // A reset requests page 1. Otherwise the next page follows the stored one, so a stored
        // `current` of 2 requests 3, and a type with no pages requests 1.
        val page = if (reset) 1 else current?.current?.plus(1) ?: 1
        viewStates = viewStates.copy(recordLoading = true)

        val token = ++recordRequestToken
        request({ mapRepository.getMapLotteryRecord(lotteryId, page.toLong(), MAP_LOTTERY_RECORD_PAGE_SIZE.toLong()) }) {
            onSuccess = {
                if (token == recordRequestToken) {
                    val records = it?.records.orEmpty()
                    // A reset replaces the list, while a later page is appended to what is stored
                    // for that type.
                    val oldList = if (reset) emptyList() else viewStates.recordPages[type]?.list.orEmpty()
                    viewStates = viewStates.copy(
                        recordPages = viewStates.recordPages + (
                            type to RecordPageState(
                                list = oldList + records,
                                current = it?.current?.toInt() ?: page,
                                hasNext = it?.hasNext == true,
                            )
                        ),
                    )
                }
            }
            onComplete = {
                if (token == recordRequestToken) {
                    viewStates = viewStates.copy(recordLoading = false)
                }
            }
        }
    }

    /**
     * The draw is ignored when no detail is loaded, when an animation or request is already
     * running, or when the data has no id.
     */
    private fun startDraw(count: Int) {
        val data = viewStates.currentData ?: return
        if (viewStates.isDrawing || viewStates.isRequesting) return
        val id = data.id ?: return

        viewStates = viewStates.copy(isRequesting = true)
        // The `version` of the loaded data is sent with the draw.
        request({ mapRepository.getMapLotteryDraw(id, count.toString(), data.version) }) {
            onSuccess = {
                handleDrawResult(data, count, it)
            }
            onFailed = { code, _ ->
                // A ticket shortage reported by the server opens the insufficient dialog.
                if (code == HttpError.TICKET_NOT_ENOUGH.code) {
                    // Dispatched as an intent, so the dialog opens through `handleUserIntent`.
                    // Whatever the code, the detail is then reloaded to refresh balances.
                    dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                }
                getLotteryDetail()
            }
            onComplete = {
                viewStates = viewStates.copy(isRequesting = false)
            }
        }
    }

    private fun handleDrawResult(data: MapLotteryData, count: Int, drawResult: MapLotteryDrawResult?) {
        if (drawResult == null) {
            // A null result just ends the request state, and no animation starts.
            viewStates = viewStates.copy(isRequesting = false)
            return
        }
        val rewards = drawResult.rewards.orEmpty()
        // The reward with the lowest level number is the one shown as the win.
        val topReward = rewards.minByOrNull { reward ->
            reward.rewardLevel?.toIntOrNull() ?: 99
        }
        // The old and new magic values become the start and end of the counter animation.
        val newPoints = drawResult.magicValue?.toInt() ?: 0
        val winIndex = findWinIndex(data, topReward)
        val oldPoints = data.magicValue?.toInt() ?: 0
        // Only the counters returned by the draw are replaced. The prizes and other fields keep
        // their loaded values.
        val afterDraw = data.copy(
            balance = drawResult.balance,
            todayDrawCount = drawResult.todayDrawCount,
            remainingCount = drawResult.remainingCount,
            magicValue = drawResult.magicValue,
            nextGuaranteed = drawResult.nextGuaranteed,
        )
        viewStates = viewStates.copy(
            currentData = afterDraw,
            drawCount = count,
            winIndex = winIndex,
            magicValueAnimStart = oldPoints,
            magicValueAnimEnd = newPoints,
            resultPrizes = rewards,
            isDrawing = true,
            isRequesting = false,
        )
    }

    private fun findWinIndex(data: MapLotteryData, topReward: MapLotteryReward?): Int {
        if (topReward == null) return 0
        // Matches on name, level and count in grid order. No match, or no top reward at all, gives
        // cell 0.
        return data.getGridPrizes().indexOfFirst {
            it.prizeName == topReward.prizeName &&
                it.rewardLevel == topReward.rewardLevel &&
                it.rewardCount == topReward.rewardCount
        }.takeIf { it >= 0 } ?: 0
    }
}
