/*
 * Draws one map tile as a clickable 16:9 card. The icon fills the card with rounded corners, and
 * an optional badge sits at the top right. A translucent bar along the bottom shows the name, then
 * a hot icon and the popularity score. Tapping the card hands the tile's mapId back through
 * onClick.
 */
package com.sh.mdmap.ui.component.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmap.R

@Composable
fun H_CommonMapItem(
    mapId: String,
    iconUrl: String,
    name: String,
    isNew: Boolean,
    popularityScore: Long,
    onClick: (String) -> Unit = {}
) {
    // Height comes from width: 1.7777778 is 16/9, so a tile 320 dp wide is 180 dp tall. Children
    // are stacked in declaration order, so later ones draw on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.7777778f)
            .shSingleClickable {
                // Passes this tile's own mapId, so one shared callback can tell the tiles of a
                // list apart.
                onClick(mapId)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Clipped to 7 dp corners. The bottom bar rounds only its lower corners by the same 7 dp,
        // so the two outlines meet.
        ShImage(
            FileUrlUtil.joinUrl(iconUrl),
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
        )
        // Declared after the image, so the badge is drawn over it. It is only composed when isNew
        // is true.
        if (isNew) NewSVGAImage(
            modifier = Modifier.padding(top = 6.dp, end = 4.dp)
                .size(
                    width = 18.dp,
                    height = 8.dp
                )
                .align(Alignment.TopEnd)
        )

        // Aligned to the bottom of the Box and declared last, so it covers the lowest 20 dp of the
        // image. Its 50% black background keeps the white 10 sp text readable over any icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 7.dp,
                        bottomEnd = 7.dp
                    )
                )
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(10.dp)
            Text(name, color = Color.White, fontSize = 10.sp)
            FullScreenHorizontalSpace()
            ShIcon(
                painterResource(R.mipmap.icon_h_map_hot),
                modifier = Modifier.size(
                    width = 8.dp,
                    height = 11.dp
                )
            )
            HorizontalSpace(4.dp)
            // Any score under 500, including zero or a negative value, shows as the text <500. For
            // example, 120 gives <500, while 500 and 1234 print as they are.
            val score =
                if (popularityScore < 500) "<500" else popularityScore.toString()
            Text(score, color = Color.White, fontSize = 10.sp)
            HorizontalSpace(7.dp)
        }
    }
}
