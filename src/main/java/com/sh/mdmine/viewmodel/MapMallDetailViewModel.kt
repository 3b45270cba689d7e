/*
 * Holds the store list filter state as Compose state and exposes a lazily built paged flow of
 * MapStore. handleUserIntent changes viewStates only by copying it. Each time the pager's load
 * lambda runs, it reads the current viewStates and turns the selected tag, keyword and collected
 * flag into FilterParams for mineRepository.getMapStores. init seeds the tag list with a selected
 * id -1 entry followed by one tag per MapType entry. Most intents also set refresh to true, and
 * ChangeRefresh sets it to the value it carries.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.MapType
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FilterParam
import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.commondata.api.mine.bean.MapStore
import com.sh.core.base.IUiIntent

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MapMallDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Written only inside this class, and each copy assignment notifies Compose readers.
     */
    var viewStates by mutableStateOf(MapMallDetailUiState())
        private set

    /**
     * Built on first access and kept afterwards, so later viewStates changes do not rebuild it;
     * they are picked up by the next load the lambda runs.
     */
    val page: Flow<PagingData<MapStore>> by lazy {
        simplePager {
            // Query filters are rebuilt from the current state for every page load
            val filterParams = arrayListOf<FilterParam<*>>()
            // Only the first selected tag counts, and the id -1 tag adds no type filter. For
            // example, tag 3 selected, keyword "ab" and collected on give type=3, name=ab,
            // isSaved=1, while the initial state gives an empty list.
            viewStates.filterTags.find { it.selected }?.let {
                if (it.id != -1) {
                    filterParams.add(FilterParam("type", it.id))
                }
            }
            // A null keyword and an empty keyword both skip the name filter.
            if (viewStates.keyword?.isNotEmpty() == true) {
                filterParams.add(FilterParam("name", viewStates.keyword))
            }
            if (viewStates.isCollected) {
                filterParams.add(FilterParam("isSaved", 1))
            }
            mineRepository.getMapStores(it, 20, filterParams)
        }
    }

    init {
        val arrayList = arrayListOf<FilterTag>()
        arrayList.add(FilterTag(-1, "全部", true))
        MapType.entries.forEach {
            arrayList.add(FilterTag(it.type, it.text))
        }
        viewStates = viewStates.copy(
            filterTags = arrayList
        )

    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, then the screen's own branches; intents matching none are left
        // unchanged here.
        super.handleUserIntent(intent)
        when (intent) {
            is MapMallDetailIntent.ChangeFilterTags -> {
                val arrayList = viewStates.filterTags.toMutableList()
                // Tags are matched by id, not position, so an id absent from the list leaves no
                // tag selected and no type filter applies.
                arrayList.forEachIndexed { index, filterTag ->
                    arrayList[index] =
                        filterTag.copy(
                            selected = filterTag.id == intent.item.id
                        )
                }
                viewStates = viewStates.copy(
                    filterTags = arrayList, refresh = true
                )
            }

            is MapMallDetailIntent.FilterFavorites -> {
                // This branch flips the flag, while FilterCollected below only ever sets it on.
                viewStates = viewStates.copy(
                    isCollected = !viewStates.isCollected, refresh = true
                )
            }

            is MapMallDetailIntent.FilterCollected -> {
                viewStates = viewStates.copy(
                    isCollected = true, refresh = true
                )
            }

            is MapMallDetailIntent.ChangeRefresh -> {
                viewStates = viewStates.copy(
                    refresh = intent.refresh
                )
            }

            is ClearFilterIntent -> {
                // The id -1 tag is selected again, and keyword and collected flag are cleared;
                // refresh keeps its current value.
                viewStates = viewStates.copy(
                    filterTags = viewStates.filterTags.map { it.copy(selected = it.id == -1) },
                    keyword = null,
                    isCollected = false
                )
            }

            is MapMallDetailIntent.Search -> {
                viewStates = viewStates.copy(
                    keyword = intent.keyword, refresh = true
                )
            }
        }
    }
}
