/*
 * Renders one tappable map list row in Compose: a cropped cover image, the map name with an
 * optional test badge, a wrapping row of tag chips, and a score at the end of the row. Tapping the
 * row sends the given NavHostController to the detail route built from mapId. CommonMapItem lays
 * out the row and hands each tag to the private TagItem, which draws one name in a rounded chip.
 * Every input is a plain parameter, so the row keeps no state of its own.
 */
package com.sh.mdmap.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color51DD8D
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Tag

@Composable
fun CommonMapItem(
    navHostController: NavHostController,
    mapId: String = "",
    mapCover: String = "",
    mapName: String = "",
    isTesting: Boolean = false,
    tags: List<Tag>? = arrayListOf(),
    score: String = "",
) {
    // The row is a fixed 56dp high and top-aligned; the image, score icon and score text each
    // override this to centre vertically, while the text column starts at the top behind an 8dp
    // spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .shSingleClickable {
                // The click modifier sits before the padding, so the 17dp side padding is tappable
                // too; the default empty mapId is passed to the route builder unchanged.
                navHostController.navigate(CreateRouteUtils.mapDetail(mapId))
            }
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        HorizontalSpace(4.dp)
        // The cover path goes through FileUrlUtil.joinUrl before loading; Crop fills the 75 by
        // 42dp box, and the clip rounds its corners by 7dp.
        ShImage(
            FileUrlUtil.joinUrl(
                mapCover
            ),
            modifier = Modifier
                .width(75.dp)
                .height(42.dp)
                .clip(RoundedCornerShape(7.dp))
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop,
        )

        HorizontalSpace(7.dp)
        Column {
            VerticalSpace(8.dp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = mapName,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 14.sp,
                )
                // The test badge and its 10dp gap are composed only when isTesting is true, so
                // untested maps show the bare name.
                if (isTesting) {
                    HorizontalSpace(10.dp)
                    ShIcon(
                        painterResource(R.mipmap.game_ic_tag_map_list_test),
                        Modifier
                            .width(36.dp)
                            .height(12.dp)
                    )
                }
            }

            VerticalSpace(10.dp)
            // A null list skips the FlowRow entirely, while an empty list still composes an empty
            // FlowRow; weight(1f) gives it the column's remaining height.
            tags?.let {
                FlowRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    repeat(tags.size) {
                        // A tag with a null name becomes an empty string, which still draws a
                        // chip.
                        TagItem(tags[it].name ?: "")
                    }
                }
            }
        }

        FullScreenHorizontalSpace()

        ShIcon(
            painter = painterResource(id = R.mipmap.game_ic_map_list_score),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(12.dp)
                .height(11.dp)
        )
        HorizontalSpace(6.dp)
        // The score string is shown exactly as given, with no formatting, in the fixed green
        // colour.
        Text(
            text = score,
            color = color51DD8D,
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.CenterVertically),
        )
    }
}

@Composable
private fun TagItem(name: String){
    // The 24dp minimum width keeps a chip visible even for an empty name; the 12dp height holds
    // the 10sp label.
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = 24.dp)
            .height(12.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.tagBackground)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            color = ZjmsPlatformTheme.colors.text4Color,
            fontSize = 10.sp,
        )
    }
}
