/*
 * Backs a map comment list screen with one Compose-observable state. The constructor's init
 * dispatches InitDataIntent, and every later action also arrives as an intent through
 * handleUserIntent. In detail mode the list comes from the passed MapCommentBean; otherwise
 * getMapComments loads it page by page from MapRepository. The sort type lives in a preference
 * keyed by SPKeys.MAP_COMMENT_SORT, is read once into the state, and is written back when it
 * changes. Like and dislike changes are sent first, and the local counts are adjusted only after
 * the request succeeds.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.spreference.SPreference

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = MapCommentViewModel.MapCommentViewModelFactory::class)
class MapCommentViewModel @AssistedInject constructor(
    @Assisted private val isDetailComment: Boolean,
    @Assisted private val mapId: String,
    @Assisted private val serviceTime: Long,
    @Assisted private val mapComment: MapCommentBean,
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {


    /*** 评论排序 本地缓存*/
    private val sortCache by SPreference(name = SPKeys.MAP_COMMENT_SORT.key, default = 0)


    /**
     * The sort type starts from the cached preference. The private setter means only intent
     * handling in this class can replace the state.
     */
    var viewStates: MapCommentUiState by mutableStateOf(
        MapCommentUiState(
            sortType = sortCache,
        )
    )
    private set


    init {
        // Sends the first load through the same intent path as every other action.
        dispatch(InitDataIntent())
    }


    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is InitDataIntent) {
            // Detail mode never calls the repository on init. It only copies the given list and
            // the given server time.
            if (isDetailComment) {
                // 详情的评论，使用传过来的评论集合
                viewStates = viewStates.copy(
                    serviceTime = serviceTime,
                    comments = mapComment.userMapCommentVoList
                )
            } else {
                getMapComments(pageIndex = 1)
            }

        } else if (intent is MapCommentIntent.ResetCommentList) {
            viewStates = viewStates.copy(comments = intent.comments)

        } else if (intent is MapCommentIntent.GetComment) {
            viewStates = viewStates.copy(isLoading = true)
            // A refresh asks for page 1. Otherwise it asks for the next page, so after page 2 it
            // requests 3. The page field is only set on success, so a failed load keeps the old
            // page.
            getMapComments(if (!intent.isRefresh) viewStates.page + 1 else 1)

        } else if (intent is MapCommentIntent.ChangeCommentSort) {
            if (viewStates.sortType != intent.sort) {
                // The class-level sortCache is a val, so a local var bound to the same key is used
                // to write the new sort.
                var sortCache by SPreference(name = SPKeys.MAP_COMMENT_SORT.key, default = 0)
                sortCache = intent.sort
                viewStates = viewStates.copy(sortType = intent.sort)
                // Reloads from page 1 so the list from the old sort is cleared and not appended
                // to.
                getMapComments(1)
            }

        } else if (intent is MapCommentIntent.LikeAction) {
            // The comment is read before the request is sent. The new counts below are worked out
            // from that snapshot, not from the state at response time.
            val commentInfo = viewStates.comments?.get(intent.index)
            request({
                mapRepository.mapCommentReaction(
                    commentId = commentInfo?.id ?: "",
                    reactionRequest = intent.reaction
                )
            }) {
                onSuccess = {
                    val cacheComments = viewStates.comments?.toMutableList() ?: mutableListOf()
                    if (intent.reaction == "1") {
                        // 点赞
                        val isLike = if (commentInfo?.isLike == true) null else true
                        // isLike has three values: true for liked, false for disliked, null for
                        // neither. Pressing like on a liked comment undoes it, so likeNum 5
                        // becomes 4 and isLike becomes null. Otherwise likeNum goes up by 1.
                        val count =
                            if (commentInfo?.isLike == true)
                                (commentInfo.likeNum ?: 0) - 1
                            else
                                (commentInfo?.likeNum ?: 0) + 1
                        // Liking a comment that was disliked also removes the dislike, so a
                        // dislikeNum of 3 becomes 2.
                        val dislikeCount =
                            if (commentInfo?.isLike == false)
                                (commentInfo.dislikeNum ?: 0) - 1
                            else
                                (commentInfo?.dislikeNum ?: 0)
                        cacheComments[intent.index] =
                            cacheComments[intent.index].copy(
                                likeNum = count,
                                dislikeNum = dislikeCount,
                                isLike = isLike
                            )
                    } else {
                        // 踩
                        val isDislike = commentInfo?.isLike == false
                        // Disliking a liked comment takes back the like, so likeNum drops by 1.
                        val count =
                            if (commentInfo?.isLike == true)
                                (commentInfo.likeNum ?: 0) - 1
                            else
                                (commentInfo?.likeNum ?: 0)
                        // Pressing dislike on a disliked comment undoes it, so a dislikeNum of 3
                        // becomes 2. Otherwise dislikeNum goes up by 1.
                        val dislikeCount =
                            if (commentInfo?.isLike == false)
                                (commentInfo.dislikeNum ?: 0) - 1
                            else
                                (commentInfo?.dislikeNum ?: 0) + 1

                        // A repeated dislike clears the reaction to null. Otherwise the comment is
                        // marked disliked with false.
                        val isLike = if (isDislike) null else false
                        cacheComments[intent.index] =
                            cacheComments[intent.index].copy(
                                likeNum = count,
                                dislikeNum = dislikeCount,
                                isLike = isLike
                            )
                    }
                    viewStates = viewStates.copy(
                        comments = cacheComments,
                    )
                }
            }

        }

    }

    private fun getMapComments(pageIndex: Int) {
        request({
            mapRepository.getMapCommentList(
                mapId, pageIndex,
                sortType = viewStates.sortType
            )
        }) {
            onSuccessWithTimestamp = { info, timestamp ->
                val cacheComments = viewStates.comments?.toMutableList() ?: mutableListOf()
                if (pageIndex == 1) {
                    // Page 1 replaces the list, and later pages append to it. The server
                    // timestamp, the page and hasNext are saved with the records.
                    cacheComments.clear()
                }
                cacheComments.addAll(info?.records?.toList() ?: listOf())
                viewStates = viewStates.copy(
                    serviceTime = timestamp,
                    comments = cacheComments,
                    page = pageIndex,
                    hasNext = info?.hasNext ?: false
                )
            }

            // Runs after success and after failure, so isLoading is cleared either way.
            // refreshComplete is set only for page-1 loads.
            onComplete = {
                if (pageIndex == 1) {
                    viewStates = viewStates.copy(
                        isLoading = false,
                        refreshComplete = true,
                    )
                } else {
                    viewStates = viewStates.copy(
                        isLoading = false,
                    )
                }
            }
        }
    }


    /**
     * Hilt uses this factory to pass the four per-screen arguments. The repository and
     * SavedStateHandle are injected.
     */
    @AssistedFactory
    interface MapCommentViewModelFactory {
        fun create(
            isDetailComment: Boolean,
            mapId: String,
            serviceTime: Long,
            mapComment: MapCommentBean
        ): MapCommentViewModel
    }


}
