/*
 * Loads one FAQ entry's title and content for a detail screen. The "name" and "id" navigation
 * arguments are read from SavedStateHandle, falling back to empty strings, and the name seeds the
 * initial UI state. The init block dispatches GetDetail, which handleUserIntent routes through
 * request to the repository, and on success viewStates is replaced with a copy holding the result.
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FAQDetailViewModel @Inject constructor(
      private val  mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
):ShBaseViewModel(){
    private val  typeName: String = savedStateHandle.get<String>("name") ?: ""

    private val id: String = savedStateHandle.get<String>("id") ?: ""

    var viewStates: FAQDetailUiState by mutableStateOf(FAQDetailUiState(typeName))
        private set

    init {
        Log.d("TAG","id="+id)
        dispatch(FAQDetailIntent.GetDetail(id))
    }
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
             is FAQDetailIntent.GetDetail->{
                 request(
                     {mineRepository.getFaqDetail(intent.id)}
                 ){
                     onSuccess={
                         viewStates=viewStates.copy(title = it?.title?:"",content = it?.content?:"")
                     }
                 }
             }
        }
    }
}
