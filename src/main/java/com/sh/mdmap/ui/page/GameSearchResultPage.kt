/*
 * Renders paged game map search results for one keyword. An effect starts the search with a true
 * flag whenever the keyword changes, and the list's load-more callback repeats it with false. The
 * items and the loading and has-next flags all come from the view model's view state.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmap.ui.component.CommonMapItem
import com.sh.mdmap.viewmodel.GameSearchResultIntent
import com.sh.mdmap.viewmodel.GameSearchResultViewModel

@Composable
fun GameSearchResultPage(
    navHostController: NavHostController,
    keyword: String,
    vm: GameSearchResultViewModel = hiltViewModel()
) {
    // Keyed on keyword, so only a new keyword restarts the first search, not recomposition.
    LaunchedEffect(key1 = keyword) {
        vm.dispatch(GameSearchResultIntent.SearchGame(true, keyword))
    }
    // Scores above zero show as text, e.g. 4.5 becomes "4.5"; null or 0.0 shows the fixed no-score
    // label.
    LoadMoreLayout(
        modifier = Modifier.fillMaxSize(),
        items = vm.viewStates.maps,
        hasNext = vm.viewStates.hasNext,
        isLoading = vm.viewStates.isLoading,
        loadMore = { vm.dispatch(GameSearchResultIntent.SearchGame(false, keyword)) },
        empty = {}
    ) { index, map ->
        CommonMapItem(
            navHostController,
            map.mapId.orEmpty(),
            map.advertiseImg.orEmpty(),
            map.name.orEmpty(),
            map.isTestMap == true,
            map.tags,
            map.mapScore.takeIf { score -> (score ?: 0.0) > 0.0 }?.toString() ?: "暂无评分"
        )
        VerticalSpace(7.dp)
    }
}
