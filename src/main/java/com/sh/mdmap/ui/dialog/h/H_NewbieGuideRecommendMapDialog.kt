/*
 * Shows a newbie-guide dialog that recommends maps as a three-column grid of clickable 16:9 cards,
 * with a header image and a skip text below. A single progress value runs from 0 to 1 once, and
 * each card turns it into its own staggered scale-in. Taps are passed back through onMapClick with
 * the tapped map's info, or through onSkip, so the caller decides what happens next. The dialog
 * keeps no state of its own apart from the animation progress.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.NewbieGuideRecommendMapInfo
import com.sh.mdmap.R

@Composable
internal fun H_NewbieGuideRecommendMapDialog(
    mapMapping: String,
    maps: List<NewbieGuideRecommendMapInfo>,
    onMapClick: (NewbieGuideRecommendMapInfo) -> Unit,
    onSkip: () -> Unit,
) {
    // 动画持续时长
    val animDuration = 600 + (maps.size - 1).coerceAtLeast(0) * 300
    // 动画进度
    val animProgress = remember { Animatable(0f) }
    // Keyed on Unit, so the animation is launched once when the dialog enters composition and is
    // not restarted on recomposition.
    LaunchedEffect(Unit) {
        animProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = animDuration, easing = LinearEasing)
        )
    }

    // 地图推荐弹窗本体
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 100.dp)
    ) {
        Image(
            modifier = Modifier
                .width(width = 348.dp)
                .height(height = 14.dp)
                .align(alignment = Alignment.CenterHorizontally),
            painter = painterResource(
                if (mapMapping == NewbieGuideMapMapping.SURVIVE.mapping) R.mipmap.map_h_text_newbie_guide_recommend_dialog_survive
                else R.mipmap.map_h_text_newbie_guide_recommend_dialog_defence
            ),
            contentDescription = null,
        )
        VerticalSpace(height = 12.dp)
        VerticalGrid(
            modifier = Modifier
                .fillMaxWidth(),
            columns = 3, verticalSpace = 8.dp, horizontalSpace = 12.dp
        ) {
            // The list index sets each card's delay in the staggered animation, so card order
            // decides which card appears first.
            maps.forEachIndexed { index, mapInfo ->
                H_NewbieGuideRecommendMapItem(
                    modifier = Modifier
                        .graphicsLayer{
                            // Converts overall progress back into elapsed milliseconds, subtracts
                            // this item's 300 ms delay, and divides by the 600 ms grow time. With
                            // 3 maps at progress 0.5 (600 ms), the values are item 0 = 1, item 1 =
                            // 0.5 and item 2 = 0. Clamping keeps cards that have not started yet
                            // at scale 0 and finished cards at full size.
                            val value = (animProgress.value * animDuration - index * 300) / 600
                            val itemAnimValue = value.coerceIn(0f, 1f)
                            scaleX = itemAnimValue
                            scaleY = itemAnimValue
                        },
                    map = mapInfo,
                    onClick = { onMapClick(mapInfo) }
                )
            }
        }

        // 暂不体验 按钮
        VerticalSpace(height = 11.dp)
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .shSingleNoRippleClickable(onClick = { onSkip() })
                .padding(vertical = 10.dp),
            text = "暂不体验",
            color = colorAEAEAE,
            fontSize = 12.sp
        )
    }
}

/**
 * One recommended map card, showing the advertise image as its background with the map name on a
 * translucent strip along the bottom edge.
 */
@Composable
private fun H_NewbieGuideRecommendMapItem(
    map: NewbieGuideRecommendMapInfo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio = 16f / 9f)
            .shSingleClickable(onClick = { onClick() })
    ) {
        // 背景图片
        ShImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = RoundedCornerShape(size = 7.dp)),
            url = FileUrlUtil.joinUrl(map.advertiseImg)
        )
        // 名称
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 20.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 7.dp, bottomEnd = 7.dp)
                )
                .align(alignment = Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(width = 10.dp)
            Text(
                text = map.name ?: "",
                color = Color.White,
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            HorizontalSpace(width = 10.dp)
        }
    }
}
