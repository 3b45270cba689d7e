/*
 * Builds a community detail screen with a collapsing header: a cover, optional pinned articles and
 * a tab bar sit in one column drawn over a four-page pager of article lists. A
 * NestedScrollConnection sees each vertical scroll before the lists do. It slides the header up
 * until only the tab bar remains, and it slides the header back down only when the current page's
 * list has reported that it is at its top. The header's measured height minus the tab bar's height
 * gives the collapse range. The pager's top padding follows the header's offset, so each list
 * starts just below the header. All shown data comes from CommunityDetailViewModel state, and user
 * actions go back to it as dispatched intents.
 */
package com.sh.mdcommunity.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Black60
import com.sh.bridge.ui.theme.Color4482AE
import com.sh.bridge.ui.theme.Color46B7B6
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.ColorBFBFBF
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.CommunityDetailIntent
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The default view model is keyed by the community id, so each id gets its own instance built by
 * the factory with that id. The scrollToTop flag is an outside request to expand the header.
 * scrollToTopAction reports back: it is called with false once a page has handled the request.
 */
@Composable
fun CommunityDetailPage(
    navHostController: NavHostController,
    scrollToTop: Boolean = false,
    id: String,
    scrollToTopAction: (Boolean) -> Unit = {},
    onCommunityDataListener: (CommunityInfo?) -> Unit = {},
    vm: CommunityDetailViewModel = hiltViewModel<CommunityDetailViewModel, CommunityDetailViewModel.CommunityDetailViewModelFactory>(
        key = "CommunityDetailViewModel_$id"
    ) { factory ->
        factory.create(id)
    }
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // Subscribes once, as long as this composable stays in composition. Any follow-change event
    // reloads the page data by dispatching InitDataIntent, whatever the event's payload.
    LaunchedEffect(Unit) {
        lifecycleOwner.observeEvent(eventName = "community_follow_changed") { _: Any ->
            vm.dispatch(InitDataIntent())
        }
    }

    // Keyed on the loaded flag, so the callback fires each time the flag turns true, not on every
    // recomposition. If the flag stays true while communityInfo changes, the callback does not
    // fire again.
    LaunchedEffect(vm.viewStates.communityDataLoaded) {
        if (vm.viewStates.communityDataLoaded) {
            onCommunityDataListener.invoke(vm.viewStates.communityInfo)
        }
    }


    // Tab indices and the pager's page count both come from this list, so its order must match the
    // pager's when branches 0 to 3.
    val list = listOf("全部", "杂谈", "公告", "攻略")
    val scope = rememberCoroutineScope()

    val pagerState: PagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { list.size })


    // Maximum upward travel of the header in pixels, the distance that hides everything except the
    // tab bar. It is zero until the header is measured, and while it is zero the pre-scroll
    // handler cannot collapse anything.
    val maxUpPx = remember { mutableStateOf(0f) }
    // Vertical offset of the header in pixels: 0 means fully expanded and -maxUpPx means fully
    // collapsed. The scroll handler keeps it inside that range. It is saveable, so the collapse
    // position survives recreation.
    val toolbarOffsetHeightPx = rememberSaveable { mutableStateOf(0f) }
    // Measured height of the header column in pixels. It keeps its first non-zero measurement
    // unless toolbarMeasured asks for a new one.
    val toolbarHeight = rememberSaveable { mutableStateOf(0) }
    // Height of the tab bar in pixels, fixed at the first non-zero size that ArticleTabs reports.
    val tabBarHeight = rememberSaveable { mutableStateOf(0) }
    // 为 true 时下次尺寸变化重新记录工具栏高度
    val toolbarMeasured = remember { mutableStateOf(false) }
    // Local copy of the scrollToTop request. It is handed to every page, and a page's
    // needScrollToTopAction clears it.
    val mScrollToTop = remember { mutableStateOf(false) }
    // Records, for each page index, whether that page's list is at its top, as reported through
    // that page's scrollToTop callback. All four entries start true, so the header can expand
    // before any list has reported.
    val listScrollToTops =
        remember { mutableStateOf<Map<Int, Boolean>>(mutableMapOf(Pair(0, true), Pair(1, true), Pair(2, true), Pair(3, true))) }
    // Recomputed only when toolbarHeight changes, using the tabBarHeight of that moment. For
    // example, a 900 px header with a 120 px tab bar gives maxUpPx 780. A tab bar taller than the
    // header clamps the result to 0.
    LaunchedEffect(key1 = toolbarHeight.value) {
        maxUpPx.value = (toolbarHeight.value - tabBarHeight.value).toFloat().coerceAtLeast(0f)
    }

    // Runs whenever the outside flag changes. A true value expands the header at once by resetting
    // the offset, and the flag also reaches the lists through mScrollToTop.
    LaunchedEffect(key1 = scrollToTop) {
        mScrollToTop.value = scrollToTop
        if (mScrollToTop.value) {
            toolbarOffsetHeightPx.value = 0f
        }
    }

    // 嵌套滚动处理
    val nestedScrollConnection = remember {
        // Splits each scroll between header and list: the header takes the delta first while
        // collapsing, and takes it only at the list's top while expanding.
        object : NestedScrollConnection {
            // 滚动开始之前
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // A negative y moves content up, which collapses the header; a positive y moves
                // content down.
                val delta = available.y
                // Collapse phase: the header moves first. From offset -760 with maxUpPx 780 and a
                // delta of -50, the sum -810 clamps to -780. The whole delta is returned as
                // consumed, so the list does not move during this event.
                if (delta < 0 && toolbarOffsetHeightPx.value > -maxUpPx.value) {
                    val newOffset = toolbarOffsetHeightPx.value + delta
                    toolbarOffsetHeightPx.value = newOffset.coerceIn(-maxUpPx.value, 0f)
                    return Offset(0f, delta)
                } else if (delta < 0 && toolbarOffsetHeightPx.value == -maxUpPx.value) {
                    // The header is already fully collapsed, so nothing is consumed and the list
                    // scrolls normally.
                    return Offset.Zero
                } else if (delta > 0) {
                    // Expansion starts only once the current page's list is at its top, so pulling
                    // down first scrolls the list back up. A missing entry counts as not at top.
                    if (listScrollToTops.value[pagerState.currentPage] == true) {
                        // The header is already fully expanded, so the list gets the whole delta.
                        if (toolbarOffsetHeightPx.value == 0f) return Offset.Zero
                        // Example: offset -780 with a delta of 50 becomes -730, still clamped to
                        // the range -maxUpPx..0.
                        val newOffset = toolbarOffsetHeightPx.value + delta
                        toolbarOffsetHeightPx.value = newOffset.coerceIn(-maxUpPx.value, 0f)
                        return Offset(0f, delta)
                    } else return Offset.Zero
                }
                // Reached only when the delta is zero, or when it is negative and the offset is
                // already below -maxUpPx, which can happen after maxUpPx shrinks. Only in these
                // cases is the collapsed state reported through scrollToTopAction.
                Log.e("toolbarOffsetHeightPx", toolbarOffsetHeightPx.toString())
                scrollToTopAction.invoke(toolbarOffsetHeightPx.value < 0)
                return Offset.Zero
            }

            // 滚动结束之后
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // This hook and both fling hooks keep the default behaviour and consume nothing.
                return super.onPostScroll(consumed, available, source)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }

    // The connection sits on the outer box, so every scroll from the pager's lists passes through
    // it before the lists consume it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
    ) {
        // zIndex 1 draws the header over the pager, which fills the same box. The offset lambda is
        // read at placement, so moving the header repositions it without measuring it again.
        Column(
            Modifier
                .zIndex(1f)
                .offset {
                    IntOffset(0, toolbarOffsetHeightPx.value.roundToInt())
                }
                .fillMaxWidth()
                .onSizeChanged { size: IntSize ->
                    // 仅当未测量到有效高度或需要重新测量时才更新
                    if (toolbarHeight.value == 0 || toolbarMeasured.value) {
                        toolbarMeasured.value = false
                        toolbarHeight.value = size.height
                    }
                }
        ) {
            // Switching community requests a new measurement, because the new content can change
            // the header's height.
            TopCoverContent(
                model = vm, navHostController = navHostController, id = id,
                onSwitchCommunity = {
                    toolbarMeasured.value = true
                }
            )

            // Pinned articles appear only when the list is non-null and non-empty. Their presence
            // also sets toolbarMeasured, so the next header size change, such as the one these
            // rows cause, is recorded.
            if (vm.viewStates.topArticles != null && vm.viewStates.topArticles!!.size > 0) {
                // Opens the article detail route with the clicked article's id as a query
                // parameter.
                TopArticle(vm.viewStates.topArticles!!) { article: ArticleInfo ->
                    navHostController.navigate("/community/ArticleDetail?id=" + article.id)
                }
                toolbarMeasured.value = true
            }
            VerticalSpace(height = 20.dp)
            // Keeps only the first non-zero tab bar height. A zero report leaves the value at 0,
            // so a later report can still fill it.
            ArticleTabs(list, pagerState, vm, scope) {
                tabBarHeight.value =
                    if (tabBarHeight.value == 0) {
                        it.height
                    } else {
                        tabBarHeight.value
                    }
            }
        }
        val density = LocalDensity.current
        // Pages are built only once a community id exists, because every ArticleListPage is
        // queried with it.
        if (null != vm.viewStates.communityInfo?.communityId) {
            // Top padding is the header height plus its zero or negative offset, converted to dp,
            // so list content starts at the header's bottom edge. For example, a 900 px header at
            // offset -300 gives 600 px of padding.
            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                state = pagerState, contentPadding = PaddingValues(
                    top = with(density) { toolbarHeight.value.toDp() + toolbarOffsetHeightPx.value.toDp() }
                ),
            ) { page ->
                when (page) {
                    // The four branches differ only in article type and in which map entry the
                    // scrollToTop callback replaces. Each callback builds a new map, copies the
                    // other three entries, and defaults any missing entry to true.
                    0 -> {

                        // Page 0 shows every article type and writes its at-top state into entry
                        // 0. Handling the scroll request clears the local flag and reports false
                        // upward.
                        ArticleListPage(
                            navHostController = navHostController,
                            needScrollToTop = mScrollToTop.value,
                            needScrollToTopAction = {
                                mScrollToTop.value = false
                                scrollToTopAction.invoke(false)
                            },
                            articleType = ArticleType.ALL,
                            communityId = vm.viewStates.communityInfo?.communityId,
                            sort = vm.viewStates.sort,
                            scrollToTop = {
                                listScrollToTops.value = mutableMapOf(
                                    Pair(
                                        0,
                                        it
                                    ),
                                    Pair(1, listScrollToTops.value[1] ?: true),
                                    Pair(2, listScrollToTops.value[2] ?: true),
                                    Pair(3, listScrollToTops.value[3] ?: true),
                                )
                            }
                        )

                    }

                    // Page 1 lists ArticleType.TITTLE_TATTLE and writes its at-top state into
                    // entry 1.
                    1 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            needScrollToTop = mScrollToTop.value,
                            needScrollToTopAction = {
                                mScrollToTop.value = false
                                scrollToTopAction.invoke(false)
                            },
                            articleType = ArticleType.TITTLE_TATTLE,
                            communityId = vm.viewStates.communityInfo?.communityId,
                            sort = vm.viewStates.sort,
                            scrollToTop = {
                                listScrollToTops.value = mutableMapOf(
                                    Pair(
                                        0, listScrollToTops.value[0] ?: true
                                    ), Pair(1, it), Pair(2, listScrollToTops.value[2] ?: true), Pair(
                                        3,
                                        listScrollToTops.value[3] ?: true
                                    ),
                                )
                            }
                        )
                    }

                    // Page 2 lists ArticleType.OFFICIAL and writes its at-top state into entry 2.
                    2 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            needScrollToTop = mScrollToTop.value,
                            needScrollToTopAction = {
                                mScrollToTop.value = false
                                scrollToTopAction.invoke(false)
                            },
                            articleType = ArticleType.OFFICIAL,
                            communityId = vm.viewStates.communityInfo?.communityId,
                            sort = vm.viewStates.sort,
                            scrollToTop = {
                                listScrollToTops.value = mutableMapOf(
                                    Pair(0, listScrollToTops.value[0] ?: true), Pair(
                                        1,
                                        listScrollToTops.value[1] ?: true
                                    ), Pair(2, it), Pair(3, listScrollToTops.value[3] ?: true),
                                )
                            }
                        )
                    }

                    // Page 3 lists ArticleType.STRATEGY_GUIDE and writes its at-top state into
                    // entry 3.
                    3 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            needScrollToTop = mScrollToTop.value,
                            needScrollToTopAction = {
                                mScrollToTop.value = false
                                scrollToTopAction.invoke(false)
                            },
                            articleType = ArticleType.STRATEGY_GUIDE,
                            communityId = vm.viewStates.communityInfo?.communityId,
                            sort = vm.viewStates.sort,
                            scrollToTop = {
                                listScrollToTops.value = mutableMapOf(
                                    Pair(0, listScrollToTops.value[0] ?: true), Pair(
                                        1,
                                        listScrollToTops.value[1] ?: true
                                    ), Pair(2, listScrollToTops.value[2] ?: true), Pair(3, it),
                                )
                            }
                        )
                    }

                    else -> {

                    }
                }
            }
        }
    }

}

/**
 * Draws the tab strip over a background image with a sort switch at the right end. It reads and
 * drives the pager state directly, and reports its own size so the parent can work out the
 * collapse range.
 */
@Composable
private fun ArticleTabs(
    list: List<String>,
    state: PagerState,
    model: CommunityDetailViewModel,
    scope: CoroutineScope,
    onTabsSizeChanged: (IntSize) -> Unit
) {

    // The reported size covers the whole column, including the fixed 40 dp row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { onTabsSizeChanged.invoke(it) }
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)) {
            // Clamped so that a current page outside the title list cannot point at a missing tab.
            val selectTabIndex = state.currentPage.coerceIn(0, list.size - 1)
            Image(
                painter = painterResource(com.sh.bridge.R.mipmap.bg_fixed_four_tab),
                contentDescription = "tab背景",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(37.dp)
            )


            // Indicator and divider are empty, so only the background image and the text style
            // below show which tab is selected.
            SecondaryScrollableTabRow(
                selectedTabIndex = selectTabIndex,
                modifier = Modifier.padding(start = 17.dp),
                containerColor = Color.Transparent,
                edgePadding = 0.dp, // 缩小间距
                indicator = {},
                divider = {},
                minTabWidth = 0.dp,
            ) {
                // Each tab is a fixed 61 dp box. Its interaction source is remembered per tab
                // position and used with a null indication, so clicks show no ripple.
                list.forEachIndexed { index, tabTitle ->
                    val interactionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .width(61.dp)
                            .clickable(interactionSource = interactionSource,
                                indication = null, // 关闭指示效果
                                onClick = {
                                    scope.launch {
                                        // A click only animates the pager. The selection then
                                        // follows from state.currentPage rather than being stored
                                        // here.
                                        state.animateScrollToPage(index)
                                    }
                                }
                            ),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // The selected tab gets a background image behind its title and a larger,
                        // bolder text style.
                        if (selectTabIndex == index) {
                            Image(
                                painter = painterResource(R.mipmap.community_bg_article_tab_selected),
                                contentDescription = "选中背景",
                                modifier = Modifier
                                    .width(61.dp)
                                    .height(36.dp)
                            )
                        }
                        Text(
                            text = tabTitle,
                            modifier = Modifier
                                .padding(top = 7.dp, start = 10.dp, end = 10.dp)
                                .align(Alignment.Center),
                            color = if (selectTabIndex == index) ZjmsPlatformTheme.colors.searchTabTextColor else ColorAEAEAE,
                            fontSize = if (selectTabIndex == index) 16.sp else 14.sp,
                            fontWeight = if (selectTabIndex == index) FontWeight(
                                weight = 700
                            ) else FontWeight(
                                weight = 400
                            ),
                        )
                    }


                }
            }
            // The label and the analytics map both read sort: the value 2 shows one label and any
            // other value shows the other. A click only dispatches ChangeSort, and the label
            // updates once the view state changes.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .shSingleClickable(
                        id = "COMMUNITY_FOLLOW_SORT_SWITCH_CLICK",
                        map = mutableMapOf(Pair("sortName", if (model.viewStates.sort == 2) "最新" else "最热")),
                        onClick = {
                            model.dispatch(CommunityDetailIntent.ChangeSort)
                        }
                    )
            ) {
                ShIcon(
                    painter = painterResource(R.mipmap.community_icon_sort_switch),
                    modifier = Modifier
                        .width(14.dp)
                        .height(10.dp)
                )
                HorizontalSpace(width = 4.dp)
                Text(
                    modifier = Modifier.padding(end = 16.dp),
                    text = if (model.viewStates.sort == 2) "最新" else "最热",
                    color = ColorBFBFBF,
                    fontSize = 12.sp,

                    )

            }

        }

    }
}

/**
 * Lists pinned articles vertically, giving each item the whole list plus its index and forwarding
 * item clicks.
 */
@Composable
private fun TopArticle(list: List<ArticleInfo>, onTopArticleClick: (ArticleInfo) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        items(list.size) { index ->
            TopArticleItem(list, onTopArticleClick, index)
        }
    }
}

/**
 * Draws the cover with the community image, name and counts. An empty id selects the variant with
 * a map button and a row for switching between myCommunities entries; any other id shows a follow
 * button instead.
 */
@Composable
private fun TopCoverContent(
    model: CommunityDetailViewModel,
    navHostController: NavHostController,
    id: String,
    onSwitchCommunity: () -> Unit
) {
    // Height follows width at a fixed ratio; a 360 dp width gives a height of about 203.5 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.768868f)
    ) {
        ShImage(
            url = FileUrlUtil.joinUrl(model.viewStates.communityInfo?.icon),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Its ratio is exactly twice the cover's, so the gradient covers the bottom half of the
        // cover and darkens toward the bottom behind the text.
        Spacer(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Black60
                        )
                    )
                )
                .align(
                    Alignment.BottomCenter
                )
                .fillMaxWidth()
                .aspectRatio(3.537736f)
        )
        Column(
            modifier = Modifier
                .padding(
                    start = 17.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 20.dp
                )
                .align(Alignment.BottomStart)
        ) {
            Text(
                text = model.viewStates.communityInfo?.name ?: "",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            VerticalSpace(height = 12.dp)
            // Article count and popularity are both read from communityInfo and shown on one line.
            Text(
                text = "${model.viewStates.communityInfo?.articleCount}帖子  ·  ${model.viewStates.communityInfo?.popularity}人气",
                color = ColorAEAEAE,
                fontSize = 11.sp
            )
        }
        if (id.isEmpty()) {
            // Navigates to the map detail route built from the community's mapId, and passes the
            // same mapId in the analytics map.
            HorizontalButton(
                "进入地图",
                Modifier
                    .padding(end = 17.dp, bottom = 27.dp)
                    .width(73.dp)
                    .height(24.dp)
                    .align(Alignment.BottomEnd),
                startColor = Color46B7B6,
                endColor = Color4482AE,
                textColor = Color.White,
                fontSize = 14.sp,
                cornerRadius = 12.dp,
                id = "COMMUNITY_FOLLOW_ENTER_MAP_CLICK",
                map = mutableMapOf("mapId" to model.viewStates.communityInfo?.mapId),
                onClick = {
                    navHostController.navigate(
                        "/map/MapDetail/${model.viewStates.communityInfo?.mapId}"
                    )
                }
            )
        } else {
            Box(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        end = 16.dp,
                        top = 0.dp,
                        bottom = 26.dp,
                    )
                    .align(Alignment.BottomEnd)
            ) {
                // A null or false attention value shows as unfollowed. A click only dispatches
                // AttentionCommunity, and the button reflects the new status once the view state
                // changes.
                FollowBtn(
                    if (model.viewStates.communityInfo?.attention == true) {
                        FollowStatus.FOLLOWED.status
                    } else {
                        FollowStatus.UNFOLLOWED.status
                    }
                ) {
                    model.dispatch(CommunityDetailIntent.AttentionCommunity)
                }

            }
        }

        if (id.isEmpty()) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)

            ) {
                // Opens the community selection route.
                ShIcon(
                    painter = painterResource(R.mipmap.community_ic_follow_add),
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .size(28.dp)
                        .shSingleClickable(onClick = {
                            navHostController.navigate("/community/SelectCommunity")
                        })
                )
                HorizontalSpace(8.dp)

                // Takes the row width left after the icon. If myCommunities is null, the row stays
                // empty.
                LazyRow(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    model.viewStates.myCommunities?.apply {
                        // Each item gets onSwitchCommunity, so picking another community marks the
                        // header for a new measurement.
                        itemsIndexed(this) { index: Int, communityInfo: CommunityInfo ->
                            MyCommunityItem(index, communityInfo, model, onSwitchCommunity)
                        }
                    }
                }
            }
        }
    }
}
