/*
 * Renders the find-game page as one scrolling list built from the sections held in the view
 * model's viewStates, each shown only when its list has entries. Taps take one of two paths: open
 * a map or comment detail route through the NavHostController, or go back to the caller through
 * onCategoryClick. That callback carries a map type, a tag and a flag that is true only from the
 * pick-category card.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapType
import com.sh.bridge.i18n.CommonI18n
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.BannerCard
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.DesignTokens
import com.sh.mdmap.viewmodel.FindGameIntent
import com.sh.mdmap.viewmodel.FindGameViewModel

/*
 * Lazy list content of the find-game page: banner, hot recommendations, pick categories,
 * players and hot reviews, then the tag groups and a footer. Empty sections are skipped.
 */
@Composable
fun FindGamePageContent(
    model: FindGameViewModel, controller: NavHostController,
    onCategoryClick: (mapType: MapType?, tag: String?, pickGame: Boolean) -> Unit
) {
    // Sections are added to the lazy list in this order, so the order of these blocks is the
    // on-screen order.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        if (model.viewStates.banners.isNotEmpty()) {
            item {
                BannerCard(
                    banners = model.viewStates.banners,
                    aspectRatio = 2.672209F
                ) {
                    // The banner callback argument is logged under the "id" key of the click
                    // event.
                    reportClickLog("FIND_GAME_DISCOVER_BANNER_CLICK", mutableMapOf("id" to it))
                }
            }
        }
        if (model.viewStates.hotRecommends.isNotEmpty()) {
            item {
                VerticalSpace(8.dp)
                // A recommendation without a mapId still navigates, with an empty string as the
                // detail route argument.
                HotRecommendCard(
                    list = model.viewStates.hotRecommends,
                    onClick = {
                        controller.navigate(CreateRouteUtils.mapDetail(it.mapId ?: ""))
                    })
            }
        }
        if (model.viewStates.pickGameCategories.isNotEmpty()) {
            item {
                VerticalSpace(8.dp)
                // "All" sends no type and no tag. An item sends the first MapType whose type
                // equals the category code. If no entry matches, the type is null, so the call
                // looks the same as "All" (null, null, true).
                PickGameCategoriesCard(categories = model.viewStates.pickGameCategories, onAllClick = {
                    onCategoryClick.invoke(null, null, true)
                }, onItemClick = {
                    onCategoryClick.invoke(
                        MapType.entries.firstOrNull { type -> type.type == it.code },
                        null,
                        true
                    )
                })
            }
        }
        if (model.viewStates.everyoneIsPlaying.isNotEmpty()) {
            item {
                VerticalSpace(8.dp)
                // Same callback as the pick-category card but with pickGame false, so the caller
                // can tell the two "All" taps apart.
                EveryOnePlayingCard(maps = model.viewStates.everyoneIsPlaying, onAllClick = {
                    onCategoryClick.invoke(null, null, false)
                }, onItemClick = {
                    controller.navigate(CreateRouteUtils.mapDetail(it.mapId ?: ""))
                })
            }
        }
        if (model.viewStates.displayHotReviews.isNotEmpty()) {
            item {
                VerticalSpace(8.dp)
                // The remembered map is created once per composition of this item and kept across
                // recompositions. Row clicks pass their value straight to mapDetail, while comment
                // clicks fall back to an empty commentId.
                HotReviewCard(logTimeMap = remember { mutableMapOf() }, hotReviews = model.viewStates.displayHotReviews, onRowClick = {
                    controller.navigate(CreateRouteUtils.mapDetail(it))
                }, onCommentClick = {
                    controller.navigate(CreateRouteUtils.mapCommentDetail(it.commentId ?: ""))
                })
            }
        }
        if (model.viewStates.tagGroups.isNotEmpty()) {
            val tagGroups = model.viewStates.tagGroups
            // Each tag group becomes its own lazy item. Its "All" tap sends only the group's tag,
            // with no map type and pickGame false.
            items(tagGroups) { tagGroup ->
                GameTagGroupCard(
                    group = tagGroup,
                    onAllClick = { group ->
                        onCategoryClick.invoke(null, group.tag, false)
                    },
                    onItemClick = {
                        controller.navigate(CreateRouteUtils.mapDetail(it.mapId ?: ""))
                    }
                )
            }
        }
        // The footer is added unconditionally, so it shows even when every section above is empty.
        item {
            Text(
                text = CommonI18n.commonGlobalNoMore,
                color = DesignTokens.Colors.colorTextTertiary,
                style = TextStyle.Default.copy(
                    fontSize = 12.sp
                ),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}
