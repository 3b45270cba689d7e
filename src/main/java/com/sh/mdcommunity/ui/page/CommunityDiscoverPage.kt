/*
 * Renders a two-column staggered feed of community articles with pull-to-refresh and paging. Every
 * list, flag and loading state is read from CommunityDiscoverViewModel.viewStates, and every user
 * action goes back to the view model as an intent through vm.dispatch. The grid's header is a row
 * of community icons that scrolls with the feed. Once the grid's first visible index passes 0, a
 * pinned horizontal strip listing every community is drawn over the top. A completed refresh is
 * shown briefly, then reset by the view model flag handshake below. Floating buttons at the bottom
 * end scroll back to the top and hand publishing off to the caller.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.loadmore.LoadMoreVerticalStaggeredGrid
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.ktx.shNoRippleClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1F3329
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.bridge.ui.theme.colorD4E799
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.StringUtils
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.CommunityDiscoverIntent
import com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel
import com.sh.mwcomment.ui.component.LikeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Navigation goes through navHostController for every destination, while the publish action is
 * delegated to the caller through onPublishClick instead of being handled here.
 */
@Composable
fun CommunityDiscoverPage(
    navHostController: NavHostController,
    vm: CommunityDiscoverViewModel = hiltViewModel(),
    onPublishClick: () -> Unit
) {
    // The effect is keyed on Unit, so the open log intent is dispatched once when the page enters
    // composition and the close intent once when it leaves, not on every recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("COMMUNITY_DISCOVER_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("COMMUNITY_DISCOVER_CLOSE"))
        }
    }
    // These are remembered so they survive recomposition; gridState is also read further down to
    // decide whether the pinned community strip and the scroll-to-top icon are shown.
    val pullRefreshState = rememberPullToRefreshState()
    val gridState = rememberLazyStaggeredGridState()
    val coroutineScope = rememberCoroutineScope()
    // This restarts whenever refreshComplete changes. When the flag turns true, it waits 500 ms so
    // the indicator stays visible briefly, sets the indicator back to Default, then dispatches
    // ResetRefresh. Without that reset the flag would stay true, the next completed refresh would
    // not change the key, and the indicator would not be reset again.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(CommunityDiscoverIntent.ResetRefresh)
        }
    }
    // The Box stacks the refresh layout, the pinned community strip and the floating buttons in
    // that order, so each later child draws over the earlier ones.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ){
        // Pulling down dispatches GetArticles(true), while the grid's loadMore callback dispatches
        // GetArticles(false). The two requests differ only in that flag.
        PullToRefreshLayout(
            pullRefreshLayoutState = pullRefreshState,
            onRefresh = {
                vm.dispatch(CommunityDiscoverIntent.GetArticles(true))
            }
        ) {
            // Items come from viewStates.articles, and isLoading and hasNext are passed through
            // from the view model's state unchanged. Spacing is 10 dp both ways, with 16 dp side
            // padding around the two columns.
            LoadMoreVerticalStaggeredGrid(
                modifier = Modifier.fillMaxSize(),
                items = vm.viewStates.articles,
                state = gridState,
                isLoading = vm.viewStates.isLoading,
                loadMore = {
                    vm.dispatch(CommunityDiscoverIntent.GetArticles(false))
                },
                hasNext = vm.viewStates.hasNext,
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalArrangement = 10.dp,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                columnCount = 2,
                header = {
                    vm.viewStates.communityList?.let {
                        // The header renders only when communityList is non-null. A null list
                        // gives no header at all, while an empty list still renders seven spacers
                        // plus the 10 dp gap.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // Every slot has weight 1f with 11 dp gaps, so icon size does not
                            // depend on how many communities exist. For example, with three
                            // communities, slots 0 to 2 are images and slots 3 to 6 are spacers.
                            // Communities past index 6 are not shown in this row.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(11.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Always seven slots; missing communities leave an empty weighted spacer
                                for (i in 0 until 7) {
                                    if (i < it.size) {
                                        // Stored icon paths are passed through FileUrlUtil.joinUrl
                                        // before loading, the same as every image on this page.
                                        val url =
                                            FileUrlUtil.joinUrl(it[i].icon)
                                        // aspectRatio(1f) after weight makes each icon a square as
                                        // tall as its weighted width. A click sends the mapId as
                                        // an event parameter and opens map detail with the
                                        // COMMUNITY index; a null mapId becomes an empty string in
                                        // the route.
                                        ShImage(
                                            modifier = Modifier
                                                .weight(1f)
                                                .clip(shape = RoundedCornerShape(4.dp))
                                                .aspectRatio(1f)
                                                .shSingleClickable(
                                                    eventId = "COMMUNITY_DISCOVER_COMMUNITY_ITEM_CLICK",
                                                    eventParams = mutableMapOf("mapId" to it[i].mapId)
                                                ) {
                                                    navHostController.navigate(
                                                        route = CreateRouteUtils.mapDetail(
                                                            it[i].mapId ?: "",
                                                            MapDetailIndex.COMMUNITY
                                                        )
                                                    )
                                                },
                                            data = url
                                        )
                                    } else {
                                        // A weighted empty spacer holds the slot's width, so the
                                        // filled icons keep the same size as in a full row.
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                            VerticalSpace(space = 10.dp)
                        }
                    }
                },
                noMoreDataText = null,
                itemContent = { index, item ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(shape = RoundedCornerShape(4.dp))
                            .background(
                                color = ZjmsPlatformTheme.colors.cardBackground2,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .shSingleClickable(
                                eventId = "COMMUNITY_DISCOVER_ARTICLE_ITEM_CLICK",
                                eventParams = mutableMapOf("articleId" to item.id)
                            ) {
                                // The article detail route is built by concatenating the article
                                // id onto a fixed path.
                                navHostController.navigate(route = "/community/ArticleDetail?id=" + item.id)
                            }
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // The image and its sizing modifier are chosen together. A non-empty
                            // cover image comes first, at a fixed 1.768868 ratio. Otherwise the
                            // first entry of the comma-separated imageUrls is used, with the ratio
                            // taken from StringUtils.getImageSizeRate. If neither exists, there is
                            // no image and the modifier is plain Modifier.
                            val imageUrl = item.coverImageUrl
                            // modifier has no initializer. Each branch below assigns it exactly
                            // once, which satisfies Kotlin's definite-assignment check before it
                            // is passed to ShImage.
                            val modifier: Modifier
                            val contentImageUrl = if (imageUrl.isNullOrEmpty()) {
                                val imageUrls = item.imageUrls
                                if (imageUrls.isNullOrEmpty()) {
                                    modifier = Modifier
                                    null
                                } else {
                                    // Only the first URL is shown; for example "a.jpg,b.jpg"
                                    // yields "a.jpg". The aspect ratio is derived from that same
                                    // string.
                                    var contentImageUrl = imageUrls.split(",")[0]
                                    val imageSizeRate =
                                        StringUtils.getImageSizeRate(contentImageUrl)
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(imageSizeRate)
                                    contentImageUrl
                                }
                            } else {
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1.768868f)
                                item.coverImageUrl
                            }
                            val title = item.title
                            // With no image, the title takes the image's place, in bold with 28 dp
                            // top padding. With neither image nor title, a 27 dp spacer stands in
                            // at the top of the card.
                            if (contentImageUrl != null) {
                                ShImage(
                                    data = FileUrlUtil.joinUrl(contentImageUrl),
                                    modifier = modifier,
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                if (!title.isNullOrEmpty()) {
                                    Text(
                                        text = title,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                start = 5.dp,
                                                end = 5.dp,
                                                top = 28.dp
                                            ),
                                        color = ZjmsPlatformTheme.colors.text1Color,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }else{
                                    VerticalSpace(27.dp)
                                }
                            }
                            // The title appears under the image only when both exist; every other
                            // case shows the body text here instead. So a text-only card shows the
                            // title on top with content below, and an image card without a title
                            // shows content under the image.
                            if (contentImageUrl != null && !title.isNullOrEmpty()) {
                                Text(
                                    text = title,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = 5.dp,
                                            end = 5.dp,
                                            top = 8.dp
                                        ),
                                    color = ZjmsPlatformTheme.colors.text1Color,
                                    fontSize = 12.sp
                                )
                            } else {
                                // Newlines become spaces so the text wraps as one paragraph within
                                // the line limit; a null contentText yields an empty string.
                                val content = (item.contentText ?: "")
                                    .replace(
                                        "\n",
                                        " "
                                    )
                                EmojiText(
                                    text = content,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = 5.dp,
                                            end = 5.dp,
                                            top = 8.dp
                                        ),
                                    color = ZjmsPlatformTheme.colors.text1Color,
                                    fontSize = 12.sp,
                                    maxLines = if (contentImageUrl != null) {
                                        // Beside an image the body text is cut to 2 lines; a card
                                        // without an image allows 9 lines, both ending in an
                                        // ellipsis.
                                        2
                                    } else {
                                        9
                                    },
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            // In the footer, the author avatar and name sit on the left, and
                            // FullScreenHorizontalSpace pushes the like control and count to the
                            // right edge.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = 5.dp,
                                        vertical = 10.dp
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                ShImage(
                                    modifier = Modifier
                                        .size(17.dp)
                                        .clip(shape = CircleShape),
                                    data = FileUrlUtil.joinUrl(item.coverImage)
                                )
                                Text(
                                    text = item.name ?: "",
                                    modifier = Modifier
                                        .padding(start = 2.dp),
                                    color = ZjmsPlatformTheme.colors.text2Color,
                                    fontSize = 11.sp
                                )
                                FullScreenHorizontalSpace()
                                // The like click dispatches the item's position in the list, not
                                // its id, so the Like intent is tied to the index into
                                // viewStates.articles.
                                LikeView(
                                    modifier = Modifier.size(14.dp),
                                    isLiked = item.isLiked ?: false,
                                    onLikeClick = { vm.dispatch(CommunityDiscoverIntent.Like(index)) })
                                // A null likeCount shows empty text rather than 0.
                                Text(
                                    text = (item.likeCount?.toString() ?: ""),
                                    modifier = Modifier
                                        .padding(start = 3.dp),
                                    color = colorBFBFBF,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        // Community tag drawn over the top-left corner of the card
                        Row(
                            modifier = Modifier
                                .padding(5.dp)
                                .height(12.dp)
                                .background(
                                    color = color1F3329.copy(alpha = 0.4f),
                                    shape = RoundedCornerShape(6.dp)
                                )
                                .shSingleClickable {
                                    // The pill navigates to map detail without the COMMUNITY index
                                    // argument and passes no eventId, unlike the header icons.
                                    navHostController.navigate(route = CreateRouteUtils.mapDetail(item.mapId ?: ""))
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 5 dp on both ends pads the icon and name inside the rounded pill,
                            // with 3 dp between them.
                            HorizontalSpace(space = 5.dp)
                            ShImage(
                                modifier = Modifier
                                    .size(9.dp)
                                    .clip(shape = RoundedCornerShape(2.dp)),
                                data = FileUrlUtil.joinUrl(item.icon)
                            )
                            HorizontalSpace(space = 3.dp)
                            Text(
                                text = item.communityName ?: "",
                                color = colorD4E799,
                                fontSize = 9.sp
                            )
                            HorizontalSpace(space = 5.dp)
                        }
                    }
                }
            )
        }
        // firstVisibleItemIndex is read during composition, so the strip appears as soon as the
        // index passes 0 and disappears when the grid returns to the top. It is drawn after the
        // refresh layout in the Box, so it covers the top of the grid.
        if (gridState.firstVisibleItemIndex > 0) {
            vm.viewStates.communityList?.let {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ZjmsPlatformTheme.colors.pageBackground)
                ) {
                    // Unlike the seven-slot header, this LazyRow lists every community at a fixed
                    // 46 dp width and scrolls horizontally. Clicks log and navigate the same way
                    // as in the header.
                    LazyRow(
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .fillMaxWidth()
                    ) {
                        items(items = it) { community ->
                            ShImage(
                                modifier = Modifier
                                    .padding(horizontal = 5.5.dp)
                                    .width(46.dp)
                                    .aspectRatio(1f)
                                    .clip(shape = RoundedCornerShape(4.dp))
                                    .shSingleClickable(
                                        eventId = "COMMUNITY_DISCOVER_COMMUNITY_ITEM_CLICK",
                                        eventParams = mutableMapOf("mapId" to community.mapId)
                                    ) {
                                        navHostController.navigate(
                                            route = CreateRouteUtils.mapDetail(
                                                community.mapId ?: "",
                                                MapDetailIndex.COMMUNITY
                                            )
                                        )
                                    },
                                data = FileUrlUtil.joinUrl(
                                    community.icon
                                ),
                            )
                        }
                    }
                    // The 10 dp gap below the strip matches the gap under the in-grid header.
                    VerticalSpace(10.dp)
                }
            }
        }
        // The buttons are anchored to the bottom-end corner, 16 dp from the edge and 30 dp above
        // the bottom, over the feed.
        Column(
            modifier = Modifier
                .padding(end = 16.dp, bottom = 30.dp)
                .align(Alignment.BottomEnd),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The scroll-to-top icon shows only when the index is above 1, one item later than the
            // pinned strip appears. scrollToItem is a suspend call, so it runs in the remembered
            // scope and jumps without animation.
            if (gridState.firstVisibleItemIndex>1){
                ShIcon(
                    resId = painterResource(id = R.mipmap.community_ic_scroll_to_top),
                    modifier = Modifier.size(47.dp).shSingleClickable {
                        coroutineScope.launch {
                            gridState.scrollToItem(0)
                        }
                    }
                )
            }
            // The publish button is always shown. Its click goes through shNoRippleClickCheckLogin
            // with the COMMUNITY_FOLLOW_PUBLISH id before onPublishClick is invoked.
            ShIcon(
                resId = painterResource(id = R.mipmap.community_ic_publish),
                modifier = Modifier.size(71.dp).shNoRippleClickCheckLogin("COMMUNITY_FOLLOW_PUBLISH") {
                    onPublishClick()
                }
            )
        }
    }
}
