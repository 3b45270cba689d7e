/*
 * Draws one map as a clickable grid card: a cover image, the name, up to two tags with "new" and
 * "hot" markers, and a one-line description, stacked in a column. A map icon sits on top of that
 * column inside the same Box. Tapping the card passes an event key and a map of the map id and
 * page type to shSingleClickable, and its handler navigates to the map detail route for that id.
 */
package com.sh.mdmain.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.mdmain.R

@Composable
fun MapGridItem(navController: NavHostController, map: MapInfo, pageType: MapItemPageType) {
    // A Box is used so the icon drawn after the Column can overlap it; the background and the clip
    // use the same 7dp shape, and the clip also rounds the children's corners, including the cover
    // image.
    Box(Modifier
        .fillMaxWidth()
        .background(ZjmsPlatformTheme.colors.cardBackground2, shape = RoundedCornerShape(7.dp))
        .clip(RoundedCornerShape(7.dp))
        .shSingleClickable("MAP_ITEM_CLICK", mutableMapOf("mapId" to map.id, "pageType" to pageType.type)) {
            navController.navigate("/map/MapDetail/${map.id}")
        },
    contentAlignment = Alignment.TopStart
) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ShImage(
                FileUrlUtil.joinUrl(map.advertiseImg),
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7741935f)
                    .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)),
                ContentScale.Crop
            )
            VerticalSpace(5.dp)
            Text(
                map.name ?: "",
                Modifier
                    .fillMaxWidth()
                    .padding(start = 39.dp, end = 4.dp),
                ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpace(10.dp)
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // A null or empty tag list draws nothing, not even the 8dp spacer; otherwise only
                // the first one or two tags are shown.
                map.tags?.run {
                    if (size > 0) {
                        HorizontalSpace(8.dp)
                        // Two or more tags are joined with a spaced bar, so tags A, B and C show
                        // as "A  |  B".
                        val tagText = if (size > 1) {
                            "${get(0).name}  |  ${get(1).name}"
                        } else {
                            get(0).name
                        }
                        Text(tagText ?: "", color = ZjmsPlatformTheme.colors.text3Color, fontSize = 10.sp)

                    }
                }
                HorizontalSpace(9.dp)
                // newOne and isHot are nullable, and comparing with true treats null the same as
                // false.
                if (map.newOne == true)
                    NewSVGAImage(Modifier.size(18.dp, 8.dp))

                FullScreenHorizontalSpace()
                if (map.isHot == true)
                    ShIcon(
                        painterResource(R.mipmap.main_ic_rank_hot),
                        Modifier
                            .width(8.dp)
                            .height(11.dp)
                    )
                // Keeps the hot icon 8dp from the card's right edge.
                HorizontalSpace(8.dp)
            }

            VerticalSpace(10.dp)
            Row(
                Modifier.padding(horizontal = 8.dp),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                ShIcon(painterResource(R.mipmap.home_ic_map_desc), Modifier.size(7.dp, 9.dp))
                HorizontalSpace(7.dp)
                Text(
                    map.description ?: "",
                    Modifier.fillMaxWidth(),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The overlaid icon is placed 52dp up from the Box's bottom, so changing the heights
            // or spacers below the name moves the icon relative to the text.
            VerticalSpace(10.dp)
        }
        // Map icon laid over the bottom-left area of the card
        ShImage(
            FileUrlUtil.joinUrl(map.icon),
            Modifier
                .padding(start = 3.dp, bottom = 52.dp)
                .align(Alignment.BottomStart)
                .size(32.dp)
                .clip(RoundedCornerShape(7.dp)),
        )
    }
}
