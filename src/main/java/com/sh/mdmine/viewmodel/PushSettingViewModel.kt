/*
 * Loads the push notification settings from the repository when the view model is created, and
 * flips one entry on and off when asked. The init block sends an InitDataIntent through
 * handleUserIntent to getPushList, and each SetPushItem intent carries a group index and an item
 * index. A toggle first calls the repository and only on success rebuilds the nested list.
 * viewStates can only be written from inside this class, and each change puts in a new object so
 * Compose sees it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.PushInfo
import com.sh.commondata.api.mine.bean.PushItem
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PushSettingViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose snapshot state; the screen reads it, and it is always replaced with a copy, never
     * changed in place.
     */
    var viewStates by mutableStateOf(PushSettingUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
            is InitDataIntent -> getPushList()
            is PushSettingIntent.SetPushItem -> setPushItem(intent.parentIndex, intent.index)
            else -> {}
        }
    }

    private fun getPushList() {
        request(
            {
                mineRepository.getPushSettings()
            }
        ){
            setOnSuccess {
                // Replaces the whole list with the server result.
                viewStates = viewStates.copy(pushList = it)
            }
        }
    }


    private fun setPushItem(parentIndex: Int, index: Int) {
        // The item is read before the request, and its on value decides both the value sent and
        // the new state set on success.
        val item = viewStates.pushList?.get(parentIndex)?.items?.get(index)

        request(
            {
                // Sends the flag the item should have next: on = true sends false, and on = false
                // sends true.
                mineRepository.setPush(item?.id ?: "", item?.on == false)
            }
        ){
            setOnSuccess {
                // New lists are built at both levels, so the state gets new objects rather than
                // changed old ones.
                val currentPushList = viewStates.pushList?.toMutableList() ?: mutableListOf()
                val currentItems = currentPushList[parentIndex].items?.toMutableList() ?: mutableListOf()
                currentItems[index] = currentItems[index].copy(
                    on = item?.on?.not()
                )
                currentPushList[parentIndex] = currentPushList[parentIndex].copy(items = currentItems)
                viewStates = viewStates.copy(pushList = currentPushList)
            }
        }
    }

}
