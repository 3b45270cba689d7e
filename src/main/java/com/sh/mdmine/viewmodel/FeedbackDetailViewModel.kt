/*
 * Loads one feedback thread by the navigation argument "id" and exposes it as Compose-observable
 * UI state that intents update. InitDataIntent dispatches GetDetail. GetDetail fetches the thread,
 * takes the first item as the parent and the rest as replies, and shows only the last two replies
 * while collapsed. ExpandChildren switches between all replies and that tail, using the reply list
 * cached by the last load. EndFeedback calls the repository and, on success, reloads through
 * GetDetail.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedbackDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {
    /**
     * Read once at construction; both repository requests send this same id.
     */
    private val feedbackId: String = savedStateHandle["id"] ?: ""
    /**
     * Compose state backs viewStates, so each assignment through the private setter makes readers
     * recompose.
     */
    private val viewStatesState: MutableState<FeedbackDetailUiState> = mutableStateOf(FeedbackDetailUiState(feedbackId))
    var viewStates: FeedbackDetailUiState
        private set(value) {
            viewStatesState.value = value
        }
        get() {
            return viewStatesState.value
        }
    /**
     * Holds every reply after the parent from the last successful load. ExpandChildren slices this
     * list, so it must be updated whenever children changes.
     */
    private var childrenFeedback: List<FeedbackHistory> = listOf()

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(FeedbackDetailIntent.GetDetail)
            }
            is FeedbackDetailIntent.GetDetail -> {
                request(
                    requestBlock = {
                        mineRepository.getFeedbackDetail(feedbackId)
                    },
                ) {
                    onSuccess = {
                        if (!it.isNullOrEmpty()) {
                            // Example: a response of 5 items gives parent it[0] and 4 replies in
                            // childrenFeedback.
                            viewStates = viewStates.copy(scrollToBottom = true, parentFeedback = it[0])
                            if (it.size > 1) {
                                childrenFeedback = it.subList(1, it.size)
                                if (!viewStates.childrenExpand) {
                                    // When collapsed with 4 replies, only indices 2 and 3 are
                                    // shown, foldCount is 2 and the toggle is visible. With
                                    // exactly 2 replies, foldCount is 0 and the toggle is hidden.
                                    // With 1 reply, the whole list is shown and foldCount keeps
                                    // its previous value.
                                    viewStates = if (childrenFeedback.size >= 2) {
                                        viewStates.copy(
                                            showChildrenExpand = childrenFeedback.size > 2,
                                            foldCount = childrenFeedback.size - 2,
                                            children = childrenFeedback.subList(childrenFeedback.size - 2,
                                                childrenFeedback.size))
                                    } else {
                                        viewStates.copy(showChildrenExpand = false,
                                            children = childrenFeedback)
                                    }
                                } else {
                                    // A reload while expanded keeps the full list visible and
                                    // nothing folded.
                                    viewStates = viewStates.copy(
                                        showChildrenExpand = childrenFeedback.size > 2,
                                        foldCount = 0,
                                        children = childrenFeedback)
                                }
                                val lastFeedback = childrenFeedback.last()
                                // The last customer reply is recorded only when the newest reply
                                // has isCustomer == 1. Otherwise copy keeps any earlier values.
                                if (lastFeedback.isCustomer == 1) {
                                    viewStates = viewStates.copy(lastCustomerReplyContent = lastFeedback.description ?: "",
                                        lastCustomerReplyTime = lastFeedback.createTime ?: 0)
                                }
                            } else {
                                // A thread with only the parent clears the cached replies and
                                // every reply-related field.
                                childrenFeedback = listOf()
                                viewStates = viewStates.copy(children = listOf(),
                                    showChildrenExpand = false, foldCount = 0,
                                    lastCustomerReplyContent = "", lastCustomerReplyTime = 0)
                            }
                        } else {
                            // An empty or null response clears the parent as well.
                            childrenFeedback = listOf()
                            viewStates = viewStates.copy(parentFeedback = null, children = listOf(),
                                showChildrenExpand = false, foldCount = 0,
                                lastCustomerReplyContent = "", lastCustomerReplyTime = 0)
                        }
                    }
                }
            }
            is FeedbackDetailIntent.ExpandDescription -> {
                viewStates = viewStates.copy(descriptionExpand = !viewStates.descriptionExpand)
            }
            is FeedbackDetailIntent.ExpandChildren -> {
                // Every argument reads the old childrenExpand, because the arguments are evaluated
                // before the copy is built. Expanding gives foldCount 0 and the full list.
                // Collapsing 4 replies gives the last two and foldCount 4 - 2 = 2. Collapsing 1
                // reply keeps the whole list and gives foldCount 0.
                viewStates = viewStates.copy(childrenExpand = !viewStates.childrenExpand,
                    foldCount = if (!viewStates.childrenExpand) 0 else {
                        (childrenFeedback.size - (if (viewStates.childrenExpand && childrenFeedback.size >= 2) {
                            childrenFeedback.subList(childrenFeedback.size - 2, childrenFeedback.size)
                        } else childrenFeedback).size)
                    },
                    children = if (viewStates.childrenExpand && childrenFeedback.size >= 2) {
                        childrenFeedback.subList(childrenFeedback.size - 2, childrenFeedback.size)
                    } else childrenFeedback)
            }
            is FeedbackDetailIntent.EndFeedback -> {
                // On success the thread is fetched again, so the state reflects the ended
                // feedback.
                request(
                    requestBlock = {
                        mineRepository.endFeedback(feedbackId)
                    },
                ) {
                    onSuccess = {
                        dispatch(FeedbackDetailIntent.GetDetail)
                    }
                }
            }
        }
    }
}
