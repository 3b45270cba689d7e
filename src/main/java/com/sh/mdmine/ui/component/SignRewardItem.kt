/*
 * Renders one task reward as a vertical stack: a square, dark, rounded icon tile, then the reward
 * name and an "x"-prefixed count, both in the same yellow 12sp single-line style. Which icon is
 * drawn depends only on the reward's type code, compared against the type values of
 * TaskRewardType.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.consts.TaskRewardType
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorFFBB41
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.TaskReward

/**
 * iconMaxSize caps both sides of the icon tile, and middleSpace is the gap between the tile and
 * the name.
 */
@Composable
fun RewardItem(
    reward: TaskReward,
    iconMaxSize: Dp = 48.dp,
    middleSpace: Dp = 9.dp,
){
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The max-size limits come before aspectRatio(1f), so the tile stays square and never
        // exceeds iconMaxSize, at most 48x48dp by default. The clip comes before background so the
        // translucent backdrop takes the rounded corners.
        Box(
            modifier = Modifier
                .widthIn(max = iconMaxSize)
                .heightIn(max = iconMaxSize)
                .clip(RoundedCornerShape(3.dp))
                .background(Color.Black.copy(alpha = 0.3f))
                .aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {

            // Prop rewards carry their own remote icon; currency rewards use a bundled one
            if (reward.type == TaskRewardType.MAP_PROP.type || reward.type == TaskRewardType.PLATFORM_PROP.type){
                // The remote image fills the whole tile, while bundled icons below are inset.
                ShImage(
                    model = FileUrlUtil.joinUrl(reward.icon),
                    modifier = Modifier.fillMaxSize()
                )

            }else {
                // Any type code not listed, including GOLD_COIN's own, resolves to the gold coin
                // icon.
                val radId = when (reward.type) {
                    TaskRewardType.RX_COIN.type -> com.sh.bridge.R.mipmap.ic_rx_coin
                    TaskRewardType.INTEGRAL.type -> com.sh.bridge.R.mipmap.ic_common_coin
                    TaskRewardType.GOLD_COIN.type -> com.sh.bridge.R.mipmap.ic_gold_coin
                    else -> com.sh.bridge.R.mipmap.ic_gold_coin
                }

                // A 0.72 fraction leaves a margin, so in a 48dp tile the icon is about 34.6dp
                // wide.
                ShIcon(
                    painter = painterResource(id = radId),
                    modifier = Modifier.fillMaxSize(0.72f))
            }
        }

        VerticalSpace(middleSpace)
        // A null name renders as empty text, and long names are cut to one line with an ellipsis.
        Text(text = reward.name ?: "",
            color = colorFFBB41,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
        VerticalSpace(2.dp)
        // The count gets an "x" prefix, so a count of 5 shows as "x5".
        Text(text = "x${reward.count}",
            color = colorFFBB41,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
    }
}
