/*
 * Shows a centred popup listing the lottery prizes won, with a confirm button and a corner close
 * icon. A single prize gets its own background, panel height and top padding; several prizes are
 * laid out in centred rows of at most three. Both buttons only set a remembered flag that is
 * passed to AnyPopDialog as isActiveClose, and onDismiss is handed to AnyPopDialog rather than
 * called here. PrizeItem draws each prize as its image under a frame, an optional rank badge and a
 * stroked name.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.text.StrokeText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenVerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapLotteryReward
import com.sh.mdmap.R

@Composable
internal fun MapPointsLotteryResultDialog(
    prizes: List<MapLotteryReward>,
    onDismiss: () -> Unit
) {
    // Remembered across recompositions and only ever set to true, so once a close is requested it
    // cannot be withdrawn from this code.
    val reallyDismiss = remember { mutableStateOf(false) }
    AnyPopDialog(
        isActiveClose = reallyDismiss.value,
        dialogProperties = AnyPopDialogProperties(
            direction = DirectionState.CENTER
        ),
        onDismiss = onDismiss
    ) {
        // An empty list is not a single item, so it takes the multi-prize background and height;
        // chunked(3) then yields no rows and only the panel and button show.
        val isSingleItem = prizes.size == 1
        val background = if (isSingleItem) R.mipmap.bg_map_points_lottery_result_single
        else R.mipmap.bg_map_points_lottery_result
        val panelHeight = if (isSingleItem) 281.dp else 361.dp

        // The outer box is 10dp wider and 8dp taller than the panel, which sits at the bottom
        // start; this leaves room for the close icon at the top end to hang over the panel's
        // corner.
        Box(modifier = Modifier.size(301.dp, 8.dp + panelHeight)) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .size(291.dp, panelHeight)
                    .paint(painterResource(background), contentScale = ContentScale.FillBounds),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same test as isSingleItem: a lone prize starts 76dp down, a group starts 66dp
                // down.
                val topPadding = if (prizes.size == 1) 76.dp else 66.dp
                VerticalSpace(topPadding)
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    if (prizes.size == 1) {
                        PrizeItem(prize = prizes[0])
                    } else {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // For example, 7 prizes give rows of 3, 3 and 1, and the short last
                            // row is centred. A full row is 3 × 77 + 2 × 9 = 249dp wide, which
                            // fits inside the 291dp panel.
                            prizes.chunked(3).forEach {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(9.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    it.forEach {
                                        PrizeItem(prize = it)
                                    }
                                }
                            }
                        }
                    }
                }
                FullScreenVerticalSpace()
                Row(
                    modifier = Modifier
                        .size(112.dp, 39.dp)
                        .paint(
                            painterResource(R.mipmap.icon_h_map_lottery_result_dialog_btn),
                            contentScale = ContentScale.FillBounds
                        )
                        .shSingleNoRippleClickable {
                            // Closing goes through the flag so that AnyPopDialog performs the
                            // close and then reports it through onDismiss.
                            reallyDismiss.value = true
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StrokeText(
                        text = "确定",
                        textSize = 18.sp,
                        textColor = Color.White,
                        strokeColor = Color.Black,
                        strokeWidth = 1.dp
                    )
                }
                VerticalSpace(26.dp)
            }
            // The 40dp close icon is declared after the panel, so it is drawn above the panel
            // where the two overlap.
            Box(modifier = Modifier
                .align(Alignment.TopEnd)
                .shSingleNoRippleClickable { reallyDismiss.value = true },
                contentAlignment = Alignment.TopStart) {
                ShIcon(
                    painterResource(R.mipmap.icon_h_map_lottery_result_dialog_close),
                    modifier = Modifier.size(40.dp)
                )
            }
        }
    }
}

@Composable
private fun PrizeItem(prize: MapLotteryReward) {
    // The fixed 77dp width also bounds the name row below, so long names are ellipsized to the
    // width of the prize tile.
    Column(modifier = Modifier.width(77.dp),
           horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.size(77.dp), contentAlignment = Alignment.Center) {
            ShImage(url = FileUrlUtil.joinUrl(prize.prizeImage),
                    modifier = Modifier.size(77.dp),
                    contentScale = ContentScale.Fit)
            // Declared after the prize image, so the frame is drawn over it, and FillBounds
            // stretches it to the whole 77dp tile.
            Image(painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item),
                  modifier = Modifier.size(77.dp),
                  contentScale = ContentScale.FillBounds,
                  contentDescription = null)
            // rewardLevel is matched as a string: "1" and "2" each pick a badge, and any other
            // value, including null, gives no badge.
            val mark = when(prize.rewardLevel){
                "1" -> R.mipmap.icon_map_loints_lottery_first_prize
                "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
                else -> null
            }
            // When present, the badge is drawn last, on top of the frame, and pinned to the tile's
            // top centre.
            mark?.let {
                Image(modifier = Modifier
                    .size(57.dp,23.dp)
                    .align(Alignment.TopCenter),
                      painter = painterResource(it),
                      contentScale = ContentScale.Fit,
                      contentDescription = null)
            }
        }
        VerticalSpace(height = 10.dp)
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            // A null prizeName is shown as empty text.
            StrokeText(
                text = prize.prizeName ?: "",
                textSize = 12.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}
