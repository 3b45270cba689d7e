/*
 * Searches followed map chat rooms page by page and adds a chosen map as a chat room. Intents
 * reach handleUserIntent, which changes viewStates and starts repository calls through request.
 * The success and completion callbacks copy their results into the same state. A refresh search
 * resets paging and may change the keyword, while a load-more search continues from the stored
 * nextFlag. refreshComplete stays true until a ResetRefresh intent clears it.
 */
package com.sh.mdchat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.MapChatRoomStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AddMapChatRoomViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val roomStore: MapChatRoomStore,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Each change replaces the whole snapshot with a copy, so observers see one consistent state.
     */
    var viewStates by mutableStateOf(AddMapChatRoomUiState())
        private set

    /**
     * No keyword is passed, so the first load uses the default empty keyword.
     */
    init {
        // 初始加载
        dispatch(AddMapChatRoomIntent.SearchMaps(isRefresh = true))
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AddMapChatRoomIntent.SearchMaps -> {
                // A null keyword keeps the previous search term, so load-more requests search the
                // same term.
                val newKeyword = intent.keyword ?: viewStates.keyword
                if (intent.isRefresh) {
                    viewStates = viewStates.copy(keyword = newKeyword)
                }
                // A refresh asks for the first page with a null flag; otherwise the flag from the
                // last page is sent.
                val nextFlag = if (intent.isRefresh) null else viewStates.nextFlag
                viewStates = viewStates.copy(isLoading = true)
                getFollowChatRoomMaps(intent.isRefresh, nextFlag, newKeyword)
            }
            is AddMapChatRoomIntent.ResetRefresh -> {
                viewStates = viewStates.copy(refreshComplete = false)
            }
            is AddMapChatRoomIntent.AddChatRoom -> {
                request({
                    chatRepository.addChatRoom(intent.mapId)
                }) {
                    // The room store is refreshed before addSuccess is set.
                    onSuccess = {
                        roomStore.refresh()
                        viewStates = viewStates.copy(addSuccess = true)
                    }
                }
            }
        }
    }

    private fun getFollowChatRoomMaps(isRefresh: Boolean, nextFlag: String?, keyword: String) {
        request({
            chatRepository.getFollowChatRoomMaps(nextFlag, keyword)
        }) {
            // A null page adds nothing and sets nextFlag to null, so hasNext becomes false; an
            // empty flag also counts as no next page.
            onSuccess = { page ->
                val mutableList = viewStates.mapList.toMutableList()
                if (isRefresh) {
                    // A refresh drops the old items so the new first page replaces them.
                    mutableList.clear()
                }
                val newList = page?.records?.toList() ?: emptyList()
                mutableList.addAll(newList)
                viewStates = viewStates.copy(
                    mapList = mutableList,
                    nextFlag = page?.nextFlag,
                    hasNext = !page?.nextFlag.isNullOrEmpty()
                )
            }
            // Only a refresh sets refreshComplete; load-more just clears isLoading.
            onComplete = {
                viewStates = if (isRefresh) {
                    viewStates.copy(isLoading = false, refreshComplete = true)
                } else {
                    viewStates.copy(isLoading = false)
                }
            }
        }
    }
}
