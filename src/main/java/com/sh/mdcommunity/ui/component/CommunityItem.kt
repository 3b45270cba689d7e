/*
 * Draws one community tile with a square picture on top and the community name on one white line
 * below, filling the width it is given. An entry whose id is "-1" shows a bundled "more" icon. Any
 * other entry has its icon path passed through FileUrlUtil.joinUrl and loaded by ShImage.
 */
package com.sh.mdcommunity.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.R

@Composable
fun CommunityItem(info: CommunityInfo) {
    // The padding order is start, top, end, bottom, so only the top and end sides get 4dp, which
    // leaves a gap to the right of each tile.
    Column(
        Modifier
            .padding(0.dp, 4.dp, 4.dp, 0.dp)
            .fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {
        // "-1" marks the placeholder entry that shows the "more" icon
        if (info.communityId == "-1") {
            // Setting aspectRatio(1.0f) after fillMaxWidth makes the height match the width, so a
            // 72dp-wide tile gets a 72x72dp icon.
            ShIcon(
                painterResource(R.mipmap.community_ic_community_more), Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f)
            )
        } else {
            // Only the loaded icon is clipped to 4dp rounded corners; the bundled "more" icon
            // keeps its own shape.
            ShImage(
                FileUrlUtil.joinUrl(info.icon), modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f)
                    .clip(RoundedCornerShape(4.dp))
            )
        }
        VerticalSpace(height = 10.dp)
        // A null name shows as empty text. A longer name is cut to a single line that ends in an
        // ellipsis.
        Text(
            text = info.name ?: "",
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier
                .fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
