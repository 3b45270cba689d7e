/*
 * Renders the game-finding home screen as a two-tab pager: a curated page and an all-games page,
 * with a search icon that navigates to the search route. One saveable index, currentPage, is kept
 * in step with the pager state in both directions. That index is also set by tab clicks, by the
 * curated page's filter callback, and by a "childIndex" value that another page writes into the
 * back stack entry's saved state. Filter choices go into the view model as ChangeFilter intents
 * and come back to the all-games page through viewStates. Open and close log events are sent when
 * the composable enters and leaves composition.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MainGameTabIndex
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FirstTabBar
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.GameHomeUiIntent
import com.sh.mdmap.viewmodel.GameHomeViewModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GameHomePage(
    navHostController: NavHostController,
    vm: GameHomeViewModel = hiltViewModel(),
    resetFilter: Boolean,
    onResetComplete: () -> Unit
) {
    // Keyed on Unit, so the open event is logged once on entering composition and the close event
    // once on leaving it.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FIND_GAME_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FIND_GAME_CLOSE"))
        }
    }
    // Runs each time resetFilter changes and does nothing when it is false. When it is true, it
    // first tells the caller the reset is handled, then dispatches ChangeFilter with null type and
    // tag and true as the third argument.
    LaunchedEffect(resetFilter){
        if(resetFilter){
            onResetComplete()
            vm.dispatch(GameHomeUiIntent.ChangeFilter(null,null,true))
        }
    }
    val list =
        listOf("精选", "全部${CommonConfig.GAME_TEXT}")
    // The page count comes from the list, so there are two pages. Indices 0 and 1 are matched
    // against MainGameTabIndex values further down.
    val pagerState = rememberPagerState { list.size }

    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the selected tab across configuration changes and saved-state
    // restoration, not just recomposition.
    val currentPage = rememberSaveable {
        mutableIntStateOf(0)
    }
    // Collecting the current entry as state makes the effect below dispose and re-register its
    // observer whenever the back stack entry changes.
    val navBackStackEntry by navHostController.currentBackStackEntryFlow.collectAsState(
        initial = navHostController.currentBackStackEntry,
    )
    DisposableEffect(navBackStackEntry){
        // Switch to the sub tab requested by another page through the saved state
        val resultLiveData = navBackStackEntry?.savedStateHandle?.getLiveData<Int>("childIndex",-1)
        // A default of -1 means no request is pending, so it is ignored. A real index is applied
        // only when "changeIndex" equals FIND_GAME's index. Both keys are then set back to -1, so
        // the same request is not applied again on the next emission.
        val observer = Observer<Int>{result ->
            val changeIndex = navHostController.currentBackStackEntry?.savedStateHandle?.get<Int>("changeIndex")
            if(result == -1) return@Observer
            if (changeIndex != null && changeIndex == MainTabIndex.FIND_GAME.index){
                currentPage.intValue = result
                navHostController.currentBackStackEntry?.savedStateHandle?.set("childIndex",-1)
                navHostController.currentBackStackEntry?.savedStateHandle?.set("changeIndex",-1)
            }

        }
        // observeForever is not tied to a lifecycle. The removeObserver call in onDispose is the
        // only thing that detaches the observer when the entry changes or the page leaves
        // composition.
        resultLiveData?.observeForever(observer)
        onDispose {
            resultLiveData?.removeObserver(observer)
        }
    }
    // Together with the effect below, this forms a two-way sync. Setting currentPage scrolls the
    // pager, and a swipe that changes pagerState.currentPage writes back to currentPage. Once both
    // hold the same value, writing it again changes nothing, so the loop settles.
    LaunchedEffect(key1 = currentPage.intValue) {
        pagerState.scrollToPage(currentPage.intValue)
    }
    LaunchedEffect(key1 = pagerState.currentPage){
        currentPage.intValue = pagerState.currentPage
    }
    Scaffold {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ZjmsPlatformTheme.colors.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = it.calculateTopPadding())
            ) {
                VerticalSpace(30.dp)
                Row {
                    FirstTabBar(
                        tabs = list,
                        textMapping = { it },
                        pagerState = pagerState,
                        modifier = Modifier
                            .padding(start = 7.dp)
                            .weight(1f)
                    ) {
                        // A tab click logs an event name chosen by tab index; any other index
                        // sends an empty name. It then sets currentPage, which scrolls the pager
                        // through the effect above.
                        vm.dispatch(
                            ReportLogIntent(
                                when(it){
                                    MainGameTabIndex.SELECTED.index->{
                                        "FIND_GAME_DISCOVER_TAB_CLICK"
                                    }
                                    MainGameTabIndex.ALL.index->{
                                        "FIND_GAME_ALL_GAME_TAB_CLICK"
                                    }
                                    else -> ""
                                }
                            )
                        )
                        currentPage.intValue = it
                    }
                    Box(
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 6.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.Center,
                    ) {
                        // requiredSize lets this invisible 48dp box overflow its 16dp parent. It
                        // stays centered over the icon, so the tap area is larger than the icon
                        // itself.
                        Box(modifier = Modifier
                            .requiredSize(48.dp)
                            .shSingleNoRippleClickable {
                                navHostController.navigate(CreateRouteUtils.search())
                            })
                        ShIcon(
                            res = painterResource(R.mipmap.game_icon_home_search),
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
                // Only the SELECTED and ALL indices render content; any other page index leaves
                // the page empty.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxSize()
                        .clipToBounds(),
                    pageSpacing = 0.dp
                ) { page: Int ->
                    if(page == MainGameTabIndex.SELECTED.index){
                        // Choosing a filter on the curated page forwards type, tag and isNew to
                        // the view model and then switches to the All tab.
                        FindGamePage(
                            navHostController,
                            isCurrentPage = pagerState.currentPage == MainGameTabIndex.SELECTED.index
                        ) { type, tag, isNew ->
                            vm.dispatch(GameHomeUiIntent.ChangeFilter(type,tag, isNew))
                            currentPage.intValue = MainGameTabIndex.ALL.index
                        }
                    }else if(page == MainGameTabIndex.ALL.index){
                        // Filter values are read from viewStates on each recomposition. When this
                        // page invokes its callback, ResetFilter is dispatched to the view model.
                        AllMapPage(
                            navHostController,
                            isCurrentPage = pagerState.currentPage == MainGameTabIndex.ALL.index,
                            needChangeFilter = vm.viewStates.needChangeFilter,
                            type = vm.viewStates.type,
                            tag = vm.viewStates.tag,
                            isNew = vm.viewStates.isNew
                        ){
                            vm.dispatch(GameHomeUiIntent.ResetFilter)
                        }
                    }
                }
            }
        }
    }

}
