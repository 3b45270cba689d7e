/*
 * Backs a map store detail screen by turning user intents into repository requests and folding
 * each result into one Compose-observed UI state. Loading starts the gift-pack request and the
 * store-detail request; the store-detail success then fetches goods page 1 with the current type
 * and coin filters. Filter changes and refresh go through the same intents, so every goods reload
 * resets to page 1. A coroutine ticks once a second while a time-limited gift pack exists,
 * counting its remaining time down and requesting fresh packs when it runs out. The
 * isStartCountdown flag and countdownJob are shared between the intent handlers and that loop.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FilterParam
import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.SellType
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MapStoreDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Taken from the saved-state key "id"; an empty string is used when the key is absent, and it
     * is then sent to every request unchanged.
     */
    private var mapId: String = savedStateHandle["id"] ?: ""
    private var originalGoodsList: List<MapGoods> = emptyList()
    /**
     * Read by the countdown loop after each tick. Refresh clears it so the running loop exits, and
     * a successful gift-pack load sets it again.
     */
    private var isStartCountdown = true
    private var countdownJob: Job? = null

    /**
     * The single source of UI state. Every change replaces it through copy(), so Compose sees a
     * new value; only this class can assign it.
     */
    var viewStates by mutableStateOf(MapStoreDetailUiState(mapId = mapId))
        private set

    /**
     * The initial load runs as soon as the view model is created, not when the screen first draws.
     */
    init {
        dispatch(MapStoreDetailIntent.InitData)
    }

    /**
     * Intents re-dispatch other intents to chain steps: InitData, then GetMapStoreDetail, then
     * GetMapStoreGoods(1).
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MapStoreDetailIntent.InitData -> {
                dispatch(MapStoreDetailIntent.GetGiftPackList)
                dispatch(MapStoreDetailIntent.GetMapStoreDetail)
            }

            is MapStoreDetailIntent.GetGiftPackList -> {
                // On success, the presence of any TIME_LIMIT pack starts or restarts the
                // countdown. The loop also re-dispatches this intent when a pack expires, which
                // replaces the ticking job with a fresh one.
                request({ mineRepository.getGiftPackList(mapId) }) {
                    onSuccess = { list ->
                        viewStates = viewStates.copy(
                            giftPacks = list ?: emptyList()
                        )
                        val timeLimitPack = list?.firstOrNull { it.sellType == SellType.TIME_LIMIT.type }
                        if (timeLimitPack != null) {
                            isStartCountdown = true
                            startCountdown()
                        }
                    }
                }
            }

            is MapStoreDetailIntent.GetMapStoreDetail -> {
                // Rebuilds the type tags from the response, marks the one matching selectType, and
                // puts the "all" tag with id -1 first. A selection therefore survives a refresh.
                request({ mineRepository.getMapStoreDetail(mapId) }) {
                    onSuccess = { data ->
                        val types =
                            data?.types?.map {
                                FilterTag(
                                    id = it.code ?: -1,
                                    title = it.name ?: "",
                                    selected = it.code == viewStates.selectType
                                )
                            }?.distinctBy { it.id }
                                ?.toMutableList() ?: mutableListOf()
                        types.add(
                            0, FilterTag(
                                id = -1,
                                title = "全部",
                                selected = viewStates.selectType == -1
                            )
                        )

                        viewStates = viewStates.copy(
                            head = viewStates.head.copy(
                                mapCover = FileUrlUtil.joinUrl(data?.icon),
                                mapName = data?.name ?: "",
                                mapAnchor = data?.authorName ?: "",
                                mapLevel = data?.creatorLevel ?: 0,
                                soldCount = data?.soldCount ?: 0,
                                rxCoin = data?.rxCoinBalance ?: 0,
                                goldCoin = data?.coin ?: 0,
                                integral = data?.points ?: 0,
                                mapIntegral = data?.score ?: 0,
                                isCollect = data?.isSaved == 1
                            ),
                            filterTags = types,
                        )
                        dispatch(MapStoreDetailIntent.GetMapStoreGoods(1))
                    }
                    // Runs after the request finishes, so the pull-to-refresh indicator set by
                    // Refresh is cleared here.
                    onComplete = {
                        viewStates = viewStates.copy(
                            refreshing = false
                        )
                    }
                }
            }

            is MapStoreDetailIntent.GetMapStoreGoods -> {
                viewStates = viewStates.copy(
                    loading = true
                )
                // The filter list always includes mapId. Type is added only for a real tag (not
                // -1), and currency only when a coin filter is chosen.
                val conditions = mutableListOf<FilterParam<*>>()
                conditions.add(FilterParam("mapId", mapId))
                val selectedType = viewStates.filterTags.firstOrNull { it.selected }
                if (selectedType != null && selectedType.id != -1) {
                    conditions.add(FilterParam("type", selectedType.id))
                }
                if (viewStates.filterCoinType != CoinType.NONE) {
                    conditions.add(FilterParam("currency", viewStates.filterCoinType.type))
                }

                request({
                    mineRepository.getMapShopGoodsPager(
                        intent.page,
                        18,
                        conditions
                    )
                }) {
                    // Page 1 replaces the list and later pages append to it. currentPage and
                    // hasNext come from the server, with defaults of 1 and false when they are
                    // missing.
                    onSuccess = { data ->
                        val goods = viewStates.goods.toMutableList()
                        if (intent.page == 1) {
                            goods.clear()
                        }
                        goods.addAll(data?.records ?: emptyList())
                        viewStates = viewStates.copy(
                            currentPage = data?.current ?: 1L,
                            hasNext = data?.hasNext ?: false,
                            loading = false,
                            goods = goods
                        )
                    }
                    // Clears loading even when the request fails, so the spinner never stays on.
                    onComplete = {
                        viewStates = viewStates.copy(
                            loading = false
                        )
                    }
                }
            }

            is MapStoreDetailIntent.LoadMoreMapStoreGoods -> {
                // Builds on the server-reported page. For example, after page 2 loads, currentPage
                // is 2 and this asks for page 3.
                dispatch(MapStoreDetailIntent.GetMapStoreGoods(viewStates.currentPage.toInt() + 1))
            }

            is MapStoreDetailIntent.ChangeFilterTags -> {
                // Leaves only the tag whose id matches the tapped item selected. It also stores
                // that id in selectType, which the store-detail handler reads when rebuilding
                // tags.
                val types = viewStates.filterTags.toMutableList()
                for (i in types.indices) {
                    types[i] = types[i].copy(selected = types[i].id == intent.item.id)
                }
                viewStates = viewStates.copy(
                    selectType = intent.item.id,
                    filterTags = types,
                )
                dispatch(MapStoreDetailIntent.GetMapStoreGoods(1))
            }

            is MapStoreDetailIntent.ChangeFilterCoin -> {
                // The new coin filter is stored before the reload, because GetMapStoreGoods reads
                // it from viewStates.
                viewStates = viewStates.copy(
                    filterCoinType = intent.coinType
                )
                dispatch(MapStoreDetailIntent.GetMapStoreGoods(1))
            }

            is MapStoreDetailIntent.RefreshCoin -> {
                // Refreshes only the four balance fields in the header; the other header data
                // stays as it was.
                request({ commonRepository.getWalletCoinInfo(mapId) }) {
                    onSuccess = { data ->
                        viewStates = viewStates.copy(
                            head = viewStates.head.copy(
                                rxCoin = data?.rxCoinBalance ?: 0,
                                goldCoin = data?.coin ?: 0,
                                integral = data?.points ?: 0,
                                mapIntegral = data?.mapScore ?: 0
                            )
                        )
                    }
                }
            }

            is MapStoreDetailIntent.Collect -> {
                // The same call toggles the saved state, so the header flag is flipped locally.
                // The toast then reads the new value to choose between the saved and unsaved
                // message.
                request({ mineRepository.collectMapStore(mapId) }) {
                    onSuccess = {
                        viewStates = viewStates.copy(
                            head = viewStates.head.copy(
                                isCollect = !viewStates.head.isCollect
                            )
                        )
                        sendToast(ToastData.Info(if (viewStates.head.isCollect) "收藏成功" else "取消收藏"))
                    }
                }
            }

            is MapStoreDetailIntent.Refresh -> {
                // Stops the current countdown loop at its next tick. The following gift-pack load
                // turns it back on if a time-limited pack is still present.
                isStartCountdown = false
                viewStates = viewStates.copy(
                    refreshing = true
                )
                dispatch(MapStoreDetailIntent.InitData)
            }
        }
    }

    /**
     * Cancels any earlier job before launching a new one, so only one loop decrements remainTime
     * at a time.
     */
    private fun startCountdown() {
        var lastMill = 0L
        var isFirst = true
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (true) {
                // The first pass is skipped so freshly loaded times are not reduced before a full
                // second has passed.
                if (!isFirst && viewStates.giftPacks.isNotEmpty()) {
                    val list = viewStates.giftPacks.toMutableList()
                    for (i in list.indices) {
                        if (list[i].sellType == SellType.TIME_LIMIT.type) {
                            list[i] = list[i].copy(remainTime = (list[i].remainTime ?: 0L) - 1000)
                            // A pack whose time runs out on this pass triggers a new gift-pack
                            // request for fresh data.
                            if ((list[i].remainTime ?: 0L) in -999L..0L) {
                                // The -999..0 window matches exactly one tick. For example, 1500
                                // becomes 500, then -500 (a request is sent), then -1500, which
                                // falls outside the window, so no second request is sent.
                                dispatch(MapStoreDetailIntent.GetGiftPackList)
                            }
                        }
                    }
                    viewStates = viewStates.copy(giftPacks = list)
                }
                if (!isStartCountdown) {
                    break
                }
                // Aim each tick at a fixed one-second schedule to avoid drift
                val now = System.currentTimeMillis()
                // lastMill holds the scheduled time of the next tick, and gap is how late this
                // pass ran. For example, with a start at T and this pass at T+1005, gap is 5 and
                // the delay is 995, so the next tick lands at T+2000.
                val delayTime = if (lastMill != 0L) {
                    val gap = now - lastMill
                    lastMill += 1000
                    1000L - gap
                } else {
                    lastMill = now + 1000
                    1000L
                }
                delay(delayTime)
                isFirst = false
            }
        }
    }
}
