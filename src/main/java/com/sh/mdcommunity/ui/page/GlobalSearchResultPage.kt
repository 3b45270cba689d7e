/*
 * Shows the search results for a keyword: a horizontally scrolling strip of matching maps as the
 * list header, followed by a paged list of articles. The page talks to the view model only by
 * dispatching intents. It sends a first-page search whenever the keyword changes, a follow-up
 * search for each further page, the tapped article's index on click, and a removal intent when a
 * "remove_article" event arrives. It then draws whatever viewStates holds. Nothing is drawn until
 * mapList is non-null.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.R
import com.sh.mdcommunity.ui.component.CommonArticleItem
import com.sh.mdcommunity.viewmodel.GlobalSearchResultIntent
import com.sh.mdcommunity.viewmodel.GlobalSearchResultViewModel

@Composable
fun GlobalSearchResultPage(
    navHostController: NavHostController,
    keyword: String,
    vm: GlobalSearchResultViewModel = hiltViewModel()
) {
    // The lifecycle owner is captured here so that the event observer below is bound to this
    // screen's lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is registered once when the page enters composition, not on
    // every recomposition. The event payload is ignored and the intent carries no identifier, so
    // the view model must work out from its own state which article to remove.
    LaunchedEffect(Unit) {
        lifecycleOwner.observeEvent<Any>(eventName = "remove_article") {
            vm.dispatch(GlobalSearchResultIntent.RemoveArticle)
        }
    }
    // Keyed on keyword, so a new keyword restarts this effect and dispatches a search with true. A
    // recomposition with the same keyword does not search again.
    LaunchedEffect(keyword) {
        vm.dispatch(GlobalSearchResultIntent.Search(true, keyword))
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // A null mapList means no results have arrived yet. The column stays blank rather than
        // showing the empty state.
        if (vm.viewStates.mapList != null) {
            // The empty state appears only when both lists are empty. For example, with three maps
            // and zero articles, the list still renders, holding just the map header.
            if (vm.viewStates.mapList?.size == 0 && vm.viewStates.articles.size == 0) {
                Empty()
            } else {
                VerticalSpace(5.dp)
                // The loadMore callback dispatches Search with false, unlike the first-page search
                // above. hasNext and isLoading are passed so the layout can decide when to ask for
                // more. Tapping an article dispatches ClickItemIndex with that article's position
                // in the list.
                LoadMoreLayout(
                    items = vm.viewStates.articles,
                    hasNext = vm.viewStates.hasNext,
                    isLoading = vm.viewStates.isLoading,
                    loadMore = {
                        vm.dispatch(
                            GlobalSearchResultIntent.Search(
                                false,
                                keyword
                            )
                        )
                    },
                    header = {
                        LazyRow(
                            modifier = Modifier.padding(horizontal = 17.dp)
                        ) {
                            // Each map becomes its own lazy item. The index is kept only to place
                            // the slide hint below.
                            vm.viewStates.mapList?.forEachIndexed { index, mapItem ->
                                item {
                                    Row(
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Column {
                                            Box(
                                                modifier = Modifier
                                                    .width(75.dp)
                                                    .height(42.dp)
                                                    .clip(RoundedCornerShape(7.dp))
                                                    .shSingleClickable {
                                                        // A null mapId still navigates, using an empty
                                                        // string as the map id.
                                                        navHostController.navigate(CreateRouteUtils.mapDetail(mapId = mapItem.mapId ?: ""))

                                                    }
                                            ) {
                                                // The image URL is built by FileUrlUtil.joinUrl from
                                                // advertiseImg. The image fills the 75 by 42 dp
                                                // rounded box.
                                                ShImage(
                                                    url = FileUrlUtil.joinUrl(mapItem.advertiseImg),
                                                    modifier = Modifier.fillMaxSize()
                                                )
                                                // isTestMap is nullable, so it is compared with
                                                // true. A null value is treated as not a test map,
                                                // and no tag icon is drawn.
                                                if (mapItem.isTestMap == true) {
                                                    // The test tag is aligned to the bottom-start corner
                                                    // of the box and overlays the image.
                                                    ShIcon(
                                                        icon = painterResource(id = R.mipmap.community_ic_game_list_tag_test),
                                                        modifier = Modifier
                                                            .width(23.dp)
                                                            .height(13.dp)
                                                            .align(Alignment.BottomStart)
                                                    )
                                                }
                                            }
                                            // The gap separates the image box from the map name.
                                            VerticalSpace(5.dp)
                                            // The name is kept to the 75 dp width of the image and
                                            // cut to one ellipsized line, so long names never
                                            // widen a strip item.
                                            Text(
                                                text = mapItem.name ?: "",
                                                modifier = Modifier.width(75.dp),
                                                color = ZjmsPlatformTheme.colors.text1Color,
                                                fontSize = 12.sp,
                                                textAlign = TextAlign.Center,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }
                                        // "Slide for more" hint after the fifth map
                                        if (index == 4) {
                                            // With four or fewer maps the hint is never shown.
                                            // When shown, it sits between the fifth map and that
                                            // item's trailing spacer, even if more maps follow.
                                            Image(
                                                painter = painterResource(id = R.mipmap.community_ic_game_list_slide_more),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .width(11.dp)
                                                    .height(56.dp)
                                                    .background(Color.Black),
                                            )
                                        }
                                        // Every map item, including the last, ends with this 14 dp
                                        // gap.
                                        HorizontalSpace(14.dp)
                                    }
                                }

                            }
                        }
                    },
                    itemContent = { index, articleItem ->
                        if (index == 0) {
                            // The extra space goes only above the first article, separating the
                            // article list from the map strip header.
                            VerticalSpace(9.dp)
                        }
                        CommonArticleItem(
                            navHostController = navHostController,
                            articleInfo = articleItem,
                            articleType = ArticleType.SEARCH,
                            serviceTime = vm.viewStates.serviceTime,
                            onClickItem = {
                                vm.dispatch(
                                    GlobalSearchResultIntent.ClickItemIndex(
                                        index
                                    )
                                )
                            },
                        )
                        VerticalSpace(4.dp)
                    })
            }
        }
    }
}
