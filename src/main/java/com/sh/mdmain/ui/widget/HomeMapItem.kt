/*
 * Renders one map as a rounded card row with a cropped icon, the map name, a rating line, a row of
 * tag chips and a download button at the right end. Tapping the card sends a "MAP_ITEM_CLICK"
 * event carrying the map id and page type, then navigates to the map detail route for that id. The
 * download button gets a DownloadMapInfo built from the same MapInfo, with each null field
 * replaced by an empty string, zero or false.
 */
package com.sh.mdmain.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.CommonDownloadButton
import com.sh.bridge.ui.theme.cardBg
import com.sh.bridge.ui.theme.colorEAECFF
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.mdmain.R

@Composable
fun MapItem(
    navController: NavHostController,
    map: MapInfo,
    pageType: MapItemPageType
) {
    // Modifier order matters here: the first padding sits outside the clip and background, so it
    // acts as a 16dp side margin, while the 6dp padding after the background is space inside the
    // card. The click area covers the whole card, including that inner padding.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(cardBg)
            .padding(6.dp)
            .shSingleClickable(
                key = "MAP_ITEM_CLICK",
                data = mutableMapOf("mapId" to map.id, "pageType" to pageType.type)
            ) {
                // The detail route takes the map id as its last path segment.
                navController.navigate("/map/MapDetail/${map.id}")
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon path goes through FileUrlUtil.joinUrl before loading. Crop fills the 52dp
        // square, trimming any overflow, and the null content description leaves the image out of
        // accessibility output.
        AsyncImage(
            model = FileUrlUtil.joinUrl(map.icon),
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(7.dp)),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )

        // weight(1f) gives the text column all the width the icon and download button leave, so
        // long text cannot push the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name shows as empty text, not the word null.
            Text(text = map.name ?: "", color = Color.White, fontSize = 13.sp)

            Spacer(modifier = Modifier.height(2.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.mipmap.ic_home_score),
                    contentDescription = "星星"
                )
                Spacer(modifier = Modifier.width(2.dp))

                Image(
                    painter = painterResource(R.mipmap.ic_home_score),
                    contentDescription = "星星"
                )

                // A null score is treated as 0.0, so both null and 0.0 show the placeholder label,
                // as does a negative score. A score of 4.5 shows as "4.5".
                Text(
                    text = if ((map.averageScore ?: 0.0) > 0.0) "${map.averageScore}" else "暂无评分",
                    modifier = Modifier.padding(start = 4.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )
            }

            Spacer(modifier = Modifier.height(2.dp))

            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // A null tag list shows no chips. Each chip, the last one included, is followed by
                // a 5dp spacer.
                map.tags?.forEach {
                    Text(
                        text = it.name ?: "",
                        modifier = Modifier
                            .border(
                                width = 0.5.dp,
                                color = colorEAECFF,
                                shape = RoundedCornerShape(10.dp)
                            )
                            .padding(vertical = 2.dp, horizontal = 4.dp),
                        color = Color.White,
                        fontSize = 9.sp
                    )

                    Spacer(modifier = Modifier.width(5.dp))
                }
            }

        }

        // The download info copies the map's fields, defaulting a null size to 0 and a null test
        // flag to false.
        CommonDownloadButton(
            map = DownloadMapInfo(
                mapId = map.id ?: "",
                fullPath = map.path ?: "",
                version = map.versionNum ?: "",
                icon = map.icon ?: "",
                name = map.name ?: "",
                fullSize = map.size ?: 0L,
                isTest = map.isTestMap ?: false,
                mapNo = map.mapNo ?: "",
            ),
            pageType = pageType
        )
    }
}
