/*
 * Drives the liked-message list: every change builds a new LikedMessageListUiState with copy and
 * assigns it to Compose state, so the UI recomposes. Creation dispatches InitDataIntent, which
 * becomes a refreshing GetMessage for the first page. GetMessage pages with the stored cursor,
 * appending results or replacing them on refresh. A delete needs a prior ClickItemIndex, because
 * RemoveArticle reads the index from state rather than from the intent.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

/**
 * @description : 收到的赞
 */
@HiltViewModel
class LikedMessageListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Replaced as a whole on each update, so each branch copies the current value and changes only
     * the fields it names.
     */
    var viewStates by mutableStateOf(LikedMessageListUiState())

    init {
        // Runs on construction, so the first page request starts as soon as the view model exists.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs before the branches below for every intent.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> dispatch(LikedMessageListIntent.GetMessage(true))
            is LikedMessageListIntent.GetMessage -> {
                // isLoading is set before the request and cleared in onComplete.
                viewStates = viewStates.copy(
                    isLoading = true
                )
                // A refresh starts again from the first page
                val nextFlag = if (intent.isRefresh) null else viewStates.nextFlag
                // The cursor is captured in a local before the call, so a later state change
                // cannot alter which page this request asks for.
                request({ mineRepository.getNotifyLikeMe(nextFlag) }) {
                    onSuccess = {
                        val list = viewStates.messageList.toMutableList()
                        if (intent.isRefresh) {
                            // With 20 entries loaded, a refresh returning 10 records leaves 10,
                            // while a load-more returning 10 leaves 30; a null response adds
                            // nothing. hasNext is true only when the returned cursor is neither
                            // null nor empty, and a refresh also clears clickItemIndex.
                            list.clear()
                        }
                        list.addAll(it?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            messageList = list,
                            nextFlag = it?.nextFlag,
                            hasNext = it?.nextFlag.isNullOrEmpty().not(),
                            clickItemIndex = if (intent.isRefresh) null else viewStates.clickItemIndex
                        )
                    }
                    // Only a refresh sets refreshComplete, which stays true until ResetRefresh
                    // clears it.
                    onComplete = {
                        viewStates = if (intent.isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }

            is LikedMessageListIntent.ResetRefresh -> {
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is LikedMessageListIntent.RemoveArticle -> {
                // Uses the index stored by ClickItemIndex; with none stored nothing is deleted. The
                // local entry is removed only after the delete succeeds, and the index is cleared.
                val index = viewStates.clickItemIndex ?: return
                request({
                    mineRepository.deleteLikedMeMessage(
                        viewStates.messageList[index].id
                    )
                }) {
                    // removeAt uses the index captured before the request; once it is cleared,
                    // another RemoveArticle returns early until a new ClickItemIndex arrives.
                    onSuccess = {
                        val list = viewStates.messageList.toMutableList()
                        list.removeAt(index)
                        viewStates = viewStates.copy(
                            messageList = list,
                            clickItemIndex = null
                        )
                    }
                }
            }
            is LikedMessageListIntent.ClickItemIndex -> {
                // Stores only the position; it is not checked against the list size here.
                viewStates = viewStates.copy(
                    clickItemIndex = intent.index
                )
            }
        }
    }
}
