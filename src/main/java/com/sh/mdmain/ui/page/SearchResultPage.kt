/*
 * Shows search results for one keyword as four swipeable tabs. A fixed tab row and a horizontal
 * pager share one pager state. For each page index, the pager looks up the Hilt entry point from
 * the application context. It then hands the navigation controller and search key to the results
 * composable of the matching module entry.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.FixedFourTab
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.SearchResultViewModel
import dagger.hilt.android.EntryPointAccessors

/**
 * searchKey defaults to searchKeyword, so a caller that passes only the keyword still has it
 * forwarded to every tab's result page.
 */
@Composable
fun SearchResultPage(
    navHostController: NavHostController,
    vm: SearchResultViewModel = hiltViewModel(),
    searchKeyword: String = "",
    searchKey: String = searchKeyword
) {
    // The order of these labels must match the page indices handled in the when below, so reorder
    // both together.
    val tabList = listOf("综合", CommonConfig.GAME_TEXT, "社区", "用户")
    // The page count is read from tabList, so a new label adds a page, but that page stays blank
    // until the when gets a branch for its index.
    val pagerState = rememberPagerState(pageCount = { tabList.size })

    //页面
    Column(modifier = Modifier.fillMaxSize()) {

        // The tab row gets the same pagerState as the pager, so both work from one current page.
        FixedFourTab(tabList, pagerState)

        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) {
            // it is the page index, 0 to 3 here.
            when (it) {
                0 -> {
                    // The entry point is resolved inside each page's composition and supplies that
                    // tab's composable from its module entry.
                    var entry = EntryPointAccessors.fromApplication(
                        LocalContext.current,
                        ModuleComposeEntryPoint::class.java
                    )
                    entry.communityEntry().GetGlobalSearchResultPage(navHostController, searchKey)
                }

                1 -> {
                    var entry = EntryPointAccessors.fromApplication(
                        LocalContext.current,
                        ModuleComposeEntryPoint::class.java
                    )
                    entry.mapEntry().GetGameSearchResultPage(navHostController, searchKey)
                }

                2 -> {
                    var entry = EntryPointAccessors.fromApplication(
                        LocalContext.current,
                        ModuleComposeEntryPoint::class.java
                    )
                    entry.communityEntry().GetArticleSearchResultPage(navHostController, searchKey)
                }


                3 -> {
                    var entry = EntryPointAccessors.fromApplication(
                        LocalContext.current,
                        ModuleComposeEntryPoint::class.java
                    )
                    entry.getMineEntry().GetUserSearchResultPage(navHostController, searchKey)
                }

            }


        }

    }
}
