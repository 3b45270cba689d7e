/*
 * Loads the find-game screen and exposes it as one Compose state value that each intent replaces
 * with a modified copy. Construction dispatches Refresh, which fans out into a banner request and
 * a map request whose success handlers fill disjoint fields, so either may finish first. Map data
 * is reshaped on arrival: recommendations into two alternating rows, "everyone is playing" into
 * pages of two, and hot reviews into a window of up to three tracked by
 * currentDisplayHotReviewIndex. ChangeHotReviews advances that window and wraps to the start,
 * while Dispose rewinds it.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.BannerLocationEnum
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.map.bean.HotReview
import com.sh.core.base.IUiIntent

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FindGameViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Each handler assigns a fresh copy, which is what lets Compose readers observe the change.
     */
    var viewStates by mutableStateOf(FindGameUiState())
        private set

    init {
        // Loading starts as soon as the view model is created, with no call needed from the
        // screen.
        dispatch(FindGameIntent.Refresh)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {

            is FindGameIntent.Refresh -> {
                dispatch(FindGameIntent.GetBanners)
                dispatch(FindGameIntent.GetMaps)
            }

            is FindGameIntent.GetMaps -> {
                request({
                    mapRepository.findRecommend()
                }) {
                    onSuccess = { info ->
                        val hotRecommends = splitList(info?.hotRecommendList ?: emptyList())
                        val everyones = splitListToPage(info?.everyoneIsPlaying ?: emptyList())
                        val tmpHotReview = mutableListOf<HotReview>()
                        val innerIndex = if (info?.hotReviews?.size ?: 0 < 3) {
                            tmpHotReview.addAll(info?.hotReviews ?: emptyList())
                            (info?.hotReviews?.size ?: 0) - 1
                        } else {
                            tmpHotReview.addAll(info?.hotReviews?.subList(0, 3) ?: emptyList())
                            2
                        }
                        viewStates = viewStates.copy(
                            refreshComplete = true,
                            hotRecommends = hotRecommends,
                            pickGameCategories = info?.pickGameCategories ?: emptyList(),
                            everyoneIsPlaying = everyones,
                            hotReviews = info?.hotReviews ?: emptyList(),
                            displayHotReviews = tmpHotReview,
                            currentDisplayHotReviewIndex = innerIndex,
                            tagGroups = info?.tagGroups ?: emptyList()
                        )
                    }
                }
            }

            is FindGameIntent.GetBanners -> {
                request({
                    commonRepository.getBanner(BannerLocationEnum.FIND_GAME.type)
                }) {
                    onSuccess = { data ->
                        viewStates = viewStates.copy(
                            banners = data ?: emptyList()
                        )
                    }
                }
            }

            is FindGameIntent.ResetRefreshCompleteState -> {
                // Only a successful GetMaps sets refreshComplete, so the flag stays true until
                // this intent or Dispose clears it.
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is FindGameIntent.ChangeHotReviews -> {
                val tmpData = mutableListOf<HotReview>()
                // The last shown review is the final one, so the window wraps to the first batch,
                // sized and indexed the same way as the initial load in GetMaps.
                val innerIndex = if (viewStates.currentDisplayHotReviewIndex + 1 >= viewStates.hotReviews.size) {
                    if (viewStates.hotReviews.size >= 3) {
                        tmpData.addAll(viewStates.hotReviews.subList(0, 3))
                        2
                    } else {
                        tmpData.addAll(viewStates.hotReviews)
                        viewStates.hotReviews.size - 1
                    }
                } else {
                    // Example with 7 reviews: from index 2 this branch shows 3..5 and moves to 5;
                    // then 5 + 4 > 6, so the remainder 6..6 is shown and the index becomes 6; the
                    // next call wraps.
                    val isCountToEnd =
                        (viewStates.currentDisplayHotReviewIndex + 4) <= (viewStates.hotReviews.size - 1)
                    if (isCountToEnd) {
                        tmpData.addAll(
                            viewStates.hotReviews.subList(
                                viewStates.currentDisplayHotReviewIndex + 1,
                                viewStates.currentDisplayHotReviewIndex + 4
                            )
                        )
                        // subList's end is exclusive, so positions +1 to +3 are taken and the new
                        // index is the last of them.
                        viewStates.currentDisplayHotReviewIndex + 3
                    } else {
                        tmpData.addAll(
                            viewStates.hotReviews.subList(
                                viewStates.currentDisplayHotReviewIndex + 1,
                                viewStates.hotReviews.size
                            )
                        )
                        viewStates.hotReviews.size - 1
                    }
                }
                viewStates = viewStates.copy(
                    displayHotReviews = tmpData,
                    currentDisplayHotReviewIndex = innerIndex
                )
            }

            is FindGameIntent.Dispose -> {
                // Leaving the page resets the hot-review window to the first batch and clears the
                // refresh flag, so coming back starts from the top.
                val first = viewStates.hotReviews.take(3)
                viewStates = viewStates.copy(
                    refreshComplete = false,
                    displayHotReviews = first,
                    currentDisplayHotReviewIndex = first.size - 1
                )
            }
        }
    }

    /** Distributes the items alternately into two rows, skipping empty rows. */
    private fun <T> splitList(data: List<T>): List<List<T>> {
        val result = mutableListOf<List<T>>()
        val firstRow = mutableListOf<T>()
        val secondRow = mutableListOf<T>()
        // Even positions go to the first row and odd positions to the second, so [a, b, c, d, e]
        // becomes [[a, c, e], [b, d]]; empty input yields an empty list.
        data.forEachIndexed { index, item ->
            if (index % 2 == 0) {
                firstRow.add(item)
            } else {
                secondRow.add(item)
            }
        }
        if (firstRow.isNotEmpty()) {
            result.add(firstRow)
        }
        if (secondRow.isNotEmpty()) {
            result.add(secondRow)
        }
        return result
    }

    /** Groups the items into pages of two; the last page may hold fewer. */
    private fun <T> splitListToPage(data: List<T>): List<List<T>> {
        val result = mutableListOf<List<T>>()
        val page = mutableListOf<T>()
        data.forEachIndexed { index, item ->
            page.add(item)
            // The last-index check flushes a short final page: [a, b, c] becomes [[a, b], [c]].
            if (page.size == 2 || index == data.lastIndex) {
                // page is reused and cleared after each flush, so the result must hold a copy;
                // otherwise every entry would be the same list, left empty at the end.
                val copy = mutableListOf<T>()
                copy.addAll(page)
                result.add(copy)
                page.clear()
            }
        }
        return result
    }
}
