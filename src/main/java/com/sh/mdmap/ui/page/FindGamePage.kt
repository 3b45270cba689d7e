/*
 * Renders a pull-to-refresh page and five card composables: a multi-row grid of recommended tiles,
 * a three-column category grid, a pager of item lists, a pager of reviews and a scrolling row per
 * tag group. FindGamePage talks to its ViewModel only through dispatched intents. Every card
 * except the category grid logs browsing the same way: a tile's positioning callback reports
 * visibility, the first true report for a key stores the current time in a map, and that time plus
 * the mapId go to MapBrowseLogManager as one JSON record. Tile clicks in those cards pass an event
 * name and mapId and pageType params to shSingleClickable, then reach the caller's callback.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapType
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.FindGameIntent
import com.sh.mdmap.viewmodel.FindGameViewModel
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.HotRecommendGame
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.consts.MapTypeResource
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.map.bean.PickGameCategory
import com.sh.mdmap.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import com.sh.commondata.api.map.bean.EveryoneIsPlaying
import android.util.Log
import android.view.View
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.theme.colorFF9130
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import androidx.compose.foundation.ExperimentalFoundationApi
import com.sh.bridge.ui.theme.Color474747
import com.sh.bridge.ui.theme.Color4690BB
import com.sh.bridge.ui.theme.ColorFF9130
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.commondata.api.map.bean.HotReview
import com.sh.commondata.api.map.bean.GameTagGroup
import com.sh.commondata.api.map.bean.GameTagGroupMapInfo

/**
 * Wraps the page content in a pull-to-refresh layout. isCurrentPage only drives the open log, and
 * onScrollAll is passed to the content untouched.
 */
@Composable
fun FindGamePage(
    navHostController: NavHostController,
    isCurrentPage: Boolean,
    vm: FindGameViewModel = hiltViewModel(),
    onScrollAll: (MapType?, String?, Boolean) -> Unit
) {
    // The indicator state is held here so the effect below can put it back to Default once the
    // ViewModel reports that loading has finished.
    val pullRefreshState = rememberPullToRefreshState()

    /** 重置刷新状态  **/
    LaunchedEffect(vm.viewStates.refreshComplete) {
        // Keyed on the flag, so this block runs again each time refreshComplete changes. The body
        // acts only when the flag becomes true.
        if (vm.viewStates.refreshComplete) {
            // Keeps the indicator showing for half a second after the refresh completes, then
            // hides it.
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // Clearing the flag lets the next refresh trigger this effect again. LaunchedEffect
            // restarts only when its key changes, so a flag left at true would let a later
            // completion go unnoticed, and the indicator would never be reset.
            vm.dispatch(FindGameIntent.ResetRefreshCompleteState)
        }
    }

    /**
     * 上报PageOpen埋点数据
     */
    LaunchedEffect(isCurrentPage) {
        // Runs on first composition if the page starts as current, and again each time the flag
        // turns from false back to true. Each switch to this page therefore logs one open event.
        if (isCurrentPage) {
            vm.dispatch(ReportLogIntent("FIND_GAME_OPEN"))
        }
    }

    /**
     * 重置ViewModel数据
     */
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once, when FindGamePage leaves composition. It does not run
        // on recomposition or when isCurrentPage changes.
        onDispose {
            vm.dispatch(FindGameIntent.Dispose)
        }
    }

    // onRefresh only dispatches the intent. The indicator is reset by the refreshComplete effect
    // above, not here.
    PullToRefreshLayout(
        pullRefreshLayoutState = pullRefreshState,
        onRefresh = {
            vm.dispatch(FindGameIntent.Refresh)
        },
        content = {
            FindGamePageContent(vm, navHostController, onScrollAll)
        }
    )
}

// Hot recommendation card: a title, a horizontally scrollable grid of game tiles,
// and the view-tracking and click handling for each tile.
@Composable
internal fun HotRecommendCard(list: List<List<HotRecommendGame>>, onClick: (HotRecommendGame) -> Unit) {
    // The host view is passed to onShGloballyPositioned, which computes the visibility flag for
    // each tile.
    val view = LocalView.current
    // Time each tile was first seen, keyed by its row and its index within that row
    val map = remember {
        mutableMapOf<Pair<Int, Int>, Long>()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
    ) {
        // The title has no end padding, and it sits outside the scrolling column, so it stays
        // fixed while the tiles scroll.
        Text(
            text = "热门推荐",
            modifier = Modifier.padding(start = 17.dp, top = 11.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        VerticalSpace(8.dp)
        // The horizontal scroll is on the outer column, not on each row. All rows therefore scroll
        // together as one block, as wide as the widest row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each inner list becomes one row. An empty outer list leaves only the title and the
            // two spacers.
            for (i in list.indices) {
                // Tiles are a fixed 150dp with 21dp gaps. A row of three is 17 + 3×150 + 2×21 + 17
                // = 526dp wide.
                Row(horizontalArrangement = Arrangement.spacedBy(21.dp)) {
                    for (j in list[i].indices) {
                        // The lambda is rebuilt only when the map, the position or the item at
                        // that position changes, so the modifier gets a stable callback across
                        // recompositions. The map survives changes to the list, so an item that
                        // later takes an already logged position is not logged.
                        val onPositioned = remember(map, i, j, list[i][j]) {
                            { visible: Boolean ->
                                if (visible && !map.contains(i to j)) {
                                    // Logs at most once per row and index while this card stays in
                                    // composition. Each row has its own keys. The
                                    // stored time is also sent as the log's value.
                                    map[i to j] = System.currentTimeMillis()
                                    // The value field carries the first-seen time in milliseconds.
                                    // A null mapId is sent as an empty string.
                                    val uploadLog = UploadLog(
                                        "MAP_BROWSE_RECORD",
                                        map[i to j].toString(),
                                        LogParam(list[i][j].mapId ?: "", MapLogPageType.SELECT_MAP.type)
                                    )
                                    // A new Gson instance serialises each record, and only the
                                    // JSON string is passed to MapBrowseLogManager.
                                    MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))
                                }
                            }
                        }
                        // Remembered so the click lambda given to shSingleClickable stays the same
                        // until the callback or the item changes.
                        val onItemClick = remember(onClick, list[i][j]) {
                            { onClick(list[i][j]) }
                        }
                        // Only the first tile gets 17dp start padding and only the last gets 17dp
                        // end padding, so each row lines up with the title's 17dp inset at both
                        // scroll ends. A row of one tile gets both. Padding comes before width, so
                        // the visible tile is still 150dp and the padding sits outside it.
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = if (j == 0) 17.dp else 0.dp,
                                    end = if (j == list[i].size - 1) 17.dp else 0.dp,
                                )
                                .width(150.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .background(Color.White.copy(alpha = 0.05f))
                                .clipToBounds()
                                .onShGloballyPositioned(view, onPositioned)
                                .shSingleClickable(
                                    "MAP_ITEM_CLICK",
                                    mutableMapOf(Pair("mapId", list[i][j].mapId),Pair("pageType",MapItemPageType.SELECT_MAP_HOT))
                                ) {
                                    // shSingleClickable receives the event name and the mapId and
                                    // pageType params. The tile's own action is only the
                                    // remembered callback.
                                    onItemClick.invoke()
                                }
                        ) {
                            //封面
                            ShImage(
                                modifier = Modifier
                                    .width(150.dp)
                                    .height(85.dp)
                                    .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)),
                                url = FileUrlUtil.joinUrl(list[i][j].coverUrl)
                            )
                            // The 33dp box centers the one-line name vertically under the 85dp
                            // cover, so every tile is 118dp tall whatever its name.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 7.dp)
                                    .fillMaxWidth()
                                    .height(33.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // A null name shows as empty text. Long names stay on one line and
                                // end in an ellipsis.
                                Text(
                                    text = list[i][j].name ?: "",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 14.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
        // The bottom space balances the 11dp top inset of the title.
        VerticalSpace(12.dp)
    }
}

// Card that lists the pick-game categories with a header row, an "all" link and a grid of
// category tiles.
@Composable
internal fun PickGameCategoriesCard(
    categories: List<PickGameCategory>,
    onAllClick: () -> Unit,
    onItemClick: (PickGameCategory) -> Unit,
) {
    // Here the 17dp horizontal padding insets the header and the grid together, unlike the other
    // cards, which pad the header row only.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(horizontal = 17.dp, vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Pick游戏",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Pushes the all link to the right edge of the header row.
            FullScreenHorizontalSpace()
            IconText(
                iconRes = R.mipmap.game_icon_all_game_arrow,
                iconSize = DpSize(width = 13.dp, height = 13.dp),
                text = "全部",
                textSize = 14.sp,
                textColor = ZjmsPlatformTheme.colors.text5Color,
                direction = Direction.RIGHT,
                space = 10.dp,
            ) {
                // The all link only calls back. No event name or params are attached to it.
                onAllClick()
            }
        }
        VerticalSpace(8.dp)
        // Three columns, with 6dp between columns and 11dp between rows. The tile width comes from
        // the grid cell.
        VerticalGrid(columns = 3, verticalSpace = 11.dp, horizontalSpace = 6.dp) {
            // Each category is matched to the MapTypeResource entry whose type.type equals its
            // code. When nothing matches, OTHER supplies the background, icon, icon size and
            // underline color.
            categories.forEach { category ->
                val type = MapTypeResource.entries.find { it.type.type == category.code }
                    ?: MapTypeResource.OTHER
                // The modifier order matters. aspectRatio derives the tile height from the cell
                // width, paint stretches the background over the whole tile, the click area covers
                // it all, and only then does the 7dp padding inset the content. A tile 107dp wide
                // comes out about 54dp tall (107 / 1.9814814).
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.9814814f)
                        .paint(
                            painterResource(id = type.bg),
                            contentScale = ContentScale.FillBounds
                        )
                        .shSingleClickable {
                            // Unlike the tiles in the other cards, this click passes no event name
                            // or params to shSingleClickable.
                            onItemClick(category)
                        }
                        .padding(horizontal = 7.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.padding(top = 10.dp)
                    ) {
                        // The icon size comes from the matched resource entry, so it can differ
                        // between categories.
                        ShIcon(
                            painter = painterResource(id = type.icon),
                            modifier = Modifier.size(type.iconSize)
                        )
                        HorizontalSpace(space = 10.dp)
                        // The box wraps the text tightly, so the size used in drawBehind is the
                        // size of the text itself, not of the remaining row.
                        Box(contentAlignment = Alignment.TopStart) {
                            Text(
                                text = category.name ?: "",
                                modifier = Modifier.drawBehind {
                                    // Draws a rounded bar behind the name, inset 4dp from each
                                    // side. Its top is 4dp above the text's bottom edge and it is
                                    // 3dp tall, so it ends 1dp above the bottom. For text 60dp
                                    // wide, the bar runs from x = 4dp to 56dp and is 52dp wide.
                                    drawRoundRect(
                                        color = type.color,
                                        topLeft = Offset(4.dp.toPx(), size.height - 4.dp.toPx()),
                                        size = Size(
                                            size.width - (4.dp.toPx() * 2),
                                            3.dp.toPx()
                                        ),
                                        cornerRadius = CornerRadius(3.dp.toPx())
                                    )
                                },
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    VerticalSpace(6.dp)
                    // The subtitle is held to one line, so it cannot push content past the tile's
                    // fixed aspect-ratio height.
                    Text(
                        text = category.title ?: "",
                        color = colorAEAEAE,
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

// "Everyone is playing" card: a title row with an all-games link above a horizontal pager of item pages.
@Composable
internal fun EveryOnePlayingCard(
    maps: List<List<EveryoneIsPlaying>>,
    onAllClick: () -> Unit,
    onItemClick: (EveryoneIsPlaying) -> Unit
) {
    // The host view is passed down to every page, where each card uses it for its visibility
    // check.
    val view = LocalView.current
    // One map for the whole card, created when the card enters composition. Cards on every pager
    // page write into it, and it is dropped only when the card leaves composition.
    val map = remember { mutableMapOf<String, Any>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "大家都在玩",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Pushes the all link to the right edge of the title row.
            FullScreenHorizontalSpace()
            // 看全部按钮
            IconText(
                R.mipmap.game_icon_all_game_arrow,
                "全部",
                Modifier,
                14.sp,
                ZjmsPlatformTheme.colors.text5Color,
                FontWeight.Bold,
                DpSize(13.dp, 13.dp),
                direction = Direction.RIGHT,
                paddingBetweenText = 10.dp,
                onClick = {
                    onAllClick()
                }
            )
        }
        VerticalSpace(11.dp)
        // One page per inner list of maps. The 85dp end padding makes each page narrower than the
        // pager, so part of the next page shows at the right edge.
        HorizontalPager(
            state = rememberPagerState { maps.size },
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(end = 85.dp)
        ) { page ->
            everyOnePlayingCardItem(maps, view, map, onItemClick, page)
        }
    }
}

/*
 * Draws one horizontal pager page of everyone-is-playing cards: each card
 * shows an icon, a name, a popularity count and an enter button.
 */
@Composable
fun PagerScope.everyOnePlayingCardItem(
    pages: List<List<EveryoneIsPlaying>>, // 分页列表
    view: View,
    globallyPositionedMapBean: MutableMap<String, Any>,
    onItemClick: (EveryoneIsPlaying) -> Unit,
    pageIndex: Int // 分页列表的第几组数据
) {
    // pageIndex must be a valid index into pages, or this throws before anything is drawn.
    Log.d("TAG", "${pages[pageIndex]}")
    // Stacks the page's cards vertically. An empty inner list draws nothing.
    Column() {
        pages[pageIndex].forEachIndexed { index, game ->
            val cardWidth = 263.dp // 卡片宽度
            // Padding comes before width, so each card takes 17 + 263 = 280dp of page width.
            // clipToBounds keeps the content inside the 263dp card.
            val cardItemModifier =
                Modifier
                    .padding(start = 17.dp)
                    .width(cardWidth)
                    .clipToBounds()
            // Visibility is handed to onPlayingCardPositioned, which keys by mapId. The click
            // passes the event name with this card's mapId and pageType, then calls onItemClick.
            Row(
                modifier = cardItemModifier
                    .onShGloballyPositioned(view) { isVisible ->
                        onPlayingCardPositioned(
                            globallyPositionedMapBean,
                            index,
                            game,
                            isVisible
                        )
                    }
                    .shSingleClickable(
                        "MAP_ITEM_CLICK",
                        mutableMapOf("mapId" to game.mapId, "pageType" to MapItemPageType.SELECT_MAP_PLAYING),
                    ) {
                        onItemClick(game)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 60dp rounded icon at the start of the card.
                ShImage(
                    FileUrlUtil.joinUrl(game.iconUrl),
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(13.dp)),
                )
                // weight(1f) gives the text column whatever width is left after the 60dp icon and
                // the 70dp button: 263 − 60 − 70 = 133dp, less 24dp of padding, leaves 109dp for
                // text. Long names are therefore cut short instead of pushing the button out.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)) {
                    Text(
                        text = game.name ?: "",
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    VerticalSpace(12.dp)
                    Text(
                        text =
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = colorFF9130,
                                )
                            ) {
                                // A null popularity score leaves the orange span empty, so only
                                // the suffix is shown.
                                append(game.popularityScore?.formatBigNumber() ?: "")
                            }
                            append("人玩过")
                        },
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = 10.sp,
                    )
                }
                // No click handler is passed to the button; the click belongs to the surrounding
                // row.
                HorizontalGradientButton(
                    text = "进入",
                    modifier = Modifier
                        .width(70.dp)
                        .height(24.dp),
                    radius = 12.dp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 14.sp
                )
            }

            // The spacer is skipped after the last card. The check compares each card with the
            // last element by equals, so an earlier card equal to the last one also gets no
            // spacer.
            if (game != pages[pageIndex].last()) {
                VerticalSpace(12.dp)
            }
        }

    }
}

// Pager of hot-review cards: each page shows the map icon, name, score and entry
// button, followed by the review comment and its author.
@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun HotReviewCard(
    logTimeMap: MutableMap<Int, Long>,
    hotReviews: List<HotReview>,
    onRowClick: (String) -> Unit,
    onCommentClick: (HotReview) -> Unit
) {
    // The host view is passed to each page's header row for its visibility check.
    val view = LocalView.current
    // One page per review. logTimeMap comes from the caller, which owns its entries and how long
    // they last, and it is keyed by page index. Inside the page lambda, the remembered onRowClick
    // and onCommentClick shadow the parameters: in their own initializers the names still mean the
    // parameters, and later uses mean the remembered lambdas.
    HorizontalPager(
        state = rememberPagerState { hotReviews.size },
        pageContent = { i ->
            val review = hotReviews[i]
            val onPositioned = remember(logTimeMap, i, review) {
                { isIntersect: Boolean -> hotReviewPositioned(logTimeMap, i, review, isIntersect) }
            }
            val onRowClick = remember(onRowClick, review) {
                { hotReviewRowClick(onRowClick, review) }
            }
            val onCommentClick = remember(onCommentClick, review) {
                { onCommentClick(review) }
            }
            Column(
                modifier = Modifier.padding(start = 17.dp).width(272.dp).height(136.dp)
                    .paint(painterResource(R.mipmap.game_icon_bg_hot_review), contentScale = ContentScale.FillBounds)
            ) {
                // Only this header row reports visibility and carries the map click with mapId and
                // pageType. The comment box below has its own click that receives the whole
                // review.
                Row(
                    Modifier.padding(start = 7.dp, top = 7.dp, end = 7.dp)
                        .onShGloballyPositioned(view, onPositioned)
                        .shSingleClickable(
                            "MAP_ITEM_CLICK",
                            params = mutableMapOf<String, Any?>("mapId" to review.mapId, "pageType" to MapItemPageType.SELECT_MAP_COMMENT)
                        ) { onRowClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ShImage(
                        FileUrlUtil.joinUrl(review.iconUrl),
                        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(7.dp))
                    )
                    HorizontalSpace(6.dp)
                    // weight lets the name and score share what is left after the 32dp icon, the
                    // 6dp and 8dp spaces and the 70dp button.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = (review.name ?: ""),
                            color = Color.White,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        VerticalSpace(4.dp)
                        // The score is shown with toString and no further formatting.
                        IconText(
                            resId = R.mipmap.game_icon_hot_review_score,
                            text = review.score.toString(),
                            color = ColorFF9130,
                            fontSize = 12.sp,
                            iconSize = DpSize(10.dp, 10.dp),
                            direction = Direction.LEFT,
                            space = 5.dp
                        )
                    }
                    HorizontalSpace(8.dp)
                    // No click handler is passed to the button; taps in this row go to the row's
                    // click.
                    HorizontalGradientButton(
                        text = "进入",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        startColor = CommonBtnStart,
                        endColor = CommonBtnEnd,
                        textColor = Color.White,
                        textSize = 14.sp,
                        radius = 12.dp
                    )
                }
                // A fixed 85dp box. The comment text has weight(1f), so it gets whatever height is
                // left after the author line and the 2dp and 8dp spacers.
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 4.dp, end = 8.dp)
                        .fillMaxWidth()
                        .height(85.dp)
                        .paint(painterResource(R.mipmap.game_icon_bg_hot_review_comment), contentScale = ContentScale.FillBounds)
                        .shSingleClickable(onClick = onCommentClick)
                ) {
                    // A null comment shows as empty text.
                    Text(
                        text = (review.comment ?: ""),
                        modifier = Modifier
                            .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                            .weight(1f),
                        color = Color474747,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis
                    )
                    VerticalSpace(2.dp)
                    // The attribution line sits at the end edge. A null user or nickname leaves
                    // the blue span empty after the prefix.
                    Text(
                        text = buildAnnotatedString {
                            append("---来自 ")
                            withStyle(SpanStyle(color = Color4690BB)) {
                                append(review.userInfo?.nickname ?: "")
                            }
                        },
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .align(Alignment.End),
                        color = Color474747,
                        fontSize = 8.sp
                    )
                    VerticalSpace(8.dp)
                }
            }
        }
    )
}

/**
 * Records the time a hot review item was positioned and saves a browse log entry for its map.
 */
private fun hotReviewPositioned(logTimeMap: MutableMap<Int, Long>, index: Int, review: HotReview, isVisible: Boolean) {
    // The timestamp is stored under the item's index and then read back as the log's value. Only
    // the first visible positioning of an index is recorded.
    if (!isVisible || logTimeMap.contains(index)) return
    logTimeMap[index] = System.currentTimeMillis()
    val log = UploadLog(
        "MAP_BROWSE_RECORD", logTimeMap[index].toString(),
        LogParam(review.mapId ?: "", MapLogPageType.SELECT_MAP.type)
    )
    // Each recorded entry serialises a fresh UploadLog to JSON and saves it through MapBrowseLogManager.
    MapBrowseLogManager.saveDataToFile(Gson().toJson(log))
}

/**
 * Turns a row click into a mapId callback. A null mapId is passed on as an empty string, so the
 * callback never receives null.
 */
private fun hotReviewRowClick(onClick: (String) -> Unit, review: HotReview) {
    onClick(review.mapId ?: "")
}

/**
 * Card for a game tag group: a header row with the tag name and a clickable "all" link,
 * followed by a horizontally scrolling list of the group's maps.
 */
@Composable
internal fun GameTagGroupCard(
    group: GameTagGroup,
    onAllClick: (GameTagGroup) -> Unit,
    onItemClick: (GameTagGroupMapInfo) -> Unit
) {
    val view = LocalView.current
    // Remembered inside this composable and keyed by index within mapInfoList. Each tag group card
    // therefore keeps its own entries, and the same index in two groups is logged once per group.
    val itemLogTimeMap = remember { mutableMapOf<Int, Long>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // A null tag name shows as empty text.
            Text(text = group.tagName ?: "", color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp, fontWeight = FontWeight.Bold)
            FullScreenHorizontalSpace()
            // The whole text-and-arrow row is the click target for the all link, and it passes the
            // group back to the caller.
            Row(modifier = Modifier.shSingleClickable { onAllClick(group) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The count is inserted with a string template and drawn in orange between the two
                // fixed text pieces.
                Text(text = buildAnnotatedString {
                    append("全部")
                    withStyle(style = SpanStyle(color = colorFF9130)) {
                        append("${group.count}")
                    }
                    append("款")
                }, color = colorAEAEAE, fontSize = 12.sp)
                HorizontalSpace(12.dp)
                ShIcon(painter = painterResource(id = R.mipmap.game_icon_all_game_arrow), modifier = Modifier.size(13.dp))
            }
        }
        VerticalSpace(11.dp)
        // Unlike the recommended card, the scroll state belongs to this single row of maps.
        Row(modifier = Modifier.horizontalScroll((rememberScrollState())),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top) {
            // With a null list the size is 0 and lastIndex is −1. forEachIndexed does not run, and
            // only the trailing spacer remains.
            val size = group.mapInfoList?.size ?: 0
            val lastIndex = size - 1
            // The first item gets 17dp start padding and the last gets 17dp end padding, so a
            // single item gets both. Visibility goes to onTagGroupMapPositioned, and the click
            // passes the event name, mapId and pageType before calling onItemClick.
            group.mapInfoList?.forEachIndexed { index, info ->
                Column(modifier = Modifier
                    .padding(start = if (index == 0) 17.dp else 0.dp, end = if (index == lastIndex) 17.dp else 0.dp)
                    .width(60.dp)
                    .onShGloballyPositioned(view = view) { isVisible -> onTagGroupMapPositioned(itemLogTimeMap, index, info, isVisible) }
                    .shSingleClickable(logId = "MAP_ITEM_CLICK", params = mutableMapOf("mapId" to info.mapId, "pageType" to MapItemPageType.SELECT_MAP_CATEGORY)) { onItemClick(info) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    // The cover fills the full 60dp item width as a rounded square.
                    ShImage(
                        FileUrlUtil.joinUrl(info.coverUrl), modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(13.dp))
                    )
                    VerticalSpace(8.dp)
                    // A null name shows as empty text. Long names stay on one line and end in an
                    // ellipsis.
                    Text(text = info.name ?: "", color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
            // The row's 10dp spacing also applies before this spacer. After the last item, the gap
            // to the scroll end is 17 + 10 + 17 = 44dp; with no items it is just 17dp.
            HorizontalSpace(17.dp)
        }
    }
}

/**
 * Logs a browse record the first time a playing card becomes visible. Cards on every pager page
 * share one map, so entries are keyed by mapId (the index within the page as fallback).
 */
private fun onPlayingCardPositioned(
    globallyPositionedMapBean: MutableMap<String, Any>,
    index: Int,
    item: EveryoneIsPlaying,
    isVisible: Boolean
) {
    // A card without a mapId falls back to its index within its page. Such cards at the same index
    // on different pages share one key, so only the first of them is logged.
    val key = item.mapId ?: index.toString()
    if (isVisible && !globallyPositionedMapBean.contains(key)) {
        // The time is captured once in a local and used for both the map entry and the record, so
        // the two always match.
        val time = System.currentTimeMillis()
        globallyPositionedMapBean[key] = time
        val uploadLog = UploadLog(
            "MAP_BROWSE_RECORD",
            time.toString(),
            LogParam(item.mapId ?: "", MapLogPageType.SELECT_MAP.type)
        )
        // A new Gson instance serialises each record, and only the JSON string reaches
        // MapBrowseLogManager.
        MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))
    }
}

/**
 * Logs a browse record the first time a tag-group map becomes visible, keyed by its index in the
 * group.
 */
private fun onTagGroupMapPositioned(
    logTimeMap: MutableMap<Int, Long>,
    index: Int,
    info: GameTagGroupMapInfo,
    isVisible: Boolean
) {
    // Acts only on a true visibility report for an index not yet in the map. Later reports for
    // that index, visible or not, do nothing.
    if (isVisible && !logTimeMap.contains(index)) {
        logTimeMap[index] = System.currentTimeMillis()
        // The log value is the time just stored for this index. A null mapId is sent as an empty
        // string.
        val uploadLog = UploadLog(
            "MAP_BROWSE_RECORD",
            logTimeMap[index].toString(),
            LogParam(info.mapId ?: "", MapLogPageType.SELECT_MAP.type)
        )
        // Each first sighting writes exactly one JSON record through MapBrowseLogManager.
        MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))
    }
}
