/*
 * Immutable snapshot of the find-game screen: banners, recommendation rows, paged entries,
 * categories, tag groups and a sliding window over hotReviews.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.map.bean.EveryoneIsPlaying
import com.sh.commondata.api.map.bean.GameTagGroup
import com.sh.commondata.api.map.bean.HotRecommendGame
import com.sh.commondata.api.map.bean.HotReview
import com.sh.commondata.api.map.bean.PickGameCategory

data class FindGameUiState(
    val refreshComplete: Boolean = false,
    val banners: List<Banner> = emptyList(),
    val hotRecommends: List<List<HotRecommendGame>> = emptyList(),
    val pickGameCategories: List<PickGameCategory> = emptyList(),
    val everyoneIsPlaying: List<List<EveryoneIsPlaying>> = emptyList(),

    val hotReviews: List<HotReview> = emptyList(),
    val displayHotReviews: List<HotReview> = emptyList(),
    val currentDisplayHotReviewIndex: Int = -1,

    val tagGroups: List<GameTagGroup> = emptyList(),
)
