/*
 * Holds the map-selection screen state and reloads the knapsack map list whenever the search or
 * sort changes. Each change replaces the Compose-observed state with a copy. The keyword lives in
 * that state, while the sort order lives in shared preferences. Every reload reads both when it is
 * called. Construction applies the navigation id, then starts the first load.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.SPreference

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class PropMapSelectViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Read once from the navigation arguments under the key "id"; a null value leaves selectMapId
     * unset.
     */
    private val selectMapId = savedStateHandle.get<String>("id")
    var viewStates by mutableStateOf(PropMapSelectUiState())
        private set

    init {
        selectMapId?.let {
            viewStates = viewStates.copy(
                selectMapId = it
            )
        }
        getKnapsackMapList()
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is PropMapSelectIntent.Search -> {
                viewStates = viewStates.copy(keyword = intent.keyword)
                getKnapsackMapList()
            }

            is PropMapSelectIntent.Sort -> {
                // Persist the chosen sort order, then reload with it
                var sortCache by SPreference(SPKeys.PROP_MAP_SORT.key, "1")
                sortCache = intent.sort
                getKnapsackMapList()
            }

            is PropMapSelectIntent.InitSelectMap -> {
                viewStates = viewStates.copy(
                    selectMapId = intent.selectMapId
                )
            }
        }
    }

    private fun getKnapsackMapList() {
        // Read fresh on each call and defaults to "1", so a value just written by a Sort intent is
        // used by this reload.
        val sortCache by SPreference(SPKeys.PROP_MAP_SORT.key, "1")
        request(
            { mineRepository.getKnapsackMapList(viewStates.keyword, sortCache) }
        ) {
            // Only the success path touches state here, so mapList keeps its previous value until
            // a later request succeeds.
            onSuccess = { mapList ->
                viewStates = viewStates.copy(
                    mapList = mapList
                )
            }
        }
    }

}
