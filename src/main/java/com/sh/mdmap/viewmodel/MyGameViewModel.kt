/*
 * Holds the game screen's state as Compose state that only this class can replace. The init block
 * dispatches GetTemplate once, during construction. handleUserIntent passes each intent to the
 * base class before matching it against MyGameIntent cases.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 描述 : 视图Model
 */
@HiltViewModel
class MyGameViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * View层订阅的状态数据
     */
    var viewStates: MyGameUiState by mutableStateOf(MyGameUiState())
        private set

    init {
        dispatch(MyGameIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // This when is used as a statement, so intents that match no branch are ignored and cause
        // no error.
        when(intent) {

            is MyGameIntent.GetTemplate-> {

            }
        }

    }


}
