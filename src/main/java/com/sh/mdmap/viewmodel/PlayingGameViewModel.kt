/*
 * Holds the paged list of maps the user has played and exposes it to Compose as state.
 * Construction dispatches an init intent, which becomes a refresh. A refresh loads page 1 and
 * replaces the list, and load-more appends the next page. Each fetched record is stamped with the
 * response timestamp. Each record's updateMap is set to true when a locally stored copy has a
 * version that differs from the record's versionNum.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 我玩过的游戏
 */
@HiltViewModel
class PlayingGameViewModel @Inject constructor(private val commonRepository: CommonRepository) :
    ShBaseViewModel() {

    /**
     * Backed by Compose state, so readers of viewStates recompose whenever setViewStates swaps in
     * a new copy.
     */
    private val viewStatesState = mutableStateOf(PlayingGameUiState())

    private fun setViewStates(state: PlayingGameUiState) {
        viewStatesState.value = state
    }

    val viewStates: PlayingGameUiState
        get() = viewStatesState.value

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(PlayingGameIntent.Refresh)
            }

            is PlayingGameIntent.Refresh -> {
                getMaps(1)
            }

            is PlayingGameIntent.LoadMore -> {
                // Uses the page number from the last successful response, e.g. after page 3 it
                // requests page 4. hasNext is not checked here.
                getMaps(viewStates.currentPage + 1)
            }

            is PlayingGameIntent.ResetRefreshCompleteState -> {
                // refreshComplete is set true after each successful load and stays true until the
                // UI sends this intent.
                setViewStates(viewStates.copy(refreshComplete = false))
            }

            is PlayingGameIntent.CheckMapUpdate -> {
                // Re-runs the version check on a copy of the current list, so updateMap reflects
                // the maps stored at this moment.
                setViewStates(
                    viewStates.copy(
                        maps = checkUpdate(viewStates.maps?.toMutableList() ?: mutableListOf())
                    )
                )
            }
        }
    }

    /**
     * 获取我玩过的地图列表
     */
    private fun getMaps(page: Int) {
        setViewStates(viewStates.copy(loading = true))
        request({ commonRepository.getMyMaps(page) }) {
            setOnSuccessWithTimestamp { result,timestamp ->
                val records = result?.records?.toMutableList()
                // Every record on the page receives the same timestamp from this response.
                records?.forEachIndexed { i, item -> records[i] = item.copy(serviceTime = timestamp) }
                val newList = viewStates.maps?.toMutableList() ?: mutableListOf()
                // Page 1 is a refresh, so old entries are dropped. This happens only on success,
                // so a failed refresh leaves the previous items shown.
                if (page == 1) {
                    newList.clear()
                }
                newList.addAll(checkUpdate(records ?: mutableListOf()))
                // currentPage falls back to 1 when the response has no current value. hasNext
                // falls back to false.
                setViewStates(
                    viewStates.copy(
                        currentPage = result?.current?.toInt() ?: 1,
                        maps = newList,
                        hasNext = result?.hasNext ?: false,
                        refreshComplete = true
                    )
                )
            }
            setOnComplete {
                setViewStates(viewStates.copy(loading = false))
            }
        }
    }

    /**
     * Replaces entries in place in the given list and returns that same list. Callers pass a fresh
     * copy, so the list held in state is not mutated.
     */
    private fun checkUpdate(maps: MutableList<MyMapInfo>): MutableList<MyMapInfo> {
        maps.forEachIndexed { index, myMapInfo ->
            val mapId = myMapInfo.mapId ?: ""
            val map = ZjmsMapStorageProvider.getZjmsMap(mapId)
            if (map != null) {
                if (map.version != myMapInfo.versionNum) {
                    maps[index] = myMapInfo.copy(updateMap = true)
                } else {
                    maps[index] = myMapInfo.copy(updateMap = false)
                }
            } else {
                // A map with no local copy is never flagged for update.
                maps[index] = myMapInfo.copy(updateMap = false)//未下载
            }
        }
        return maps
    }
}
