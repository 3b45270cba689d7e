package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.hilt.ModuleComposeEntry

interface CommunityEntry : ModuleComposeEntry {

    @Composable
    fun GetArticleSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    /**
     * The article list of a community or a user (null filters are left out); listNeedToRefresh and
     * refresh reload it, resetRefresh lets the caller drop its flag, scrollToTop reports whether
     * the list is at its top.
     */
    @Composable
    fun GetArticleList(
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
    )

    /**
     * Same navController-plus-keyword shape as the other search pages.
     */
    @Composable
    fun GetGlobalSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    @Composable
    fun GetMapCommunity(
        navController: NavHostController,
        mapId: String
    )
}
