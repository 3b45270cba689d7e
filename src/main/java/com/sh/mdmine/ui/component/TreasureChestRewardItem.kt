/*
 * Draws a treasure-chest reward card and a result cell built on top of it. TreasureChestRewardItem
 * looks up a TreasureChestLevel from the numeric level and stacks that level's artwork with a
 * remote image and a caption. All of these are sized by ratios of a 155 x 198 design so the card
 * scales with its width. ExtractResultItem places that card in a column, overlays a corner badge
 * on it and adds a caption row underneath. Both functions are stateless apart from remembered
 * layout ratios, so every look comes from the parameters passed in.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.colorCEECFF
import com.sh.bridge.ui.theme.colorEAEAEA
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.consts.TreasureChestLevel

@Composable
fun TreasureChestRewardItem(
    modifier: Modifier,
    level: Int,
    image: String,
    text: String,
    isEmpty: Boolean = false,
    isLight: Boolean = true
) {
    // An unknown level falls back to LEVEL_N instead of failing, so any integer yields some
    // artwork.
    val treasureChestLevel =
        TreasureChestLevel.entries.firstOrNull { it.type == level } ?: TreasureChestLevel.LEVEL_N
    // Layout ratios relative to the 155 x 198 item design
    val widthRatio = remember { mutableFloatStateOf(0.7419355f) }
    // 32 / 198 of the height is left above the square image area, and 30 / 198 is left below the
    // caption. The square image area is 115 / 155 of the width, and the caption is inset by 33 /
    // 155 of the width on each side.
    val topRatio = remember { mutableFloatStateOf(0.16161616f) }
    val bottomRatio = remember { mutableFloatStateOf(0.15151516f) }
    val horizontalRatio = remember { mutableFloatStateOf(0.21290323f) }
    // 0.7828283 is 155 / 198, which keeps the card at design proportions. maxWidth and maxHeight
    // inside this scope therefore stay in that ratio.
    BoxWithConstraints(
        modifier = modifier
            .aspectRatio(0.7828283f)
    ) {
        // An empty item still takes its aspect-ratio space but draws nothing, which keeps grids
        // aligned.
        if (!isEmpty) {
            // Shared by the three inner layers so they overlap exactly. Each layer is a centered
            // square. For example, a 155 dp wide card gives a 115 dp square starting 32 dp from
            // the top.
            val itemModifier =
                Modifier.padding(top = maxHeight * topRatio.floatValue)
                    .width(maxWidth * widthRatio.floatValue)
                    .align(Alignment.TopCenter)
                    .aspectRatio(1f)
            // Layers paint in call order: background, remote image, mask, then border on top. When
            // isLight is false, every layer gets a zero-saturation color matrix and renders in
            // grayscale.
            Image(
                painter = painterResource(treasureChestLevel.bg),
                contentDescription = "",
                modifier = itemModifier,
                contentScale = ContentScale.FillBounds,
                colorFilter = if (isLight) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                ),
            )
            // Fit keeps the remote picture's own proportions inside the square, unlike the
            // FillBounds level artwork around it.
            ShImage(
                FileUrlUtil.joinUrl(image),
                modifier = itemModifier,
                contentScale = ContentScale.Fit,
                colorFilter = if (isLight) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                ),
            )
            Image(
                painter = painterResource(treasureChestLevel.maskLayer),
                contentDescription = "",
                modifier = itemModifier,
                contentScale = ContentScale.FillBounds,
                colorFilter = if (isLight) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                ),
            )
            // Unlike the inner layers, the border frame stretches over the whole card.
            Image(
                painter = painterResource(treasureChestLevel.border),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                colorFilter = if (isLight) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                ),
            )
            // Font size scales with card width against the 155 dp design. A 310 dp card gives 28
            // sp, while a 77.5 dp card gives 7 sp. Long captions are cut to one line with an
            // ellipsis.
            Text(
                text = text,
                modifier = Modifier
                    .padding(
                        start = maxWidth * horizontalRatio.floatValue,
                        end = maxWidth * horizontalRatio.floatValue,
                        bottom = maxHeight * bottomRatio.floatValue
                    )
                    .align(Alignment.BottomCenter),
                color = if (isLight) colorCEECFF else colorEAEAEA,
                fontSize = 14.sp * (maxWidth / 155.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shows one extraction result as a card with an optional owned or new badge in its top-left
 * corner. Below the card is a fixed-height strip that, for owned items, shows a label with an icon
 * and compensationPoints. oneItem selects larger badge, spacing and text sizes.
 */
@Composable
fun ExtractResultItem(
    modifier: Modifier,
    isNew: Boolean = false,
    isHaved: Boolean = false,
    compensationPoints: String,
    level: Int,
    image: String,
    text: String,
    oneItem: Boolean = true
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Always drawn non-empty and in color, because isEmpty and isLight keep their defaults
            // here.
            TreasureChestRewardItem(
                modifier = Modifier
                    .fillMaxWidth(),
                level = level,
                image = image,
                text = text,
            )
            // When both flags are true, only the owned badge shows; isNew counts only when isHaved
            // is false.
            if (isHaved) {
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_reward_haved),
                    modifier = if (oneItem) Modifier.padding(start = 8.dp, top = 1.dp)
                        .size(43.dp, 27.dp) else Modifier.padding(
                        start = 4.dp,
                        top = 1.dp
                    ).size(28.dp, 20.dp)
                )
            } else if (isNew) {
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_reward_new),
                    modifier = if (oneItem) Modifier.padding(start = 8.dp, top = 2.dp)
                        .size(43.dp, 29.dp) else Modifier.padding(
                        start = 4.dp,
                        top = 2.dp
                    ).size(28.dp, 18.dp)
                )
            }
        }
        // The strip has a fixed height whether or not it has content, so cells line up. It is 34
        // dp for a single item. With several items it is 10 dp in landscape or 18 dp in portrait.
        Box(
            modifier = Modifier.height(
                if (oneItem) 34.dp else {
                    if (CommonUtil.isLandscape()) 10.dp
                    else 18.dp
                }
            ),
            contentAlignment = Alignment.Center,
        ) {
            // Only owned items fill the strip. For others, it stays as empty spacing.
            if (isHaved) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed label precedes the score icon and the compensationPoints value.
                    // All three shrink together when oneItem is false.
                    Text(
                        text = "已分解",
                        fontSize = if (oneItem) 12.sp else 9.sp,
                        color = Color.White,
                    )
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_treasure_box_reward_haved_score),
                        modifier = Modifier.size(
                            if (oneItem) 12.dp else 9.dp,
                            if (oneItem) 13.dp else 10.dp
                        )
                    )
                    Text(
                        text = compensationPoints,
                        fontSize = if (oneItem) 12.sp else 9.sp,
                        color = Color.White,
                    )
                }

            }
        }
    }
}
