/*
 * Renders one cell of a lazy grid of map points, picked by index from a list: a cropped rounded
 * picture, a one-line name, and a coin icon with the score. Tapping the cell logs a
 * WALLET_MAP_CLICK event carrying the map id and navigates to that map's store route. The class is
 * itself a composable function of grid item scope and index, so it can be handed to a lazy grid as
 * item content. WalletMapPointItem reuses it for a single item by wrapping that item in a
 * one-element list and asking for index 0.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import coil.compose.AsyncImage

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MapPoint

internal class WalletItemContent(
    private val items: List<MapPoint>,
    private val navHostController: NavHostController,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, since an out-of-range index fails on list access rather
        // than rendering an empty cell.
        val item = items[index]
        Column(
            Modifier
                .shSingleNoRippleClickable(
                    "WALLET_MAP_CLICK",
                    mutableMapOf("mapId" to item.mapId)
                ) {
                    // A null map id becomes an empty string, so the route is still built and
                    // navigation still runs.
                    navHostController.navigateWithIntercept(CreateRouteUtils.mapStore(item.mapId.orEmpty()))
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = FileUrlUtil.joinUrl(item.advertiseImg),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(13.dp)),
                contentScale = ContentScale.Crop,
            )

            VerticalSpace(6.dp)

            // Names wider than the cell are cut to one line ending in an ellipsis.
            Text(
                text = item.mapName.orEmpty(),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            VerticalSpace(4.dp)

            Row(verticalAlignment = Alignment.CenterVertically) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.ic_map_coin),
                    modifier = Modifier.size(12.dp)
                )
                // A null score shows an empty label beside the coin icon instead of the text null.
                val text = item.score?.toString() ?: ""
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 3.dp),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

// One map's points cell of the wallet grid: its picture, name and score, opening the map store.
@Composable
internal fun LazyGridItemScope.WalletMapPointItem(item: MapPoint, controller: NavHostController) =
    WalletItemContent(listOf(item), controller).invoke(this, 0)
