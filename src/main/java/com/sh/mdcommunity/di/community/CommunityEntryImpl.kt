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

/**
 * Implements CommunityEntry by rendering this module's pages. CommunityModule binds it as the
 * single CommunityEntry instance.
 */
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
        // Arguments are passed by name, so ArticleListPage's parameter names decide the role of
        // each value. scrollToTop receives onBack's Boolean, and resetRefresh runs on onSearch.
        ArticleListPage(navController=navController, category = sort, type = articleType, keyword = communityId, tag = userId, onBack = { scrollToTop(it) }, onSearch = { resetRefresh() }, hasBarBack = listNeedToRefresh, isBack = blackStatus, showSearch = refresh)
    }

    @Composable
    override fun GetMapCommunity(
        navController: NavHostController,
        id: String
    ) {
        // An empty id renders nothing, so MapCommunityPage never gets an empty fakeId.
        if (id.isNotEmpty())
            MapCommunityPage(navController, fakeId = id)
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
        CommunityPage(navController = navHostController)
    }


}
