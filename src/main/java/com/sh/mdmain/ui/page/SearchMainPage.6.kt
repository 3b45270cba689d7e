/*
 * Draws the hot-game block of the search page from the given list of MapInfo. A fixed-size title
 * chip comes first, with its image background and an icon label laid on top. A list box follows,
 * in which a Column of ranked rows is drawn over a background image. Each row shows a rank, an
 * icon and a name, and clicking it hands that item to onItemClick. The only input is the maps
 * parameter, and the only thing held between recompositions is one remembered click lambda per
 * row.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color62C5DA
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFE9956
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.mdmain.R

// Hot-game block of the search main page: a title banner, then the numbered game list
// drawn over its background; row clicks are reported through onItemClick.
@Composable
private fun HotGame(
    maps: List<MapInfo>,
    onItemClick: (MapInfo) -> Unit
) {
    // The chip is fixed at 102 by 22 dp, so the image fills exactly that area and the centered
    // IconText sits on top of it.
    Box(
        modifier = Modifier
            .padding(start = 17.dp)
            .width(102.dp)
            .height(22.dp), contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.mipmap.main_bg_search_hot_game_title),
            contentDescription = "热门游戏",
            modifier = Modifier.fillMaxSize()
        )
        IconText(
            iconRes = R.mipmap.main_icon_search_hot_white,
            text = "热门${CommonConfig.GAME_TEXT}",
            textSize = 15.sp,
            textColor = Color.White,
            fontWeight = FontWeight.Medium,
            iconSize = DpSize(13.dp, 18.dp),
            alignment = Alignment.CenterVertically,
            direction = Direction.LEFT,
            space = 4.dp
        )
    }

    // HotGame emits this spacer and both boxes without a wrapping container, so they stack
    // vertically only when the caller places them in a column-like layout.
    VerticalSpace(value = 18.dp)

    Box(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The height comes from the width through aspectRatio, where height equals width divided
        // by 0.9827421, so a 340 dp width gives about 346 dp. FillBounds stretches the image to
        // that box. The Box takes the taller of its children, so a long list runs on below the
        // image.
        Image(
            painter = painterResource(R.mipmap.main_bg_search_hot_game_list),
            contentDescription = "热门游戏列表",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.9827421f),
            contentScale = ContentScale.FillBounds,
        )

        // The list is laid over the background image
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp, end = 5.dp, top = 14.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow list order, and an empty list leaves only the bottom spacer over the
            // background.
            maps.forEachIndexed { index, item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shSingleClickable(onClick = remember(onItemClick, item) {
                            {
                                onItemClick(item)
                            }
                        }),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Only indices 0, 1 and 2 get their own colors. Index 3 and every later index
                    // share colorAEAEAE, so the fifth row shows "5" in that color.
                    val color = when (index) {
                        0 -> colorFE6256
                        1 -> colorFE9956
                        2 -> color62C5DA
                        else -> colorAEAEAE
                    }
                    // The shown rank is index plus one, centered in a fixed 32 dp cell so that
                    // one-digit and two-digit numbers line up.
                    Text(
                        text = "${index + 1}",
                        modifier = Modifier.width(32.dp),
                        color = color,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    ShImage(
                        url = FileUrlUtil.joinUrl(item.icon),
                        modifier = Modifier
                            .width(38.dp)
                            .height(21.dp)
                            .clip(RoundedCornerShape(3.dp)),
                    )
                    HorizontalSpace(value = 6.dp)
                    // weight(1f) gives the name all width left after the 32 dp rank, the 38 dp
                    // icon and the 6 dp gap. A null name shows as empty text, and a long name is
                    // cut to one line with an ellipsis.
                    Text(
                        text = item.name.orEmpty(),
                        modifier = Modifier.weight(1f),
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // This adds 40 dp after the last row inside the overlaid Column.
            VerticalSpace(value = 40.dp)
        }
    }
}
