/*
 * Holds the Compose state for a paged list of reply comments, loads pages from the community
 * repository, and deletes single comments. Every intent goes to handleUserIntent. Creating the
 * view model dispatches InitDataIntent, which turns into a refreshing GetComments. Paging uses the
 * nextFlag from the last response, and a refresh passes null and empties the list. Deleting takes
 * two steps: DelConfirmDialogAction stores the index and toggles the dialog, then DelComment
 * removes the comment at that stored index.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 回复和评论列表
 */
@HiltViewModel
class ReplyCommentListViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Each change replaces the whole state with a copy, and only this class can assign it.
     */
    var viewStates by mutableStateOf(ReplyCommentListUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // The first load counts as a refresh, so it starts with no flag and clears the
                // list.
                dispatch(ReplyCommentListIntent.GetComments(true))
            }

            is ReplyCommentListIntent.ResetRefresh -> {
                // Resets the signal that a refresh's onComplete sets, so the next refresh can set
                // it again.
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is ReplyCommentListIntent.GetComments -> {
                viewStates = viewStates.copy(isLoading = true)
                // A refresh asks for the list from the start; a later page reuses the flag saved
                // from the previous response.
                val flag = if (intent.isRefresh) null else viewStates.nextFlag
                getComments(intent.isRefresh, flag)
            }

            is ReplyCommentListIntent.DelComment -> {
                // Uses the index stored by DelConfirmDialogAction and falls back to 0, the first
                // comment, when none was stored.
                delComment(viewStates.delIndex ?: 0)
            }

            is ReplyCommentListIntent.DelConfirmDialogAction -> {
                // The same intent both opens and closes the dialog: each send flips the flag and
                // overwrites delIndex with intent.index.
                viewStates = viewStates.copy(
                    delIndex = intent.index,
                    delConfirmDialogShow = !viewStates.delConfirmDialogShow
                )
            }
        }
    }

    private fun delComment(
        index: Int
    ) {
        request(
            {
                communityRepository.deleteComment(viewStates.comments[index].id ?: "")
            }
        ) {
            onSuccess = {
                val tempComments = viewStates.comments.toMutableList().apply {
                    // Removes the comment from the local list by position instead of reloading it,
                    // so the index must still match the list.
                    removeAt(index)
                }
                viewStates = viewStates.copy(comments = tempComments)
            }
        }
    }

    private fun getComments(isRefresh: Boolean, nextFlag: String?) {

        request(
            {
                communityRepository.getReplyComments(nextFlag)
            }
        ) {
            // Example: a refresh that returns 3 records with a non-empty nextFlag replaces the
            // list with those 3 and sets hasNext to true. A null or empty flag sets hasNext to
            // false.
            onSuccessWithTimestamp = { data, timestamp ->
                val tempComments = viewStates.comments.toMutableList()
                if (isRefresh) {
                    tempComments.clear()
                }
                tempComments.addAll(data?.records?.toList().orEmpty())
                viewStates = viewStates.copy(
                    serviceTime = timestamp,
                    comments = tempComments,
                    nextFlag = data?.nextFlag,
                    hasNext = data?.nextFlag?.isNotEmpty() == true
                )
            }
            // Clears isLoading, and only a refresh also sets refreshComplete.
            onComplete = {
                viewStates = if (isRefresh) {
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
}
