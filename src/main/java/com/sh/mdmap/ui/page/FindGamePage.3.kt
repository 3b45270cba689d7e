package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.consts.MapTypeResource
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.map.bean.PickGameCategory
import com.sh.mdmap.R

// Card that lists the pick-game categories with a header row, an "all" link and a grid of
// category tiles.
@Composable
private fun PickGameCategoriesCard(
    categories: List<PickGameCategory>,
    onAllClick: () -> Unit,
    onItemClick: (PickGameCategory) -> Unit,
) {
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
            // This takes up the free width, pushing the "全部" link to the right edge.
            FullScreenHorizontalSpace()
            IconText(
                iconRes = R.mipmap.game_icon_all_game_arrow,
                iconSize = DpSize(width = 13.dp, height = 13.dp),
                text = "全部",
                textSize = 14.sp,
                textColor = ZjmsPlatformTheme.colors.text5Color,
                direction = Direction.RIGHT,
                horizontalSpacing = 10.dp,
            ) {
                // The trailing lambda is the link's click handler.
                onAllClick()
            }
        }
        VerticalSpace(8.dp)
        // Tiles fill rows of three, and any extra categories wrap onto new rows.
        VerticalGrid(maxColumn = 3, verticalSpacing = 11.dp, horizontalSpace = 6.dp) {
            // A category whose code matches no MapTypeResource falls back to OTHER, so every
            // category still gets a background, icon and accent colour. An empty list leaves the
            // grid empty, but the header row still shows.
            categories.forEach { category ->
                val type = MapTypeResource.entries.find { it.type.type == category.code }
                    ?: MapTypeResource.OTHER
                // Modifier order matters here. The background is painted before the padding, so it
                // fills the whole tile and the click area covers it too. The padding only insets
                // the text and icon.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.9814814f)
                        .paint(
                            painterResource(id = type.bg),
                            contentScale = ContentScale.FillBounds
                        )
                        .shSingleClickable {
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
                        ShIcon(
                            painter = painterResource(id = type.icon),
                            modifier = Modifier.size(type.iconSize)
                        )
                        HorizontalSpace(space = 10.dp)
                        Box(contentAlignment = Alignment.TopStart) {
                            Text(
                                text = category.name ?: "",
                                modifier = Modifier.drawBehind {
                                    // This draws an accent bar in the type colour behind the name,
                                    // in its bottom 4dp. The bar is 3dp tall and inset 4dp on each
                                    // side. For example, a 60dp-wide name gets a 52dp bar starting
                                    // at x = 4dp.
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
                    // The title is cut to one line with an ellipsis so every tile keeps the same
                    // height. A null name or title shows as empty text.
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
