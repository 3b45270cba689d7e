/*
 * Shows search results for a keyword as a paged list of article items backed by
 * ArticleSearchResultViewModel. The page sends intents through dispatch and reads the article
 * list, hasNext, isLoading and serviceTime back from vm.viewStates. One effect listens for the
 * remove_article event while the composition lasts. Another requests the first page whenever the
 * keyword changes, and LoadMoreLayout's loadMore callback requests later pages.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.ui.component.CommonArticleItem
import com.sh.mdcommunity.viewmodel.ArticleSearchResultIntent
import com.sh.mdcommunity.viewmodel.ArticleSearchResultViewModel

@Composable
fun ArticleSearchResultPage(
    navHostController: NavHostController,
    keyword: String,
    vm: ArticleSearchResultViewModel = hiltViewModel()
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    //删除文章事件
    LaunchedEffect(Unit) {
        lifecycleOwner.observeEvent(tag = "remove_article") {
            vm.dispatch(ArticleSearchResultIntent.RemoveArticle)
        }
    }

    // Keyed on keyword, so a new keyword cancels and restarts this effect; it passes true as the
    // first argument, where loadMore passes false.
    LaunchedEffect(keyword) {
        vm.dispatch(ArticleSearchResultIntent.GetArticles(true, keyword = keyword))
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // While articles is empty, Empty replaces LoadMoreLayout, so loadMore cannot be triggered
        // until the first request fills the list.
        if (vm.viewStates.articles.size == 0) {
            Empty()
        } else {
            LoadMoreLayout(
                items = vm.viewStates.articles,
                loadMore = { vm.dispatch(ArticleSearchResultIntent.GetArticles(false, keyword = keyword)) },
                hasNext = vm.viewStates.hasNext,
                isLoading = vm.viewStates.isLoading,
            ) { index, item ->
                CommonArticleItem(
                    navHostController = navHostController,
                    serviceTime = vm.viewStates.serviceTime,
                    articleType = ArticleType.SEARCH,
                    articleInfo = item,
                ) {
                    // Sends the item's list index rather than the item itself, so the view model
                    // receives its position in viewStates.articles.
                    vm.dispatch(ArticleSearchResultIntent.ClickItemIndex(index))
                }
                VerticalSpace(4.dp)
            }
        }
    }
}
