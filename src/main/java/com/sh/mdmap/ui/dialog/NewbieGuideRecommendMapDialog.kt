/*
 * Shows a list of recommended maps as scaling cards in a two-column grid, under a header image and
 * above a skip link. A single remembered Animatable runs once from 0 to 1, and each card turns
 * that shared progress into its own 600ms scale window, offset by 300ms per index, so the cards
 * pop in one after another. Tapping a card passes its map info to onMapClick, and tapping the skip
 * text calls onSkip.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.NewbieGuideRecommendMapInfo
import com.sh.mdmap.R

/**
 * 新手引导推荐地图弹窗
 */
@Composable
fun NewbieGuideRecommendMapDialog(
    mapMapping: String,
    maps: List<NewbieGuideRecommendMapInfo>,
    onMapClick: (NewbieGuideRecommendMapInfo) -> Unit,
    onSkip: () -> Unit
) {

    // Remembered so progress survives recomposition; every card reads this one value rather than
    // owning its own animation.
    val aniValue = remember { Animatable(0f) }
    // 每张地图依次延后 300ms 开始，单张缩放动画时长 600ms
    val aniDuring = (maps.size - 1).coerceAtLeast(0) * 300 + 600
    // Keyed on Unit, so the animation runs once when this enters composition; a later change in
    // the map count does not restart it.
    LaunchedEffect(Unit) {
        aniValue.animateTo(1f, tween(aniDuring, easing = LinearEasing))
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {

        // Only an exact match with the SURVIVE mapping shows the survive header; any other string,
        // including an unknown one, shows the defence header.
        Image(
            painter = painterResource(
                if (mapMapping == NewbieGuideMapMapping.SURVIVE.mapping) R.mipmap.map_text_newbie_guide_recommend_dialog_survive
                else R.mipmap.map_text_newbie_guide_recommend_dialog_defence
            ),
            contentDescription = null,
            modifier = Modifier
                .width(202.dp)
                .height(38.dp)
                .align(Alignment.CenterHorizontally),
        )

        VerticalSpace(12.dp)

        VerticalGrid(
            modifier = Modifier
                .fillMaxWidth(),
            columns = 2,
            horizontalSpace = 8.dp,
            verticalSpace = 12.dp
        ) {
            maps.forEachIndexed { index, info ->
                NewbieGuideRecommendMapItem(
                    info,
                    modifier = Modifier.graphicsLayer {
                        // Converts overall progress to elapsed milliseconds, then to this card's
                        // share of its window. With 3 maps, aniDuring is 1200; at progress 0.5
                        // (600ms), index 0 gives 1, index 1 gives 0.5 and index 2 gives 0.
                        // Clamping holds waiting cards at 0 and finished cards at 1.
                        val scale =
                            ((aniValue.value * aniDuring - index * 300) / 600).coerceIn(0f, 1f)
                        scaleX = scale
                        scaleY = scale
                    },
                    onClick = { onMapClick(info) }
                )
            }
        }

        VerticalSpace(43.dp)

        // The padding is applied after the click modifier, so the extra 10dp above and below is
        // also tappable.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .shSingleNoRippleClickable { onSkip() }
                .padding(vertical = 10.dp),
            text = "暂不体验",
            fontSize = 12.sp,
            color = ColorAEAEAE
        )

    }

}

/**
 * Clip comes before background and click, so the translucent fill and the click feedback both
 * follow the rounded corners.
 */
@Composable
private fun NewbieGuideRecommendMapItem(
    info: NewbieGuideRecommendMapInfo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(Color.White.copy(alpha = 0.2f))
            .shSingleClickable { onClick() },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        ShImage(
            url = FileUrlUtil.joinUrl(info.advertiseImg),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio = 1.7765957f)
        )
        Text(
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp),
            text = info.name ?: "",
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
