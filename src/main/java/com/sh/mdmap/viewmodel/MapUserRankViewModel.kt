/*
 * Loads one map's player ranking once, at construction, and splits it into a top three and a
 * following list, both exposed as Compose state. The init block dispatches InitDataIntent.
 * handleUserIntent hands the repository call for mapId to request. The onSuccess callback builds a
 * fixed-size ranking and replaces viewStates with a copy.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.map.bean.MapRankUserInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 描述 : 视图Model
 */
@HiltViewModel(assistedFactory = MapUserRankViewModel.MapUserRankViewModelFactory::class)
class MapUserRankViewModel @AssistedInject constructor(
    @Assisted private val mapId: String,
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * View层订阅的状态数据
     */
    var viewStates: MapUserRankUiState by mutableStateOf(MapUserRankUiState())
        /**
         * Views can read the state and recompose on change, but only this ViewModel can replace
         * it.
         */
        private set

    init {

        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        if (intent is InitDataIntent) {
            request({
                mapRepository.getMapUserRank(mapId)
            }) {
                // With 12 ranked users, 38 blank entries are appended, giving 50. The first 3 go
                // to firstThreeRank and indices 3 to 49 (47 entries) go to rankList. A null bean
                // gives 50 blanks. With more than 50 users, the loop range is empty and anything
                // past place 50 is cut off.
                onSuccess = { bean ->
                    val array = arrayListOf<MapRankUserInfo>()
                    array.addAll(bean?.rank ?: arrayListOf())
                    // Pad the list with empty entries up to 50 places
                    for (index in 0 until (50 - (bean?.rank?.size ?: 0))) {
                        array.add(MapRankUserInfo())
                    }

                    viewStates = viewStates.copy(
                        selfRank = bean?.selfRank,
                        firstThreeRank = array.take(3).toMutableList(),
                        rankList = array.drop(3).take(47).toMutableList()
                    )
                }
            }
        }
    }


    /**
     * Lets Hilt supply mapId at creation while it injects the repository and SavedStateHandle.
     */
    @AssistedFactory
    interface MapUserRankViewModelFactory {
        fun create(mapId: String): MapUserRankViewModel
    }
}
