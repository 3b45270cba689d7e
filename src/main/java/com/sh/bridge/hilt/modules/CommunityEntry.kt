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
     * userId is the only nullable input; refresh and onRefresh come as a pair, and onLoaded
     * receives a Boolean after loading.
     */
    @Composable
    fun GetArticleList(
        navController: NavHostController,
        articleType: ArticleType,
        keyword: String,
        filterTag: String,
        userId: Int?,
        refresh: Boolean,
        showHeader: Boolean,
        showSpacer: Boolean,
        onRefresh: () -> Unit,
        onLoaded: (Boolean) -> Unit,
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
