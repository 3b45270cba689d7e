/*
 * Implements CommunityEntry as a Hilt singleton whose composable methods each render one community
 * page for a given NavHostController. Each method forwards its arguments to a page composable: the
 * article list, a map community, global or article search results, or the main community page. The
 * class holds no state, so its methods can be called in any order. GetMapCommunity is the only
 * method that checks its input before rendering.
 */
package com.sh.mdcommunity.di.community

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.mdcommunity.ui.page.ArticleListPage
import com.sh.mdcommunity.ui.page.ArticleSearchResultPage
import com.sh.mdcommunity.ui.page.CommunityPage
import com.sh.mdcommunity.ui.page.GlobalSearchResultPage
import com.sh.mdcommunity.ui.page.MapCommunityPage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommunityEntryImpl @Inject constructor(): CommunityEntry {

    @Composable
    override fun GetArticleList(
        navController: NavHostController,
        articleType: ArticleType?,
        communityId: String?,
        userId: String?,
        sort: Int?,
        listNeedToRefresh: Boolean,
        blackStatus: Boolean,
        refresh: Boolean,
        resetRefresh: () -> Unit,
        scrollToTop: (Boolean) -> Unit
    ) {
        // Each argument goes to the ArticleListPage parameter of the same name.
        ArticleListPage(navHostController=navController, sort = sort, articleType = articleType, communityId = communityId, userId = userId, scrollToTop = { scrollToTop(it) }, resetRefresh = { resetRefresh() }, listNeedToRefresh = listNeedToRefresh, blackStatus = blackStatus, refresh = refresh)
    }

    @Composable
    override fun GetMapCommunity(
        navController: NavHostController,
        id: String
    ) {
        // When id is empty the method emits no UI at all, so MapCommunityPage never receives an
        // empty id.
        if (id.isNotEmpty())
            MapCommunityPage(navController, id = id)
    }

    @Composable
    override fun GetGlobalSearchResultPage(navController: NavHostController, keyword: String) {
        GlobalSearchResultPage(navController, keyword)
    }

    @Composable
    override fun GetArticleSearchResultPage(navController: NavHostController, keyword: String) {
        ArticleSearchResultPage(navController, keyword)
    }

    @Composable
    override fun CreateCompose(navHostController: NavHostController) {
        CommunityPage(navHostController = navHostController)
    }


}
