/*
 * Holds the map-browsing screen state and a paged map list whose query reads the current sort,
 * type, tags and keyword from that state. Intents sent through dispatch arrive in
 * handleUserIntent. There, each filter change replaces the state with refresh set to true, and
 * RefreshComplete sets it back to false. Creation dispatches InitDataIntent, which loads user info
 * and the tag list. The page flow is built once, but its lambda reads viewStates on every load, so
 * each page request uses the filters current at that moment.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.map.bean.AllMapInfo
import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * 地图浏览页面ViewModel
 */
@HiltViewModel
class AllMapViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose-observable state that is replaced whole via copy, so every change notifies readers;
     * only this class can assign it.
     */
    var viewStates by mutableStateOf(AllMapUiState())
        private set

    /**
     * lazy keeps a single pager flow; the lambda receives the page index as current and reads
     * viewStates at call time, not at creation.
     */
    val page: Flow<PagingData<AllMapInfo>> by lazy {
        simplePager {
            mapRepository.getFindAllMap(
                current = it,
                newestListed = viewStates.newestListed,
                popularityHighest = viewStates.popularityHighest,
                type = viewStates.type,
                tags = viewStates.tags,
                keyword = viewStates.keyword
            )
        }
    }

    /**
     * Dispatching here starts user-info and tag loading as soon as the ViewModel exists.
     */
    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handling runs before this class's own branches.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getUserInfo()
                getMapTags()
            }

            is AllMapIntent.ChangeSort -> {
                // Sort is two booleans kept opposite, e.g. isNewest = true gives newestListed =
                // true and popularityHighest = false.
                viewStates = viewStates.copy(refresh = true, newestListed = intent.isNewest, popularityHighest = !intent.isNewest)
            }

            is AllMapIntent.ChangeType -> {
                viewStates = viewStates.copy(refresh = true, type = intent.type)
            }

            is AllMapIntent.ChangeTag -> {
                viewStates = viewStates.copy(refresh = true, tags = intent.tags)
            }

            is AllMapIntent.ChangeKeyword -> {
                viewStates = viewStates.copy(refresh = true, keyword = intent.keyword)
            }

            is AllMapIntent.Filter -> {
                // Applies tags, type and sort together so one refresh covers all three.
                viewStates = viewStates.copy(
                    refresh = true,
                    tags = intent.tags,
                    type = intent.type,
                    newestListed = intent.isNewest,
                    popularityHighest = !intent.isNewest
                )
            }

            is AllMapIntent.RefreshComplete -> {
                // Clears the flag set by the filter intents once the list has reloaded.
                viewStates = viewStates.copy(refresh = false)
            }
        }
    }

    private fun getUserInfo() {
        // The newbie button shows unless beginnerMapFinished is exactly true, so a null user or a
        // null field still shows it.
        request({ commonRepository.getUserInfo() }) {
            onSuccess = {
                viewStates = viewStates.copy(showNewbieMapButton = it?.beginnerMapFinished != true)
            }
        }
    }

    private fun getMapTags() {
        // A fixed "全部" entry with null fields always comes first, and a null server list leaves
        // only that entry.
        request({ mapRepository.getFindMapTags() }) {
            onSuccess = {
                val list = arrayListOf<FindMapTagInfo>()
                list.add(FindMapTagInfo("全部", null, null))
                list.addAll(it ?: arrayListOf())
                viewStates = viewStates.copy(mapTags = list)
            }
        }
    }
}
